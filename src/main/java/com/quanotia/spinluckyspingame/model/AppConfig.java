/*
 * Holds a flat set of remote settings that Gson fills from one JSON object. Each field is bound by
 * its SerializedName annotation to an exact key. Every field is a String, so limits, rates,
 * delays, flags and message texts all arrive as text, and any numeric or true/false use needs
 * parsing or comparing by the reader. Gson writes the fields by reflection, not through setters,
 * and a key the JSON lacks leaves its field null. Many fields have getters, and a smaller group of
 * those also has setters so code can overwrite a value after parsing.
 */
package com.quanotia.spinluckyspingame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson creates instances through the implicit no-argument one. Each
 * field starts null, and only keys present in the reply replace that.
 */
public class AppConfig {

    /**
     * Gson matches the SerializedName text to the JSON key exactly, case included, so keys such as
     * ReferYourFriendShareText, todayTotalSpin or spin_wheel_randome_type must stay as written for
     * the value to arrive. The Java field names can change without affecting parsing.
     */
    @SerializedName("querka_lite_flag")
    @Expose
    private String querkaLiteFlag;
    /**
     * Expose with no arguments allows both reading and writing, but it only has an effect when the
     * Gson instance is built to exclude fields without it. In that mode a field added here without
     * Expose would simply stay null.
     */
    @SerializedName("jackpot_spin_value")
    @Expose
    private String jackpotSpinValue;
    /**
     * For a String field Gson also takes a JSON number or boolean, so a value of 25 is stored as
     * "25" and true as "true". A JSON object or array in any of these fields makes parsing fail
     * with a JsonSyntaxException.
     */
    @SerializedName("total_request_limit")
    @Expose
    private String totalRequestLimit;
    /**
     * Has neither getter nor setter in this class, so outside code can reach its value only
     * through reflection.
     */
    @SerializedName("max_coin_scratch")
    @Expose
    private String maxCoinScratch;
    /**
     * The min and max limits are separate strings with no check tying them together. Turning "10"
     * and "500" into 10 and 500 needs Integer.parseInt on each, which throws NumberFormatException
     * for null, blank or non-digit text.
     */
    @SerializedName("recharge_min_limit")
    @Expose
    private String rechargeMinLimit;
    @SerializedName("recharge_max_limit")
    @Expose
    private String rechargeMaxLimit;
    @SerializedName("paytm_min_limit")
    @Expose
    private String paytmMinLimit;
    @SerializedName("paytm_max_limit")
    @Expose
    private String paytmMaxLimit;
    @SerializedName("bank_min_limit")
    @Expose
    private String bankMinLimit;
    @SerializedName("bank_max_limit")
    @Expose
    private String bankMaxLimit;
    @SerializedName("min_share_coin")
    @Expose
    private String minShareCoin;
    @SerializedName("share_earn_coin")
    @Expose
    private String shareEarnCoin;
    /**
     * Several settings come in pairs whose keys differ only by an _out suffix, as with
     * querka_lite_flag and this one, or the magic box size and reward keys. Each half is its own
     * field, so choosing between them is left to the reader.
     */
    @SerializedName("querka_lite_flag_out")
    @Expose
    private String querkaLiteFlagOut;
    @SerializedName("one_time_video")
    @Expose
    private String oneTimeVideo;
    @SerializedName("full_fb_flag")
    @Expose
    private String fullFbFlag;
    @SerializedName("st_banner_status")
    @Expose
    private String stBannerStatus;
    /**
     * This in/out pair has both getters and setters, so a value parsed from the reply can be
     * replaced in place, and later getter calls see the new one.
     */
    @SerializedName("min_bal_in_leaderboard")
    @Expose
    private String minBalInLeaderboard;
    @SerializedName("min_bal_out_leaderboard")
    @Expose
    private String minBalOutLeaderboard;
    @SerializedName("min_coin_required")
    @Expose
    private String minCoinRequired;
    @SerializedName("max_coin_required")
    @Expose
    private String maxCoinRequired;
    @SerializedName("min_coin_required_usd")
    @Expose
    private String minCoinRequiredUsd;
    @SerializedName("pending_diamond_request_day")
    @Expose
    private String pendingDiamondRequestDay;
    /**
     * A date held as plain text with no format fixed here. Parsing it needs a pattern matching
     * what the sender writes, and null must be handled when the key is missing.
     */
    @SerializedName("payment_date")
    @Expose
    private String paymentDate;
    /**
     * Held as one String even though the key ends in list. If the sender sends a JSON array for
     * it, Gson fails the whole parse rather than joining the entries.
     */
    @SerializedName("outside_pp_list")
    @Expose
    private String outsidePpList;
    @SerializedName("offerwall_enable")
    @Expose
    private String offerwallEnable;
    @SerializedName("buy_spin_per_day_limit")
    @Expose
    private String buySpinPerDayLimit;
    @SerializedName("paytm_payment_mode")
    @Expose
    private String paytmPaymentMode;
    @SerializedName("paytm_payment_limit")
    @Expose
    private String paytmPaymentLimit;
    @SerializedName("recharge_payment_mode")
    @Expose
    private String rechargePaymentMode;
    @SerializedName("buy_spin_spin_coin_rate")
    @Expose
    private String buySpinSpinCoinRate;
    @SerializedName("buy_spin_spin_coin_rate_out")
    @Expose
    private String buySpinSpinCoinRateOut;
    @SerializedName("slot_machine_wining_coin")
    @Expose
    private String slotMachineWiningCoin;
    @SerializedName("dynamic_set_spin_value")
    @Expose
    private String dynamicSetSpinValue;
    @SerializedName("coin_rate")
    @Expose
    private String coinRate;
    @SerializedName("total_coin")
    @Expose
    private String totalCoin;
    @SerializedName("buy_spin_coin_functionality")
    @Expose
    private String buySpinCoinFunctionality;
    @SerializedName("spin_buy_on_diamond")
    @Expose
    private String spinBuyOnDiamond;
    @SerializedName("spin_wheel_randome_type")
    @Expose
    private String spinWheelRandomeType;
    @SerializedName("about_us_link")
    @Expose
    private String aboutUsLink;
    @SerializedName("privacy_policy_link")
    @Expose
    private String privacyPolicyLink;
    @SerializedName("term_and_condition_link")
    @Expose
    private String termAndConditionLink;
    @SerializedName("choose_spin_wheel_value")
    @Expose
    private String chooseSpinWheelValue;
    /**
     * Both version codes are text, so comparing them as strings puts "10" before "9". Ordering
     * them numerically requires parsing each to a number first.
     */
    @SerializedName("version_code")
    @Expose
    private String versionCode;
    @SerializedName("version_code_old")
    @Expose
    private String versionCodeOld;
    @SerializedName("min_balance_display_flag")
    @Expose
    private String minBalanceDisplayFlag;
    @SerializedName("min_max_spin_display")
    @Expose
    private String minMaxSpinDisplay;
    @SerializedName("choose_spinner_value")
    @Expose
    private String chooseSpinnerValue;
    @SerializedName("blue_diamon_to_spin")
    @Expose
    private String blueDiamonToSpin;
    @SerializedName("green_diamon_to_spin")
    @Expose
    private String greenDiamonToSpin;
    @SerializedName("min_max_win_coin")
    @Expose
    private String minMaxWinCoin;
    @SerializedName("win_losse_display")
    @Expose
    private String winLosseDisplay;
    @SerializedName("update_app_url")
    @Expose
    private String updateAppUrl;
    @SerializedName("magic_box_size")
    @Expose
    private String magicBoxSize;
    @SerializedName("magic_box_reward_coin")
    @Expose
    private String magicBoxRewardCoin;
    @SerializedName("magic_box_size_out")
    @Expose
    private String magicBoxSizeOut;
    @SerializedName("magic_box_reward_coin_out")
    @Expose
    private String magicBoxRewardCoinOut;
    /**
     * These three share-text keys use a capitalised style unlike the snake_case keys around them.
     * The match is case-sensitive, so "referYourFriendShareText" in the JSON would leave the field
     * null.
     */
    @SerializedName("ReferYourFriendShareText")
    @Expose
    private String referYourFriendShareText;
    @SerializedName("SpinWinShareText")
    @Expose
    private String spinWinShareText;
    @SerializedName("RedeemPointEarnMoneyShareText")
    @Expose
    private String redeemPointEarnMoneyShareText;
    @SerializedName("spin_faceBook_timer_display")
    @Expose
    private String spinFaceBookTimerDisplay;
    @SerializedName("fb_main_ads_display_flag")
    @Expose
    private String fbMainAdsDisplayFlag;
    @SerializedName("rate_us_message")
    @Expose
    private String rateUsMessage;
    @SerializedName("RewardedVideoSpin")
    @Expose
    private String rewardedVideoSpin;
    @SerializedName("spin_wheel_coin_value_indian")
    @Expose
    private String spinWheelCoinValueIndian;
    @SerializedName("spin_wheel_coin_value_outside")
    @Expose
    private String spinWheelCoinValueOutside;
    @SerializedName("spin_adcount")
    @Expose
    private String spinAdcount;
    /**
     * Although named like a boolean, this holds a String. A flag check means comparing its text
     * with the value the sender uses, and a missing key gives null rather than false.
     */
    @SerializedName("isSpinRewardedVideo")
    @Expose
    private String isSpinRewardedVideo;
    @SerializedName("shopping_shipping_charges")
    @Expose
    private String shoppingShippingCharges;
    @SerializedName("todayTotalSpin")
    @Expose
    private String todayTotalSpin;
    @SerializedName("google_video_one_time_get_free_spin")
    @Expose
    private String googleVideoOneTimeGetFreeSpin;
    @SerializedName("country_code_for_more_coin_wheel")
    @Expose
    private String countryCodeForMoreCoinWheel;
    @SerializedName("google_video_delay_time")
    @Expose
    private String googleVideoDelayTime;
    @SerializedName("facebook_video_delay_time")
    @Expose
    private String facebookVideoDelayTime;
    @SerializedName("unity_ads_flag")
    @Expose
    private String unityAdsFlag;
    @SerializedName("menu_hide_show")
    @Expose
    private String menuHideShow;
    @SerializedName("referral_amount_first")
    @Expose
    private String referralAmountFirst;
    @SerializedName("transfer_mode")
    @Expose
    private String transferMode;
    @SerializedName("transfer_eng")
    @Expose
    private String transferEng;
    @SerializedName("transfer_hindi")
    @Expose
    private String transferHindi;
    @SerializedName("signature_flag")
    @Expose
    private String signatureFlag;
    @SerializedName("lbs_sign")
    @Expose
    private String lbsSign;
    /**
     * This key and the one with a _box suffix below are each a single String despite naming a
     * list. A JSON array in either makes Gson throw instead of filling the field.
     */
    @SerializedName("paytm_spin_amount_list")
    @Expose
    private String paytmSpinAmountList;
    @SerializedName("spin_between_delay_time")
    @Expose
    private String spinBetweenDelayTime;
    @SerializedName("help_mobile")
    @Expose
    private String helpMobile;
    @SerializedName("contact_us_message")
    @Expose
    private String contactUsMessage;
    @SerializedName("paytm_spin_amount_list_box")
    @Expose
    private String paytmSpinAmountListBox;
    @SerializedName("help_email")
    @Expose
    private String helpEmail;
    @SerializedName("unverified_app_name")
    @Expose
    private String unverifiedAppName;
    @SerializedName("video_type")
    @Expose
    private String videoType;
    @SerializedName("facebook_video_rewarded_min")
    @Expose
    private String facebookVideoRewardedMin;
    @SerializedName("facebook_video_rewarded_max")
    @Expose
    private String facebookVideoRewardedMax;
    @SerializedName("scratch_duration")
    @Expose
    private String scratchDuration;
    @SerializedName("scratch_value")
    @Expose
    private String scratchValue;
    @SerializedName("lucky_scratch_value")
    @Expose
    private String luckyScratchValue;
    @SerializedName("full_su_flag")
    @Expose
    private String fullSuFlag;
    @SerializedName("full_ap_flag")
    @Expose
    private String fullApFlag;
    @SerializedName("google_banner")
    @Expose
    private String googleBanner;
    @SerializedName("google_rewarded")
    @Expose
    private String googleRewarded;
    @SerializedName("google_full")
    @Expose
    private String googleFull;
    @SerializedName("flag_all_bnr")
    @Expose
    private String flagAllBnr;
    @SerializedName("flag_display_fb_banner")
    @Expose
    private String flagDisplayFbBanner;
    /**
     * Like the other fields, this stays null until a reply containing app_status is parsed or
     * setAppStatus is called.
     */
    @SerializedName("app_status")
    @Expose
    private String appStatus;

