/*
 * Gson fills name and coin from the JSON keys "name" and "coin". The coin stays as text, and a
 * missing key leaves its field null.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One prize of a PrizeListResponse.
 */
public class PrizeItem {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("coin")
    @Expose
    private String coin;

    public String getName() {
        return this.name;
    }

    public String getCoin() {
        return this.coin;
    }
}
