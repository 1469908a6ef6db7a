/*
 * Holds one bank card as mutable data that Gson reads and writes under the JSON keys named in each
 * annotation. Callers fill it by deserializing or through setters, and read it back through
 * getters. No method checks or converts a value, so each getter returns exactly what was last
 * stored.
 */
package com.caldatia.funny.caldatia.module.me.model;

import com.google.gson.annotations.SerializedName;

/**
 * 银行卡
 */

public final class BankCard {
    /**
     * Every field has a getter and a setter.
     */
    @SerializedName(
            value = "blank_type"
    )
    private int bankType;

    /**
     * Like bankType, this is an int with no initializer, so a missing key leaves it at 0.
     */
    @SerializedName(
            value = "country_id"
    )
    private int countryId;

    /**
     * Gson matches this field by the annotation value blank_account, not by the field name.
     */
    @SerializedName(
            value = "blank_account"
    )
    private String bankAccount;

    /**
     * Kept as text. No format is checked here.
     */
    @SerializedName(
            value = "expire_time"
    )
    private String expireTime;

    @SerializedName(
            value = "csc"
    )
    private String csc;

    public final String getBankAccount() {
        return this.bankAccount;
    }

    public final void setBankType(int bankType) {
        this.bankType = bankType;
    }

    public final void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public final int getBankType() {
        return this.bankType;
    }

    public final void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public final void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public final void setCsc(String csc) {
        this.csc = csc;
    }

    public final int getCountryId() {
        return this.countryId;
    }

    public final String getExpireTime() {
        return this.expireTime;
    }

    public final String getCsc() {
        return this.csc;
    }

}
