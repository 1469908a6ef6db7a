package com.caldatia.funny.caldatia.module.live.model;

import com.google.a.a.c_2;

/**
 * A gift entry, returned by findAllgifts and inside UserProfile. giftsName and giftsUrl start as
 * empty strings, not null.
 */
public final class GiftInfo {

    public final void setAmount(int i) {
        this.amount = i;
    }

    public final void setChecked(boolean z) {
        this.checked = z;
    }

    public final void setGiftId(int i) {
        this.giftId = i;
    }

    public final void setGiftsName(String str) {
        b.c.b.f.b(str, "<set-?>");
        this.giftsName = str;
    }

    public final void setGiftsUrl(String str) {
        b.c.b.f.b(str, "<set-?>");
        this.giftsUrl = str;
    }
    @c_2(a = "id")
    private int giftId;

    @c_2(a = "gifts_name")
    private String giftsName = "";

    @c_2(a = "gifts_url")
    private String giftsUrl = "";

    @c_2(a = "gifts_price")
    private double giftsPrice;

    @c_2(a = "amount")
    private int amount;

    /**
     * This is the only field without an annotation key. Only setChecked changes it.
     */
    private boolean checked;

    public final int getAmount() {
        return this.amount;
    }

    public final int getGiftId() {
        return this.giftId;
    }

    public final String getGiftsName() {
        return this.giftsName;
    }

    public final String getGiftsUrl() {
        return this.giftsUrl;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final double getGiftsPrice() {
        return this.giftsPrice;
    }
}
