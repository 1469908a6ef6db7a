/*
 * Declares three form-encoded POST requests: creating an order, paging through payment history and
 * listing recharge goods for a country. Each argument is sent as a form field under the name in
 * its Field annotation, so those names, not the Java parameter names, are what the server sees.
 * Each reply arrives as an RxJava Observable of an ApiResponse wrapper. DefaultImpls offers static
 * forwarding helpers that take an OrderApi instance plus a bit mask and a marker, and put the
 * method's own name in keyword when the mask asks for the default.
 */
package com.caldatia.funny.caldatia.module.order.api;

import com.caldatia.funny.caldatia.module.order.model.OrderInfo;
import com.caldatia.funny.caldatia.module.order.model.OrderRecord;
import com.caldatia.funny.caldatia.module.order.model.RechargeGoods;
import com.caldatia.funny.caldatia.net.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

import java.util.List;

public interface OrderApi {

    /**
     * goodsId is sent as goods_id, the same key OrderInfo reads back, and mac and token travel in
     * the same form body as the ids.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<OrderInfo>> createOrder(@Field(value = "userId") int userId, @Field(value = "loginMode") int loginMode, @Field(value = "goods_id") int goodsId, @Field(value = "pay_type") int payType, @Field(value = "mac") String mac, @Field(value = "token") String token, @Field(value = "keyword") String keyword);

    /**
     * page and number are passed through as given; no range or base is checked on this side.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<List<OrderRecord>>> payHistory(@Field(value = "userId") int userId, @Field(value = "page") int page, @Field(value = "number") int number, @Field(value = "keyword") String keyword);

    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<List<RechargeGoods>>> selAllGoods(@Field(value = "country_id") int countryId, @Field(value = "keyword") String keyword);

    /**
     * Only the keyword bit of mask is read, so other set bits change nothing: a createOrder mask
     * of 65 (bits 0 and 6) forwards every caller value except keyword, and a mask of 0 forwards
     * keyword unchanged.
     */
    public static final class DefaultImpls {
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<OrderInfo>> createOrder(OrderApi orderApi, int userId, int loginMode, int goodsId, int payType, String mac, String token, String keyword, int mask, Object marker) {
            // A non-null marker always throws, so callers must pass null.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createOrder");
            }
            // 64 is bit 6, the seventh parameter keyword, so keyword becomes "createOrder".
            return orderApi.createOrder(userId, loginMode, goodsId, payType, mac, token, (mask & 64) != 0 ? "createOrder" : keyword);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<List<OrderRecord>>> payHistory(OrderApi orderApi, int userId, int page, int number, String keyword, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: payHistory");
            }
            // 8 is bit 3, the fourth parameter keyword, so keyword becomes "payHistory".
            return orderApi.payHistory(userId, page, number, (mask & 8) != 0 ? "payHistory" : keyword);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<List<RechargeGoods>>> selAllGoods(OrderApi orderApi, int countryId, String keyword, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selAllGoods");
            }
            // 2 is bit 1, the second parameter keyword, so keyword becomes "selAllGoods".
            return orderApi.selAllGoods(countryId, (mask & 2) != 0 ? "selAllGoods" : keyword);
        }
    }
}
