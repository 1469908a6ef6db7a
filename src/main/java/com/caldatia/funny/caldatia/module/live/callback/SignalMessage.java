/*
 * A plain mutable record of an account with type, sequence and status values; clearAccount nulls
 * only the account.
 */
package com.caldatia.funny.caldatia.module.live.callback;

public class SignalMessage {
    public String account;
    public int type;
    public int sequence;
    public int status;

    SignalMessage() {
    }

    public void clearAccount() {
        this.account = null;
    }
}
