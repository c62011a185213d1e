package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the spin start and reward requests: the envelope, the daily jackpot flag and the
 * updated balances.
 */
public class ApiResponse {

    @SerializedName("status")
    @Expose
    private Integer statusCode;
    @SerializedName("msg")
    @Expose
    private String messageText;
    @SerializedName("is_daily_spin_jp_show")
    @Expose
    private String dailySpinJpShow;
    @SerializedName("data")
    @Expose
    private ApiResponseData data;

    public ApiResponseData getData() {
        return this.data;
    }

    public String getDailySpinJpShow() {
        return this.dailySpinJpShow;
    }

    public String getMessage() {
        return this.messageText;
    }

    public Integer getStatus() {
        return this.statusCode;
    }
}
