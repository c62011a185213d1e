/*
 * Gson target for a reply with status, msg and a data array whose elements become CoinItem objects
 * in the same order.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinListResponse {

    @SerializedName("status")
    @Expose
    private Integer statusCode;
    @SerializedName("msg")
    @Expose
    private String messageText;
    /**
     * Starts null and stays null when data is missing or is JSON null, so check before iterating.
     * An empty array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    private List<CoinItem> data = null;

    public CoinListResponse() {
    }

    public List<CoinItem> getData() {
        return this.data;
    }

    public String getMessage() {
        return this.messageText;
    }

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public void setData(List<CoinItem> data) {
        this.data = data;
    }

    public void setMessage(String messageText) {
        this.messageText = messageText;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
