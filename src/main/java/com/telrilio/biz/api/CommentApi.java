package com.telrilio.biz.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Students' comments on the teacher.
 * Every call is a form POST to group/method under Env's SERVER_HOST (a GET where there is no
 * field) and replies in the envelope ApiCallback reads.
 */
public interface CommentApi {

    /** The comment list; page is 1-based. Result: CommentList. */
    @FormUrlEncoded
    @POST("comment/getCommentList")
    Call<ResponseBody> getCommentList(@Field("uid") int uid, @Field("page") int page, @Field("size") int size,
                                      @Field("type") int type, @Field("include") String include);
}
