/*
 * Holds the phone code, phone number and account name that insRegister's reply carries under the
 * annotated keys. It has getters only, so nothing in this class changes the values after they are
 * parsed.
 */
package com.caldatia.funny.caldatia.module.login.model;

import com.google.gson.annotations.SerializedName;

public final class AccountInfo {
    @SerializedName(value = "phoneCode")
    private String phoneCode;
    @SerializedName(value = "userPhone")
    private String userPhone;
    @SerializedName(value = "userAccount")
    private String userAccount;
    public final String getPhoneCode() {
        return this.phoneCode;
    }
    public final String getUserPhone() {
        return this.userPhone;
    }

    public final String getUserAccount() {
        return this.userAccount;
    }


}
