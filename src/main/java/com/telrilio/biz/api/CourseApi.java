package com.telrilio.biz.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Course menus, slides and major courses.
 * Every call is a form POST to group/method under Env's SERVER_HOST (a GET where there is no
 * field) and replies in the envelope ApiCallback reads.
 */
public interface CourseApi {

    /** Result: CourseMenuList. */
    @FormUrlEncoded
    @POST("course/getCourseMenus")
    Call<ResponseBody> getCourseMenus(@Field("pid") int pid, @Field("page") int page, @Field("type") int type);

    /** Result: PptList. */
    @FormUrlEncoded
    @POST("course/getPptList")
    Call<ResponseBody> getPptList(@Field("type") int type, @Field("course_id") int courseId);

    /** Result: a JSON array of MajorCourseUnit. */
    @FormUrlEncoded
    @POST("course/getMajorCourses")
    Call<ResponseBody> getMajorCourses(@Field("menu_id") int menuId, @Field("level_id") int levelId);
}
