package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a VideoWatchResponse. The coin balance arrives as text.
 */
public class VideoWatchData {

    @SerializedName("coins")
    @Expose
    private String coins;

    public String getCoins() {
        return this.coins;
    }
}
