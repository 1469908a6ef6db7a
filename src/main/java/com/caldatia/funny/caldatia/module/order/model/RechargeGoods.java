/*
 * Gson target for one item of the selAllGoods list, holding a numeric goodsPrice beside a
 * preformatted totalPrice string that defaults to empty.
 */
package com.caldatia.funny.caldatia.module.order.model;

import com.google.gson.annotations.SerializedName;

public final class RechargeGoods {
    @SerializedName(value = "goods_price")
    private double goodsPrice;
    @SerializedName(value = "id")
    private int id;
    /**
     * Not renamed, so Gson fills it only from a JSON key named selected; otherwise it starts false
     * and changes only through setSelected.
     */
    private boolean selected;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "total_price")
    private String totalPrice = "";

    public final int getId() {
        return this.id;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final String getTitle() {
        return this.title;
    }

    public final double getGoodsPrice() {
        return this.goodsPrice;
    }

    public final String getTotalPrice() {
        return this.totalPrice;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
