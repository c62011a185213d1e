package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user part of the login reply. Balances arrive as text and callers parse them. The coin-in
 * and coin-out lists are JSON array text, each entry with "gst", "amount", "bonus" and "coin".
 */
public class UserData {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("total_coin_balance")
    @Expose
    private String coinBalance;
    @SerializedName("total_remaining")
    @Expose
    private String totalSpins;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("referral_code")
    @Expose
    private String referralCode;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("coin_in_list")
    @Expose
    private String coinInList;
    @SerializedName("coin_out_list")
    @Expose
    private String coinOutList;

    public String getUserId() {
        return this.userId;
    }

    public String getCoinBalance() {
        return this.coinBalance;
    }

    /**
     * The spins the user has left.
     */
    public String getTotalSpins() {
        return this.totalSpins;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getReferralCode() {
        return this.referralCode;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getCoinInList() {
        return this.coinInList;
    }

    public String getCoinOutList() {
        return this.coinOutList;
    }
}
