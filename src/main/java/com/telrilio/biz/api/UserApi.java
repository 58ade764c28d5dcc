/*
 * Retrofit interface for the user group. Each method returns an unexecuted Call of the raw
 * ResponseBody. The @FieldMap parameters are merged into the same form as the named fields, so a
 * map key equal to a named field, such as "include", sends that key twice. login and register take
 * clientInfo alongside their own fields.
 */
package com.telrilio.biz.api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Accounts, the own record and other users' records.
 * Every call is a form POST to group/method under Env's SERVER_HOST (a GET where there is no
 * field) and replies in the envelope ApiCallback reads.
 */
public interface UserApi {

    /** Result: User (with token). clientInfo is AppUtils' client description. */
    @FormUrlEncoded
    @POST("user/login")
    Call<ResponseBody> login(@Field("email") String email, @Field("password") String password,
                             @FieldMap Map<String, String> clientInfo, @Field("include") String include);

    /** form: email, password, code, user_type, referrer[, account]. Result: User. */
    @FormUrlEncoded
    @POST("user/register")
    Call<ResponseBody> register(@FieldMap Map<String, String> form,
                                @FieldMap Map<String, String> clientInfo, @Field("include") String include);

    /** Result: User; include names the sections to return, e.g. "userInfo,teacher". */
    @FormUrlEncoded
    @POST("user/getUserInfo")
    Call<ResponseBody> getUserInfo(@Field("uid") int uid, @Field("include") String include);

    /** params: uid and the changed keys. Result: User. */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Call<ResponseBody> updateUserInfo(@FieldMap Map<String, String> params, @Field("include") String include);

    /** Result: Album. */
    @FormUrlEncoded
    @POST("user/getAlbum")
    Call<ResponseBody> getAlbum(@Field("uid") int uid, @Field("type") int type, @Field("size") int size);

    /** fileIds: comma-separated Image.file_id values. */
    @FormUrlEncoded
    @POST("user/deletePhotos")
    Call<ResponseBody> deletePhotos(@Field("file_ids") String fileIds);

    /**
     * Resets a password with the code sent by CommonApi.sendVerifyCode type 2 to the same email.
     */
    @FormUrlEncoded
    @POST("user/findPassword")
    Call<ResponseBody> findPassword(@Field("email") String email, @Field("password") String password,
                                    @Field("code") String code);

    /**
     * Both passwords are sent as form fields exactly as given.
     */
    @FormUrlEncoded
    @POST("user/changePassword")
    Call<ResponseBody> changePassword(@Field("old_password") String oldPassword,
                                      @Field("new_password") String newPassword);

    /**
     * extra is sent as a form field as given, and the server's envelope is the only result.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Call<ResponseBody> logout(@Field("extra") String extra);

    /** params: remark_name or description. */
    @FormUrlEncoded
    @POST("user/updateRemark")
    Call<ResponseBody> updateRemark(@Field("target_uid") int targetUid, @FieldMap Map<String, String> params);
}
