/*
 * Gson target for a video reply: status and msg, a nested VideoWatchData under data, and two
 * Integer values, is_gvideo_watch and min_wait, filled through the implicit constructor.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoWatchResponse {

    @SerializedName("status")
    @Expose
    private Integer statusCode;
    @SerializedName("msg")
    @Expose
    private String messageText;
    @SerializedName("data")
    @Expose
    private VideoWatchData data;
    /**
     * Both Integer fields stay null when their keys are missing, so unboxing them directly throws
     * NullPointerException.
     */
    @SerializedName("is_gvideo_watch")
    @Expose
    private Integer isGvideoWatch;
    /**
     * A JSON value of 5 or "5" gives 5, but a fractional value such as 5.5 makes Gson's integer
     * reading fail. No unit is fixed here.
     */
    @SerializedName("min_wait")
    @Expose
    private Integer minWait;

    public VideoWatchData getData() {
        return this.data;
    }

    public Integer getIsGvideoWatch() {
        return this.isGvideoWatch;
    }

    public Integer getMinWait() {
        return this.minWait;
    }

    public String getMessage() {
        return this.messageText;
    }

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public void setData(VideoWatchData data) {
        this.data = data;
    }

    public void setIsGvideoWatch(Integer isGvideoWatch) {
        this.isGvideoWatch = isGvideoWatch;
    }

    public void setMinWait(Integer minWait) {
        this.minWait = minWait;
    }

    public void setMessage(String messageText) {
        this.messageText = messageText;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
