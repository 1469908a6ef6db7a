package com.caldatia.funny.caldatia.module.order.api;

import com.caldatia.funny.caldatia.module.order.model.OrderInfo;
import com.caldatia.funny.caldatia.module.order.model.OrderRecord;
import com.caldatia.funny.caldatia.module.order.model.RechargeGoods;
import com.caldatia.funny.caldatia.net.ApiResponse;

import d.c.c_2;
import d.c.e;
import d.c.o;

import io.a.e_2;

import java.util.List;

/**
 * Every request carries a keyword field. When the caller leaves it out, DefaultImpls fill it with
 * the method's own name.
 */
public interface OrderApi {

    @e
    @o(a = " ")
    e_2<ApiResponse<OrderInfo>> createOrder(@c_2(a = "userId") int i, @c_2(a = "loginMode") int i2, @c_2(a = "goods_id") int i3, @c_2(a = "pay_type") int i4, @c_2(a = "mac") String str, @c_2(a = "token") String str2, @c_2(a = "keyword") String str3);

    @e
    @o(a = " ")
    e_2<ApiResponse<List<OrderRecord>>> payHistory(@c_2(a = "userId") int i, @c_2(a = "page") int i2, @c_2(a = "number") int i3, @c_2(a = "keyword") String str);

    @e
    @o(a = " ")
    e_2<ApiResponse<List<RechargeGoods>>> selAllGoods(@c_2(a = "country_id") int i, @c_2(a = "keyword") String str);

    /**
     * In each mask argument, bit n set means parameter n takes its default, counting from 0 after
     * orderApi.
     */
    public static final class DefaultImpls {
        @e
        @o(a = " ")
        public static e_2<ApiResponse<OrderInfo>> createOrder(OrderApi orderApi, int i, int i2, int i3, int i4, String str, String str2, String str3, int i5, Object obj) {
            // Any non-null final argument throws UnsupportedOperationException.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createOrder");
            }
            // 64 is bit 6, the seventh parameter str3, so keyword becomes "createOrder".
            return orderApi.createOrder(i, i2, i3, i4, str, str2, (i5 & 64) != 0 ? "createOrder" : str3);
        }

        @e
        @o(a = " ")
        public static e_2<ApiResponse<List<OrderRecord>>> payHistory(OrderApi orderApi, int i, int i2, int i3, String str, int i4, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: payHistory");
            }
            // 8 is bit 3, the fourth parameter str, so keyword becomes "payHistory".
            return orderApi.payHistory(i, i2, i3, (i4 & 8) != 0 ? "payHistory" : str);
        }

        @e
        @o(a = " ")
        public static e_2<ApiResponse<List<RechargeGoods>>> selAllGoods(OrderApi orderApi, int i, String str, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selAllGoods");
            }
            // 2 is bit 1, the second parameter str, so keyword becomes "selAllGoods".
            return orderApi.selAllGoods(i, (i2 & 2) != 0 ? "selAllGoods" : str);
        }
    }
}