    /**
     * Each getter returns the stored String reference as it is, which is null when the key was
     * missing or sent as JSON null. Callers must null-check before parsing, comparing or
     * displaying.
     */
    public String getOneTimeVideo() {
        return this.oneTimeVideo;
    }

    public String getOutsidePpList() {
        return this.outsidePpList;
    }

    public String getPendingDiamondRequestDay() {
        return this.pendingDiamondRequestDay;
    }

    public String getQuerkaLiteFlag() {
        return this.querkaLiteFlag;
    }

    public String getQuerkaLiteFlagOut() {
        return this.querkaLiteFlagOut;
    }

    public String getRateUsMessage() {
        return this.rateUsMessage;
    }

    public String getReferYourFriendShareText() {
        return this.referYourFriendShareText;
    }

    public String getRewardedVideoSpin() {
        return this.rewardedVideoSpin;
    }

    public String getScratchValue() {
        return this.scratchValue;
    }

    public String getSpinWinShareText() {
        return this.spinWinShareText;
    }

    public String getSpinAdcount() {
        return this.spinAdcount;
    }

    public String getSpinBuyOnDiamond() {
        return this.spinBuyOnDiamond;
    }

    public String getSpinFaceBookTimerDisplay() {
        return this.spinFaceBookTimerDisplay;
    }

