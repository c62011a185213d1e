/*
 * Runs a daily bonus wheel. The user is asked to watch a video, the spin is registered with the
 * server, a 15-second countdown runs, and then a rewarded video from Unity Ads or AppLovin plays.
 * After that the wheel spins to a random segment and the prize is reported. Server replies arrive
 * in onResponse keyed by request code: code 1 starts the session and arms the countdown, and code
 * 3 records the prize and closes the screen. The wheel's ten labels come from the stored login
 * response. The canExit flag is shared by the back arrow, the back key, the play button and the ad
 * callbacks, and it decides whether the user may leave.
 */
package com.quanotia.spinluckyspingame.spinluckywheelgame;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.ads.AdHelper;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.model.ApiResponse;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;
import com.quanotia.spinluckyspingame.wheel.WheelItem;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.misc.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;

public class DailySpinWinActivity extends AppCompatActivity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener, IUnityAdsListener {

    ImageView backButton;
    LuckyWheelView wheelView;
    List<WheelItem> wheelItems;
    LinearLayout playButtonLayout;
    LinearLayout playViewLayout;
    TextView playText;
    /**
     * Login response parsed from stored preferences in onCreate. It supplies the jackpot string
     * for the wheel labels and the coin balance used in the reward dialog and as the fallback
     * balance in onResponse.
     */
    UserLoginResponse dailySpinConfig;
    ApiHelper requestHelper;
    int spinState = 0;
    CountDownTimer countdownTimer;
    /**
     * Gates leaving the screen. onCreate sets it true, a started Unity ad sets it false, and it is
     * set true again when the ad is not completed, when no ad is ready, or when the result request
     * answers.
     */
    private boolean canExit = false;
    private AppLovinIncentivizedInterstitial appLovinAd;
    /**
     * Placement name used for every isReady and show call, and matched against the placement in
     * onUnityAdsFinish.
     */
    private String unityPlacementId = "oneTimeDaily";
    private String selectedReward;
    private int pendingIndex, pendingCount, pendingLimit = 0;
    /**
     * Prize amounts stored as strings by submitSpinResult. onResponse for code 3 parses them and
     * adds them to the locally saved balances, so each must hold a plain integer, with "0" for the
     * kind not won.
     */
    String coinReward = "0";
    String spinChanceReward = "0";

