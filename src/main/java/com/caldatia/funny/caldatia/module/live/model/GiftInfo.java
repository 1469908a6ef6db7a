package com.caldatia.funny.caldatia.module.live.model;


import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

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
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.giftsName = str;
    }

    public final void setGiftsUrl(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.giftsUrl = str;
    }
    @SerializedName(value = "id")
    private int giftId;

    @SerializedName(value = "gifts_name")
    private String giftsName = "";

    @SerializedName(value = "gifts_url")
    private String giftsUrl = "";

    @SerializedName(value = "gifts_price")
    private double giftsPrice;

    @SerializedName(value = "amount")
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
