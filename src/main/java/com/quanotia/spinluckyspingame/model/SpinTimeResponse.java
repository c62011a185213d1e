/*
 * Gson target for a reply that, besides status and msg, carries last_time and current_date_time as
 * two raw time strings.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpinTimeResponse {

    @SerializedName("status")
    @Expose
    private Integer statusCode;
    @SerializedName("msg")
    @Expose
    private String messageText;
    /**
     * Both times stay as text with no format fixed here. Working out the gap between them needs
     * parsing both with the pattern the sender uses, and either may be null if its key is missing.
     */
    @SerializedName("last_time")
    @Expose
    private String lastTime;
    @SerializedName("current_date_time")
    @Expose
    private String currentDateTime;

    public String getCurrentDateTime() {
        return this.currentDateTime;
    }

    public String getLastTime() {
        return this.lastTime;
    }

    public String getMessage() {
        return this.messageText;
    }

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setMessage(String messageText) {
        this.messageText = messageText;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
