/*
 * Gson target for a reply carrying only a numeric status under status and a message under msg.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    /**
     * Integer, not int, so a missing status stays null, and a check like getStatusCode() == 1
     * would throw NullPointerException while unboxing. A quoted "1" is still read as 1.
     */
    @SerializedName("status")
    @Expose
    private Integer statusCode;
    @SerializedName("msg")
    @Expose
    private String messageText;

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