    public String getSpinWheelCoinValueIndian() {
        return this.spinWheelCoinValueIndian;
    }

    public String getSpinWheelCoinValueOutside() {
        return this.spinWheelCoinValueOutside;
    }

    public String getSpinWheelRandomeType() {
        return this.spinWheelRandomeType;
    }

    public String getStBannerStatus() {
        return this.stBannerStatus;
    }

    public String getTotalCoin() {
        return this.totalCoin;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public String getVersionCodeOld() {
        return this.versionCodeOld;
    }
    /**
     * These two delay values come back as text such as "30", so using them as numbers means
     * parsing first. No unit is fixed by this class.
     */
    public String getFacebookVideoDelayTime() {
        return this.facebookVideoDelayTime;
    }
    public String getGoogleVideoDelayTime() {
        return this.googleVideoDelayTime;
    }

    public String getIsSpinRewardedVideo() {
        return this.isSpinRewardedVideo;
    }

    public String getScratchDuration() {
        return this.scratchDuration;
    }

    public String getShoppingShippingCharges() {
        return this.shoppingShippingCharges;
    }

    public String getSpinBetweenDelayTime() {
        return this.spinBetweenDelayTime;
    }

    public String getAppStatus() {
        return this.appStatus;
    }

    public String getUpdateAppUrl() {
        return this.updateAppUrl;
    }

    public String getBlueDiamonToSpin() {
        return this.blueDiamonToSpin;
    }

    /**
     * Unlike the field at the plain list key, this list-like value has a getter. It still returns
     * one String, so any splitting into separate amounts is up to the caller.
     */
    public String getPaytmSpinAmountListBox() {
        return this.paytmSpinAmountListBox;
    }

    public String getBuySpinPerDayLimit() {
        return this.buySpinPerDayLimit;
    }

    public String getBuySpinSpinCoinRate() {
        return this.buySpinSpinCoinRate;
    }

    public String getBuySpinSpinCoinRateOut() {
        return this.buySpinSpinCoinRateOut;
    }

    public String getChooseSpinWheelValue() {
        return this.chooseSpinWheelValue;
    }

    public String getChooseSpinnerValue() {
        return this.chooseSpinnerValue;
    }

    /**
     * A rate held as text may carry a decimal point. For "0.5", Integer.parseInt throws
     * NumberFormatException while Double.parseDouble yields 0.5.
     */
    public String getCoinRate() {
        return this.coinRate;
    }

    /**
     * Returns the country code text exactly as sent. Comparing it with equals is case-sensitive,
     * so "ab" and "AB" count as different codes.
     */
    public String getCountryCodeForMoreCoinWheel() {
        return this.countryCodeForMoreCoinWheel;
    }

    public String getDynamicSetSpinValue() {
        return this.dynamicSetSpinValue;
    }

    public String getFbMainAdsDisplayFlag() {
        return this.fbMainAdsDisplayFlag;
    }

    public String getFlagAllBnr() {
        return this.flagAllBnr;
    }

    public String getFlagDisplayFbBanner() {
        return this.flagDisplayFbBanner;
    }

    public String getFullApFlag() {
        return this.fullApFlag;
    }

    public String getFullFbFlag() {
        return this.fullFbFlag;
    }

    public String getFullSuFlag() {
        return this.fullSuFlag;
    }

    public String getGoogleVideoOneTimeGetFreeSpin() {
        return this.googleVideoOneTimeGetFreeSpin;
    }

    public String getGreenDiamonToSpin() {
        return this.greenDiamonToSpin;
    }

    public String getJackpotSpinValue() {
        return this.jackpotSpinValue;
    }

    public String getLuckyScratchValue() {
        return this.luckyScratchValue;
    }

    public String getMaxCoinRequired() {
        return this.maxCoinRequired;
    }

    public String getMenuHideShow() {
        return this.menuHideShow;
    }

    public String getMinBalInLeaderboard() {
        return this.minBalInLeaderboard;
    }

    public String getMinBalOutLeaderboard() {
        return this.minBalOutLeaderboard;
    }

    public String getMinBalanceDisplayFlag() {
        return this.minBalanceDisplayFlag;
    }

    public String getReferralAmountFirst() {
        return this.referralAmountFirst;
    }

    public String getShareEarnCoin() {
        return this.shareEarnCoin;
    }

    /**
     * Setters overwrite the field with no validation and accept null. Each of the 18 setters
     * belongs to a field that also has a getter, so a value written is read back unchanged.
     */
    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public void setFlagAllBnr(String flagAllBnr) {
        this.flagAllBnr = flagAllBnr;
    }

    public void setFlagDisplayFbBanner(String flagDisplayFbBanner) {
        this.flagDisplayFbBanner = flagDisplayFbBanner;
    }

    public void setFullApFlag(String fullApFlag) {
        this.fullApFlag = fullApFlag;
    }

    public void setFullFbFlag(String fullFbFlag) {
        this.fullFbFlag = fullFbFlag;
    }

    public void setFullSuFlag(String fullSuFlag) {
        this.fullSuFlag = fullSuFlag;
    }

    /**
     * A value set here changes only this instance. Gson's fromJson builds a fresh AppConfig on
     * every parse, so a later reply brings the sender's value again.
     */
    public void setJackpotSpinValue(String jackpotSpinValue) {
        this.jackpotSpinValue = jackpotSpinValue;
    }

    public void setLuckyScratchValue(String luckyScratchValue) {
        this.luckyScratchValue = luckyScratchValue;
    }

    public void setMinBalInLeaderboard(String minBalInLeaderboard) {
        this.minBalInLeaderboard = minBalInLeaderboard;
    }

    public void setMinBalOutLeaderboard(String minBalOutLeaderboard) {
        this.minBalOutLeaderboard = minBalOutLeaderboard;
    }

    public void setMinBalanceDisplayFlag(String minBalanceDisplayFlag) {
        this.minBalanceDisplayFlag = minBalanceDisplayFlag;
    }

    public void setOneTimeVideo(String oneTimeVideo) {
        this.oneTimeVideo = oneTimeVideo;
    }

    public void setOutsidePpList(String outsidePpList) {
        this.outsidePpList = outsidePpList;
    }

    public void setPendingDiamondRequestDay(String pendingDiamondRequestDay) {
        this.pendingDiamondRequestDay = pendingDiamondRequestDay;
    }

    public void setQuerkaLiteFlag(String querkaLiteFlag) {
        this.querkaLiteFlag = querkaLiteFlag;
    }

    public void setQuerkaLiteFlagOut(String querkaLiteFlagOut) {
        this.querkaLiteFlagOut = querkaLiteFlagOut;
    }

    public void setScratchValue(String scratchValue) {
        this.scratchValue = scratchValue;
    }

    public void setStBannerStatus(String stBannerStatus) {
        this.stBannerStatus = stBannerStatus;
    }
}
