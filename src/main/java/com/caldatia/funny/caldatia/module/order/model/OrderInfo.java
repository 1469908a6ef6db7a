/*
 * Gson target for the order returned by createOrder. It has an implicit no-argument constructor,
 * so the initial values survive for any key absent from the response: a missing id reads as -1, a
 * missing string as empty and goodsPrice as 0.0.
 */
package com.caldatia.funny.caldatia.module.order.model;

import com.google.gson.annotations.SerializedName;

public final class OrderInfo {
    @SerializedName(value = "userId")
    private int userId = -1;
    @SerializedName(value = "order_id")
    private String orderId = "";
    @SerializedName(value = "goods_id")
    private int goodsId = -1;
    @SerializedName(value = "pay_type")
    private int payType = -1;
    @SerializedName(value = "goods_price")
    private double goodsPrice;
    @SerializedName(value = "create_timeString")
    private String createTime = "";
    @SerializedName(value = "status")
    private int status = -1;
    @SerializedName(value = "currency_code")
    private String currencyCode = "";

    public final String getOrderId() {
        return this.orderId;
    }

    public final double getGoodsPrice() {
        return this.goodsPrice;
    }
}
