package com.caldatia.funny.caldatia.module.order.model;

import com.google.a.a.c_2;

public final class RechargeGoods {
    @c_2(a = "goods_price")
    private double goodsPrice;
    @c_2(a = "id")
    private int id;
    /**
     * Unlike the other fields, selected has no annotation; it starts false and changes only
     * through setSelected.
     */
    private boolean selected;
    @c_2(a = "title")
    private String title;
    /**
     * totalPrice is a String, unlike the double goodsPrice, and starts empty; title has no initial
     * value and may be null.
     */
    @c_2(a = "total_price")
    private String totalPrice = "";

    public final int getId() {
        return this.id;
    }

    public final void setSelected(boolean z) {
        this.selected = z;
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
