/*
 * Gson model for one gift, used both in the findAllgifts list and in UserProfile's list. Its
 * fields are exposed through plain getters and setters.
 */
package com.caldatia.funny.caldatia.module.live.model;


import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class GiftInfo {

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public final void setGiftsName(String giftsName) {
        // Null is rejected here, so giftsName stays non-null once set; setGiftsUrl does the same
        // for the URL.
        Intrinsics.checkParameterIsNotNull(giftsName, "<set-?>");
        this.giftsName = giftsName;
    }

    public final void setGiftsUrl(String giftsUrl) {
        Intrinsics.checkParameterIsNotNull(giftsUrl, "<set-?>");
        this.giftsUrl = giftsUrl;
    }
    @SerializedName(value = "id")
    private int giftId;

    /**
     * The class has no explicit constructor, so Gson uses the implicit one and these initializers
     * run: a gift whose JSON lacks gifts_name or gifts_url keeps "" for them.
     */
    @SerializedName(value = "gifts_name")
    private String giftsName = "";

    @SerializedName(value = "gifts_url")
    private String giftsUrl = "";

    /**
     * giftsPrice has no setter, so within this class only JSON can set it.
     */
    @SerializedName(value = "gifts_price")
    private double giftsPrice;

    @SerializedName(value = "amount")
    private int amount;

    /**
     * checked has no SerializedName and starts false; in this class only setChecked changes it.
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
