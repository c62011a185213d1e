/*
 * Gson target for a login reply. Besides status and msg, one parse fills a nested UserData under
 * data and a full AppConfig under config_data. It also reads an Integer is_user_exist and a String
 * is_daily_spin_jp_show.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLoginResponse {

    @SerializedName("status")
    @Expose
    private Integer statusCode;
    @SerializedName("msg")
    @Expose
    private String messageText;
    @SerializedName("data")
    @Expose
    private UserData data;
    /**
     * Null when config_data is absent, so a caller must check this container before calling any
     * AppConfig getter on it.
     */
    @SerializedName("config_data")
    @Expose
    private AppConfig configData;
    /**
     * Integer, so a missing key stays null, and comparing it with == against an int throws
     * NullPointerException.
     */
    @SerializedName("is_user_exist")
    @Expose
    private Integer isUserExist;
    /**
     * The field name is shorter than its key, but only the key text is_daily_spin_jp_show matters
     * to Gson. The value is a String, not a boolean.
     */
    @SerializedName("is_daily_spin_jp_show")
    @Expose
    private String isDailyJpShow;

    public UserLoginResponse() {
    }

    public AppConfig getConfigData() {
        return configData;
    }

    public UserData getData() {
        return data;
    }

    public Integer getIsUserExist() {
        return isUserExist;
    }

    public String getIsDailyJpShow() {
        return isDailyJpShow;
    }

    public String getMessage() {
        return messageText;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setConfigData(AppConfig configData) {
        this.configData = configData;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    public void setIsUserExist(Integer isUserExist) {
        this.isUserExist = isUserExist;
    }

    public void setIsDailyJpShow(String isDailyJpShow) {
        this.isDailyJpShow = isDailyJpShow;
    }

    public void setMessage(String messageText) {
        this.messageText = messageText;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
