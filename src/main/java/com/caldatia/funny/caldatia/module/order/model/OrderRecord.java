/*
 * One payment history entry from payHistory, exposed read-only; no field has an initial value, so
 * a key missing from the response makes its getter return null.
 */
package com.caldatia.funny.caldatia.module.order.model;

import com.google.gson.annotations.SerializedName;

public final class OrderRecord {
    @SerializedName(value = "end_time")
    private String endTime;
    @SerializedName(value = "order_id")
    private String orderId;
    @SerializedName(value = "title")
    private String title;

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getTitle() {
        return this.title;
    }
}
