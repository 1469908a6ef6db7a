package com.caldatia.funny.caldatia.module.order.model;

import com.google.a.a.c_2;

/**
 * All three fields start null, so each getter may return null until assigned.
 */
public final class OrderRecord {
    @c_2(a = "end_time")
    private String endTime;
    @c_2(a = "order_id")
    private String orderId;
    @c_2(a = "title")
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
