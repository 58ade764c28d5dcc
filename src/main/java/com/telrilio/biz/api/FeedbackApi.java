/*
 * Retrofit interface with one form POST that sends feedback text and a type code and returns the
 * raw body.
 */
package com.telrilio.biz.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Feedback on the app.
 * Every call is a form POST to group/method under Env's SERVER_HOST (a GET where there is no
 * field) and replies in the envelope ApiCallback reads.
 */
public interface FeedbackApi {

    /**
     * Both values go in as form fields. The meaning of type is fixed only by the server.
     */
    @FormUrlEncoded
    @POST("feedback/submitFeedback")
    Call<ResponseBody> submitFeedback(@Field("content") String content, @Field("type") int type);
}
