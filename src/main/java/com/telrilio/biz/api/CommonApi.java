/*
 * Retrofit interface for the common group. Each method returns an unexecuted Call whose raw
 * ResponseBody the caller parses. Type codes travel as plain ints.
 */
package com.telrilio.biz.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Verification codes, reports and upload tokens.
 * Every call is a form POST to group/method under Env's SERVER_HOST (a GET where there is no
 * field) and replies in the envelope ApiCallback reads.
 */
public interface CommonApi {

    /** type 1 = registration, 2 = find password. */
    @FormUrlEncoded
    @POST("common/sendVerifyCode")
    Call<ResponseBody> sendVerifyCode(@Field("type") int type, @Field("email") String email);

    /**
     * Sends a report from reporterUid about reportedUid, with a free-text title and content. The
     * result is only the envelope.
     */
    @FormUrlEncoded
    @POST("common/reportUser")
    Call<ResponseBody> reportUser(@Field("reporter_uid") int reporterUid, @Field("reported_uid") int reportedUid,
                                  @Field("title") String title, @Field("content") String content);

    /** type 70 = profile video. Result: UploadToken. */
    @FormUrlEncoded
    @POST("common/getUploadToken")
    Call<ResponseBody> getUploadToken(@Field("type") int type, @Field("sub_type") int subType,
                                      @Field("file_name") String fileName);

    /** type 1 = the teacher app (Android). Result: VersionInfo, the latest version. */
    @FormUrlEncoded
    @POST("common/getVersion")
    Call<ResponseBody> getVersion(@Field("type") int type);
}
