/*
 * Gson target for a reward list reply: status and msg plus a data array read into RewardItem
 * objects in their JSON order.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardListResponse {

    @SerializedName("status")
    @Expose
    private Integer statusCode;
    @SerializedName("msg")
    @Expose
    private String messageText;
    /**
     * Null unless the reply carries a data array, and an empty array yields an empty list. A
     * single object sent instead of an array makes parsing fail.
     */
    @SerializedName("data")
    @Expose
    private List<RewardItem> data = null;

    public RewardListResponse() {
    }

    public List<RewardItem> getData() {
        return this.data;
    }

    public String getMessage() {
        return this.messageText;
    }

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public void setData(List<RewardItem> data) {
        this.data = data;
    }

    public void setMessage(String messageText) {
        this.messageText = messageText;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
