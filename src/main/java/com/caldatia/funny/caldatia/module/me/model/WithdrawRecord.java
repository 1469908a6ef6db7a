/*
 * Holds one withdrawal record read by Gson; it has no setters, so its fields are filled only by
 * reflection from the keys in the annotations.
 */
package com.caldatia.funny.caldatia.module.me.model;

import com.google.gson.annotations.SerializedName;

/**
 * 提现纪录
 */

public final class WithdrawRecord {
    /**
     * The JSON keys are blank_account and blank_type while the fields are bankAccount and
     * bankType; the fields can be renamed without effect on parsing, but the key strings decide
     * which JSON values are read.
     */
    @SerializedName(
            value = "blank_account"
    )
    private String bankAccount;

    @SerializedName(
            value = "blank_type"
    )
    private int bankType;

    /**
     * The amount is kept as text, with no numeric parsing in this class.
     */
    @SerializedName(
            value = "total_money"
    )
    private String totalMoney;

    @SerializedName(
            value = "create_time"
    )
    private String createTime;

    @SerializedName(
            value = "status"
    )
    private int status;

    public final String getBankAccount() {
        return this.bankAccount;
    }

    public final int getBankType() {
        return this.bankType;
    }

    public final String getTotalMoney() {
        return this.totalMoney;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final int getStatus() {
        return this.status;
    }

}
