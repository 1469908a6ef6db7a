package com.caldatia.funny.caldatia.module.login.model;

import com.google.a.a.c_2;

/**
 * There are no initialisers or setters, so every getter returns null until the fields are filled
 * externally.
 */
public final class AccountInfo {
    @c_2(a = "phoneCode")
    private String phoneCode;
    @c_2(a = "userPhone")
    private String userPhone;
    @c_2(a = "userAccount")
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
