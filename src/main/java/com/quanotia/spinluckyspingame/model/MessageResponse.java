/*
 * Gson target for a reply holding just status and msg. The explicit empty constructor gives Gson a
 * plain way to create it before filling those two fields.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    /**
     * Integer, so a missing status is null, and unboxing it for a comparison throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer statusCode;
    @SerializedName("msg")
    @Expose
    private String messageText;

    public MessageResponse() {
    }

    public String getMessage() {
        return this.messageText;
    }

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public void setMessage(String messageText) {
        this.messageText = messageText;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
