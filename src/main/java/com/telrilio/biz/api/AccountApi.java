package com.telrilio.biz.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Payout accounts.
 * Every call is a form POST to group/method under Env's SERVER_HOST (a GET where there is no
 * field) and replies in the envelope ApiCallback reads.
 */
public interface AccountApi {

    /** type 1 = add. */
    @FormUrlEncoded
    @POST("account/savePaypalEmail")
    Call<ResponseBody> savePaypalEmail(@Field("type") int type, @Field("email") String email);
}
