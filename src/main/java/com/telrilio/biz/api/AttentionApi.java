package com.telrilio.biz.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Followers.
 * Every call is a form POST to group/method under Env's SERVER_HOST (a GET where there is no
 * field) and replies in the envelope ApiCallback reads.
 */
public interface AttentionApi {

    /** Result: NewFansAlert. */
    @GET("attention/getNewFansAlert")
    Call<ResponseBody> getNewFansAlert();

    /** page is 1-based. Result: FansList. */
    @FormUrlEncoded
    @POST("attention/getFansList")
    Call<ResponseBody> getFansList(@Field("uid") int uid, @Field("size") int size, @Field("page") int page);
}
