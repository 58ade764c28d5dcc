package com.telrilio.biz.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The teacher's memos (reviews) on students.
 * Every call is a form POST to group/method under Env's SERVER_HOST (a GET where there is no
 * field) and replies in the envelope ApiCallback reads.
 */
public interface ReviewApi {

    /** Creates the memo of a call. Result: ReviewBack. */
    @FormUrlEncoded
    @POST("review/submitReview")
    Call<ResponseBody> submitReview(@Field("student_uid") int studentUid, @Field("type") int type,
                                    @Field("call_id") String callId, @Field("course_id") int courseId);

    /** Result: ReviewObject. */
    @FormUrlEncoded
    @POST("review/getReview")
    Call<ResponseBody> getReview(@Field("review_id") int reviewId, @Field("include") String include,
                                 @Field("type") int type);

    /** pronunciation, vocabulary and grammar are JSON array texts. Result: ReviewBack. */
    @FormUrlEncoded
    @POST("review/saveReview")
    Call<ResponseBody> saveReview(@Field("performance") String performance,
                                  @Field("pronunciation") String pronunciation,
                                  @Field("vocabulary") String vocabulary, @Field("grammar") String grammar,
                                  @Field("review_id") int reviewId, @Field("fid") int fid, @Field("uid") int uid);

    /** status 0 = uncompleted, 1 = completed; page is 1-based. Result: ReviewList. */
    @FormUrlEncoded
    @POST("review/getReviewList")
    Call<ResponseBody> getReviewList(@Field("type") int type, @Field("page") int page, @Field("size") int size,
                                     @Field("include") String include, @Field("review_type") int reviewType,
                                     @Field("order_field") String orderField, @Field("status") int status);
}
