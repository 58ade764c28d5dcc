package com.telrilio.biz.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The learning (earnings) ranking.
 * Every call is a form POST to group/method under Env's SERVER_HOST (a GET where there is no
 * field) and replies in the envelope ApiCallback reads.
 */
public interface LearnRankApi {

    /** type 1 = day, 2 = week. Result: MyLearnRankInfoList. */
    @FormUrlEncoded
    @POST("rank/getLearnRankList")
    Call<ResponseBody> getLearnRankList(@Field("type") int type, @Field("start") int start,
                                        @Field("size") int size, @Field("page") int page);
}