    /**
     * Builds the non-cancelable intro dialog shown from onCreate. Agreeing starts the session
     * request, and declining closes the whole activity. The native banner loaded into the dialog
     * is destroyed on either button before dismissal.
     */
    private void showWatchVideoDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_reward_alert);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        final NativeBannerAd nativeAd = AdHelper.loadNativeBanner(this, dialog);

        final Button okButton = dialog.findViewById(R.id.btn_ok);
        final TextView titleTextView = dialog.findViewById(R.id.tv_title);
        final TextView labelTextView = dialog.findViewById(R.id.tv_lable);
        titleTextView.setText("Daily Spin Fire Wheel");
        labelTextView.setText("Watch video to play daily spin fire wheel to get free coins & spin chance");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends request code 1. Its answer in onResponse starts the countdown that later
                // enables the play button.
                requestSpinStart();
                nativeAd.destroy();
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });

        Button laterButton = dialog.findViewById(R.id.btn_later);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.destroy();
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                // Declining ends the activity, so the wheel can only be reached through the OK
                // path.
                finish();
            }
        });

        // A dialog shown after the activity starts finishing would have no valid window, so it is
        // skipped in that case.
        if (!isFinishing()) dialog.show();
    }


    /**
     * Wires the views. The play button tries Unity Ads first and AppLovin second, and each ad path
     * ends by spinning the wheel.
     */
    private void initViews() {
        playButtonLayout = findViewById(R.id.ll_play);
        playViewLayout = findViewById(R.id.ll_play_view);
        playText = findViewById(R.id.tv_play);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does nothing while canExit is false, matching onBackPressed.
                if (canExit) finish();
            }
        });
        wheelView = findViewById(R.id.luckyWheel);
        wheelView.setLuckyRoundItemSelectedListener(DailySpinWinActivity.this);
        playButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnityAds.isReady(unityPlacementId)) {
                    // Leaving is blocked from here until onUnityAdsFinish runs. The play button is
                    // hidden so the ad cannot be started twice.
                    canExit = false;
                    UnityAds.show(DailySpinWinActivity.this, unityPlacementId);
                    playButtonLayout.setVisibility(View.GONE);
                } else if (appLovinAd.isAdReadyToDisplay()) {
                    appLovinAd.show(DailySpinWinActivity.this, null, null, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(final AppLovinAd appLovinAd) {

                        }

                        @Override
                        public void adHidden(final AppLovinAd appLovinAd) {
                            // On the AppLovin path the wheel spins as soon as the ad is closed.
                            wheelView.startLuckyWheelWithTargetIndex(randomSpinIndex());
                        }
                    });
                } else {
                    // No ad is ready, so the user is allowed to leave instead of being stuck on
                    // the screen.
                    canExit = true;
                }

            }
        });
    }

    /**
     * Registers the start of a daily spin for this device under request code 1. Any exception
     * thrown while building or sending the request is only printed, so the countdown never starts
     * in that case.
     */
    private void requestSpinStart() {
        RequestParams requestParams = new RequestParams();
        ApiRequest apiRequest = new ApiRequest(this, this);
        requestParams.put(ParamKeys.DEVICE_ID, AppUtils.getDeviceId());
        try {
            apiRequest.sendRequest(true, ApiHelper.getApiUrl("", this), requestParams, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerAd() {
        AdHelper.loadBanner(this, findViewById(R.id.banner_container));
    }

    /**
     * Turns the jackpot string into ten wheel segments with alternating dark and light colors. The
     * string must split on "xxx" into at least ten pieces, or indexing the array throws; only the
     * first ten pieces are used.
     */
    private void setupWheelItems() {

        String data = dailySpinConfig.getConfigData().getJackpotSpinValue();
        String[] wheelItemsArray = data.split("xxx");

        wheelItems = new ArrayList<>();

        WheelItem obj = new WheelItem();
        obj.text = wheelItemsArray[0];
        obj.icon = R.drawable.ic_spin_daily_win;
        obj.color = Color.parseColor("#00243c");
        wheelItems.add(obj);


        obj = new WheelItem();
        obj.text = wheelItemsArray[1];
        obj.icon = R.drawable.ic_spin_daily_win;
        obj.color = Color.parseColor("#015382");
        wheelItems.add(obj);


        obj = new WheelItem();
        obj.text = wheelItemsArray[2];
        obj.icon = R.drawable.ic_spin_daily_win;
        obj.color = Color.parseColor("#00243c");
        wheelItems.add(obj);

        obj = new WheelItem();
        obj.text = wheelItemsArray[3];
        obj.icon = R.drawable.ic_spin_daily_win;
        obj.color = Color.parseColor("#015382");
        wheelItems.add(obj);


        obj = new WheelItem();
        obj.text = wheelItemsArray[4];
        obj.icon = R.drawable.ic_spin_daily_win;
        obj.color = Color.parseColor("#00243c");
        wheelItems.add(obj);

        obj = new WheelItem();
        obj.text = wheelItemsArray[5];
        obj.icon = R.drawable.ic_spin_daily_win;
        obj.color = Color.parseColor("#015382");
        wheelItems.add(obj);

        obj = new WheelItem();
        obj.text = wheelItemsArray[6];
        obj.icon = R.drawable.ic_spin_daily_win;
        obj.color = Color.parseColor("#00243c");
        wheelItems.add(obj);

        obj = new WheelItem();
        obj.text = wheelItemsArray[7];
        obj.icon = R.drawable.ic_spin_daily_win;
        obj.color = Color.parseColor("#015382");
        wheelItems.add(obj);

        obj = new WheelItem();
        obj.text = wheelItemsArray[8];
        obj.icon = R.drawable.ic_spin_daily_win;
        obj.color = Color.parseColor("#00243c");
        wheelItems.add(obj);

        obj = new WheelItem();
        obj.text = wheelItemsArray[9];
        obj.icon = R.drawable.ic_spin_daily_win;
        obj.color = Color.parseColor("#015382");
        wheelItems.add(obj);

        // Segment order matters: segment N on the wheel is list index N-1, which
        // LuckyRoundItemSelected relies on.
        wheelView.setData(wheelItems);
    }

    /**
     * Returns a 1-based target from 1 to 10. nextInt(10) gives 0 to 9, and adding 1 shifts it,
     * matching the wheel's numbering and the i - 1 step in LuckyRoundItemSelected.
     */
    public int randomSpinIndex() {
        Random rand = new Random();
        return rand.nextInt(10) + 1;
    }

    /**
     * Starts Unity Ads and loads the "oneTimeDaily" placement. This activity is registered as the
     * listener so onUnityAdsReady and onUnityAdsFinish are called for it.
     */
    public void initUnityAds() {
        UnityAds.setDebugMode(false);
        UnityAds.addListener(null);
        UnityAds.initialize(this, AppUtils.UNITY_GAME_ID, AppUtils.UNITY_TEST_MODE, true);
        UnityAds.load("oneTimeDaily");
        UnityAds.addListener(this);
    }

    /**
     * Shows the won prize and, on close, submits it. A label starting with "+" is treated as extra
     * spin chances (type "1"), and any other label as coins (type "2").
     */
    public void showRewardDialog(boolean isCoin, final String coinReward, final boolean isCoinHalf, final boolean isWinBigPrize) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_lucky_spin_lucky_win_coin_point);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        final NativeBannerAd nativeAd = AdHelper.loadNativeBanner(this, dialog);

        final ImageView ivCong = dialog.findViewById(R.id.iv_cong);
        final TextView tvCong = dialog.findViewById(R.id.tv_cong);

        final TextView tvMorespin = dialog.findViewById(R.id.tv_morespin);
        final TextView tvCoins = dialog.findViewById(R.id.tv_coins);

        final Button okButton = dialog.findViewById(R.id.btn_close);
        final String type;
        // Example: a segment labelled "+3" takes this branch and reads "You Got +3 Spin Chance",
        // while "50" goes to the else branch and reads "You won 50 Coins".
        if (coinReward.startsWith("+")) {
            ivCong.setImageResource(R.drawable.spin_small_spinner);
            tvCong.setText("You Got " + coinReward + " Spin Chance");
            type = "1";
        } else {
            ivCong.setImageResource(R.drawable.spin_ic_win_coin);
            tvCong.setText("You won " + coinReward + " Coins");
            type = "2";

        }
        tvCoins.setText(coinReward);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting only on close means the prize reaches the server only after the user
                // dismisses this dialog.
                submitSpinResult(coinReward, type);
                nativeAd.destroy();
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });

        // Integer.parseInt accepts a leading plus sign, so a label such as "+3" parses as 3 here.
        // The balance is read from the stored login response, not from the preference updated
        // after earlier spins.
        String total = (Integer.parseInt(coinReward) + Integer.parseInt(dailySpinConfig.getData().getCoinBalance())) + "";
        tvCoins.setText(total);
        if (!isFinishing()) dialog.show();
    }

    /**
     * Sends the prize under request code 3 and stores the amounts that onResponse later adds to
     * the saved balances. Example: type "1" with "+3" sends spin chance 3 and coins 0, leaving
     * coinReward "0" and spinChanceReward "3".
     */
    private void submitSpinResult(String coinReward, String type) {

        RequestParams requestParams = new RequestParams();
        ApiRequest apiRequest = new ApiRequest(this, this);

        requestParams.put(ParamKeys.DEVICE_ID, AppUtils.getDeviceId());
        requestParams.put(ParamKeys.TASK_ID, AppUtils.getPreference(this, "task_id"));
        requestParams.put(ParamKeys.EXTRA_COINS, "0");
        requestParams.put("freespinchance", "DailySpin");
        requestParams.put(ParamKeys.EXTRA_SPINS, "0");
        if (type.equalsIgnoreCase("1")) {
            // The plus sign is stripped so the server and the later Integer.parseInt both get a
            // bare number.
            coinReward = coinReward.replace("+", "");
            requestParams.put(ParamKeys.SPIN_CHANCE, coinReward);
            requestParams.put(ParamKeys.COINS, "0");
            this.coinReward = "0";
            this.spinChanceReward = coinReward;
        }
        if (type.equalsIgnoreCase("2")) {
            requestParams.put(ParamKeys.SPIN_CHANCE, "0");
            requestParams.put(ParamKeys.COINS, coinReward);
            this.coinReward = coinReward;
            this.spinChanceReward = "0";
        }
        try {
            apiRequest.sendRequest(true, ApiHelper.getApiUrl("", this), requestParams, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the play button disabled for 15 seconds with a per-second label, then enables it only
     * if either ad network has a video ready. If neither is ready it shows "Try Again" but stays
     * disabled.
     */
    public void startCountdown() {
        countdownTimer = new CountDownTimer(15000, 1000) {   // 15 second countdown, text updated every second
            @SuppressLint("NewApi")
            @Override
            public void onFinish() {                         //time finish
                if (UnityAds.isReady(unityPlacementId) || appLovinAd.isAdReadyToDisplay()) {
                    playButtonLayout.setClickable(true);
                    playButtonLayout.setBackgroundResource(R.drawable.spin_play_bg_green);
                    playText.setText("Watch & Play");
                    // The play area becomes visible only in the ready branch.
                    playViewLayout.setVisibility(View.VISIBLE);
                } else {
                    playButtonLayout.setBackgroundResource(R.drawable.spin_play_bg_grey);
                    playButtonLayout.setClickable(false);
                    playText.setText("Try Again");
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                playButtonLayout.setBackgroundResource(R.drawable.spin_play_bg_grey);
                playButtonLayout.setClickable(false);
                // Seconds are shown modulo a minute, zero-padded. Example: 14,300 ms left gives 14
                // seconds minus 0 minutes, so the label reads "Wait 14 Sec"; below 15 seconds the
                // minute term is always zero.
                String text = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                playText.setText("Wait " + text + " Sec");
            }
        }.start();
    }

    @Override
    public void LuckyRoundItemSelected(int i) {
        int index = i - 1;
        selectedReward = wheelItems.get(index).text;
        showRewardDialog(true, wheelItems.get(index).text, false, false);

    }

    @Override
    public void onResponse(JSONObject resultData, final int requestCode) {
        if (requestCode == 1) {
            ApiResponse apiResponse = new Gson().fromJson(resultData.toString(), ApiResponse.class);
            if (apiResponse.getStatus() == 1) {
                // The countdown starts only after the server accepts the start. On any other
                // status the user sees the server message and the play button never unlocks.
                startCountdown();
                AppUtils.savePreference(this, "tv_total_coin_balance", "" + apiResponse.getData().getTotalCoinBalance());
                AppUtils.savePreference(this, "total_remaining", "" + apiResponse.getData().getTotalRemaining());
                // This task id is read back by submitSpinResult, so the result request depends on
                // this start response having succeeded.
                AppUtils.savePreference(this, "task_id", apiResponse.getData().getTaskId());
                try {
                    // These three flags are read directly from the raw JSON. If one is missing the
                    // JSONException is printed, and any flags after it in this block are not
                    // saved.
                    AppUtils.savePrefInt(this, "is_hourly_scratch_watch", resultData.getInt("is_hourly_scratch_watch"));
                    AppUtils.savePrefInt(this, "hourly_scratch_min", resultData.getInt("hourly_scratch_min"));
                    AppUtils.savePrefInt(this, "is_lucky_scratch_watch", resultData.getInt("is_lucky_scratch_watch"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), apiResponse.getMessage());
            }
        }
        if (requestCode == 3) {
            ApiResponse apiResponse = new Gson().fromJson(resultData.toString(), ApiResponse.class);
            if (apiResponse.getStatus() == 1) {
                canExit = true;
                AppUtils.savePreference(this, "is_daily_spin_jp_show", "" + apiResponse.getDailySpinJpShow());
                // Adds the won coins to the locally stored balance, falling back to the login
                // response balance if none is stored. Example: stored "120" plus a coin reward of
                // "50" saves "170".
                AppUtils.savePreference(this, "tv_total_coin_balance", "" + (Integer.parseInt(AppUtils.getPreferenceOrDefault(this, "tv_total_coin_balance", dailySpinConfig.getData().getCoinBalance())) + Integer.parseInt(coinReward)));
                // Adds won spin chances the same way. Example: stored "5" plus "3" saves "8", and
                // a coin prize adds "0".
                AppUtils.savePreference(this, "total_remaining", "" + (Integer.parseInt(AppUtils.getPreferenceOrDefault(this, "total_remaining", "0")) + Integer.parseInt(spinChanceReward)));

                pendingIndex = 0;
                pendingCount = 0;
                selectedReward = "";
                // A successful submission ends the screen, so each visit yields at most one
                // recorded spin.
                finish();
            } else {
                // On a rejected submission the user may leave, but the screen stays open with the
                // error shown.
                canExit = true;
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), apiResponse.getMessage());
            }

        }

    }

    @Override
    public void onBackPressed() {
        if (canExit) super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {

            setContentView(R.layout.activity_daily_spin_win_spin);
            requestHelper = new ApiHelper(this);
            spinState = 0;
            canExit = true;
            dailySpinConfig = new Gson().fromJson(AppUtils.getPreference(this, ParamKeys.USER_DATA), UserLoginResponse.class);
            initViews();
            initUnityAds();
            appLovinAd = AppLovinIncentivizedInterstitial.create(this);
            appLovinAd.preload(null);
            setupWheelItems();
            loadBannerAd();
            showWatchVideoDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item finishes without checking canExit, and the item is still passed to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same root and VPN check runs on every return to the screen, not only at creation.
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnityAds.removeListener(this);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onUnityAdsReady(final String placementId) {
        Utilities.runOnUiThread(new Runnable() {
            public void run() {
                switch (placementId) {
                    case "oneTimeDaily":
                        unityPlacementId = placementId;
                        break;
                }
            }
        });
    }

    @Override
    public void onUnityAdsStart(String s) {
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        if (placementId.equals(unityPlacementId)) {
            if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
                wheelView.startLuckyWheelWithTargetIndex(randomSpinIndex());
            } else {
                canExit = true;
                playButtonLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
