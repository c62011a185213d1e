/*
 * Gson fills title and coin from the "title" and "coin" keys. The coin is kept as text, and a
 * missing key leaves its field null.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reward of a RewardListResponse.
 */
public class RewardItem {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("coin")
    @Expose
    private String coin;

    public String getTitle() {
        return this.title;
    }

    public String getCoin() {
        return this.coin;
    }
}
