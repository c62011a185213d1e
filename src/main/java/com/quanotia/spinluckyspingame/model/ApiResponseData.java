package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" of an ApiResponse: balances after the request and the task it opened.
 */
public class ApiResponseData {

    @SerializedName("total_coin_balance")
    @Expose
    private String totalCoinBalance;
    @SerializedName("total_remaining")
    @Expose
    private String totalRemaining;
    @SerializedName("task_id")
    @Expose
    private String taskId;

    public String getTaskId() {
        return this.taskId;
    }

    public String getTotalCoinBalance() {
        return this.totalCoinBalance;
    }

    public String getTotalRemaining() {
        return this.totalRemaining;
    }
}
