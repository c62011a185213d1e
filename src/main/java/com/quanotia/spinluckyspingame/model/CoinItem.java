/*
 * Gson maps each JSON key named in SerializedName to one text field, and a key missing from the
 * reply leaves its field null. The leaderboard reads the name and the coins, while amount, status
 * and date serve the history rows.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the leaderboard or of the coin request history.
 */
public class CoinItem {

    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("coin")
    @Expose
    private String coin;
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Kept as text here, unlike the numeric status of the reply envelope.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("date")
    @Expose
    private String date;

    public String getUserName() {
        return this.userName;
    }

    public String getCoin() {
        return this.coin;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getStatus() {
        return this.status;
    }

    public String getDate() {
        return this.date;
    }
}
