/*
 * Gson model of the server's response envelope: a numeric code, a message and a typed data payload
 * filled from the matching JSON keys. The fields have no setters, so values come only from
 * deserialization, and toString leaves out the data.
 */
package com.caldatia.funny.caldatia.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  response json format 定义
 *
 * */
public final class ApiResponse<T> implements Serializable {
    @SerializedName("code")
    private int code;//返回码
    @SerializedName("message")
    private String message;//返回信息
    @SerializedName("data")
    private T data;

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final T getData() {
        return this.data;
    }


    public String toString(){
        return "[code]=" + code + "," + "[nessage]=" + message;
    }


}
