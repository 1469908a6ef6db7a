package com.caldatia.funny.caldatia.module.order.model;

import com.google.a.a.c_2;

/**
 * Until assigned, getOrderId returns an empty string, the int fields hold -1 and goodsPrice holds
 * 0.0.
 */
public final class OrderInfo {
    @c_2(a = "userId")
    private int userId = -1;
    @c_2(a = "order_id")
    private String orderId = "";
    @c_2(a = "goods_id")
    private int goodsId = -1;
    @c_2(a = "pay_type")
    private int payType = -1;
    @c_2(a = "goods_price")
    private double goodsPrice;
    @c_2(a = "create_timeString")
    private String createTime = "";
    @c_2(a = "status")
    private int status = -1;
    @c_2(a = "currency_code")
    private String currencyCode = "";

    public final String getOrderId() {
        return this.orderId;
    }

    public final double getGoodsPrice() {
        return this.goodsPrice;
    }
}
