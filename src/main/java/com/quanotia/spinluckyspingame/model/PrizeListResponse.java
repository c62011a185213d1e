/*
 * Gson target for a reply whose data array is read into a list of PrizeItem objects, next to the
 * usual status and msg.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrizeListResponse {

    @SerializedName("status")
    @Expose
    private Integer statusCode;
    @SerializedName("msg")
    @Expose
    private String messageText;
    /**
     * A reply without data, or with null there, leaves this null rather than an empty list, so
     * getData callers must test for null first.
     */
    @SerializedName("data")
    @Expose
    private List<PrizeItem> data = null;

    public PrizeListResponse() {
    }

    public List<PrizeItem> getData() {
        return this.data;
    }

    public String getMessage() {
        return this.messageText;
    }

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public void setData(List<PrizeItem> data) {
        this.data = data;
    }

    public void setMessage(String messageText) {
        this.messageText = messageText;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
