package com.telrilio.biz.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Orders (calls) and earnings.
 * Every call is a form POST to group/method under Env's SERVER_HOST (a GET where there is no
 * field) and replies in the envelope ApiCallback reads.
 */
public interface OrderApi {

    /** orderId 0 looks the order up by callId. Result: Order. */
    @FormUrlEncoded
    @POST("order/getOrder")
    Call<ResponseBody> getOrder(@Field("order_id") int orderId, @Field("call_id") String callId,
                                @Field("include") String include);

    /** Result: EarningList. */
    @FormUrlEncoded
    @POST("order/getEarningList")
    Call<ResponseBody> getEarningList(@Field("include") String include);

    /** The caller's calls, newest first, page from 1. Result: OrderList. */
    @FormUrlEncoded
    @POST("order/getOrderList")
    Call<ResponseBody> getOrderList(@Field("page") int page, @Field("page_size") int pageSize,
                                    @Field("include") String include);
}
