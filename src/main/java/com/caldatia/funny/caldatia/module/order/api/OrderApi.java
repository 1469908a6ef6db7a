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

/**
 * Every request carries a keyword field. When the caller leaves it out, DefaultImpls fill it with
 * the method's own name.
 */
public interface OrderApi {

    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<OrderInfo>> createOrder(@Field(value = "userId") int i, @Field(value = "loginMode") int i2, @Field(value = "goods_id") int i3, @Field(value = "pay_type") int i4, @Field(value = "mac") String str, @Field(value = "token") String str2, @Field(value = "keyword") String str3);

    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<List<OrderRecord>>> payHistory(@Field(value = "userId") int i, @Field(value = "page") int i2, @Field(value = "number") int i3, @Field(value = "keyword") String str);

    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<List<RechargeGoods>>> selAllGoods(@Field(value = "country_id") int i, @Field(value = "keyword") String str);

    /**
     * In each mask argument, bit n set means parameter n takes its default, counting from 0 after
     * orderApi.
     */
    public static final class DefaultImpls {
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<OrderInfo>> createOrder(OrderApi orderApi, int i, int i2, int i3, int i4, String str, String str2, String str3, int i5, Object obj) {
            // Any non-null final argument throws UnsupportedOperationException.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createOrder");
            }
            // 64 is bit 6, the seventh parameter str3, so keyword becomes "createOrder".
            return orderApi.createOrder(i, i2, i3, i4, str, str2, (i5 & 64) != 0 ? "createOrder" : str3);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<List<OrderRecord>>> payHistory(OrderApi orderApi, int i, int i2, int i3, String str, int i4, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: payHistory");
            }
            // 8 is bit 3, the fourth parameter str, so keyword becomes "payHistory".
            return orderApi.payHistory(i, i2, i3, (i4 & 8) != 0 ? "payHistory" : str);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<List<RechargeGoods>>> selAllGoods(OrderApi orderApi, int i, String str, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selAllGoods");
            }
            // 2 is bit 1, the second parameter str, so keyword becomes "selAllGoods".
            return orderApi.selAllGoods(i, (i2 & 2) != 0 ? "selAllGoods" : str);
        }
    }
}
