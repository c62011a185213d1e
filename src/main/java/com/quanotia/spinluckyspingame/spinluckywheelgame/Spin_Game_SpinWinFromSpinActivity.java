/*
 * Runs a bonus wheel that grants free spins in exchange for watching a rewarded video. On start it
 * loads the user record saved in preferences, prepares three ad networks and a ten-slot wheel,
 * then asks through a dialog whether to take part. Accepting reveals a play button behind a
 * 15-second wait, which ends early once Unity reports its placement ready. Pressing play shows the
 * first ready ad, and finishing it spins the wheel to a random slot. The landing slot's spin count
 * is shown, sent to the server when the dialog closes, and on a success reply added to the locally
 * stored remaining total before the screen closes.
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
import com.quanotia.spinluckyspingame.model.ApiResponse;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;
import com.quanotia.spinluckyspingame.wheel.WheelItem;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.misc.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;

/**
 * Acts as its own wheel-stop, network-reply and Unity Ads listener, so the whole flow runs through
 * callbacks on this one instance.
 */
public class Spin_Game_SpinWinFromSpinActivity extends AppCompatActivity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener,
        IUnityAdsListener {

    ImageView backButton;
    LinearLayout playButton, playViewLayout;
    TextView playText;
    UserLoginResponse userData;
    private AppLovinIncentivizedInterstitial applovinAd;

    /**
     * These two running totals are zeroed after a successful submission in onResponse.
     */
    private int totalWon;
    private int spinBalance;
    private int spinIndex;
    /**
     * Label of the slot the wheel stopped on; set in LuckyRoundItemSelected and parsed as an
     * integer in onResponse, so it must hold a number by the time the reply arrives.
     */
    private String selectedPrize;
    ApiHelper apiClient;
    LuckyWheelView luckyWheel;
    List<WheelItem> spinItems;
    /**
     * Checked when the opening dialog is accepted: zero reveals the play view and starts the
     * countdown, and any other value hides it.
     */
    int rewardPending = 0;

    /**
     * Kept in a field so the Unity ready callback and onDestroy can cancel it.
     */
    CountDownTimer playTimer;
    /**
     * Unity placement the play button shows; it is also the only placement the ready callback
     * reacts to.
     */
    private String rewardVideoId = "lbs_reward_coin_video";

    /**
     * Its rewarded video, loaded in onCreate, is the last fallback for the play button.
     */
    final StartAppAd startAppAd = new StartAppAd(this);

    // Implemented in the native library.
    public native String CallReqest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a flagged device only the blocking alert is shown: no layout, views, ads or wheel are
        // set up, and none of the later steps run.
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
        else {
            this.setContentView(R.layout.activity_spin_lucky_spin_spin_win_from_spin_wheel);
            this.apiClient = new ApiHelper(this);
            this.rewardPending = 0;
            // Restores the signed-in user saved as JSON; its spin total is added to the won amount
            // in showRewardDialog.
            this.userData = new Gson().fromJson(AppUtils.getPreference(this, ParamKeys.USER_DATA), UserLoginResponse.class);
            // Views must be bound before setupSpinItems hands data to the wheel and before the
            // dialog's OK button touches playViewLayout.
            this.initViews();
            this.initUnityAds();
            // AppLovin and StartApp videos are preloaded here so the play button can fall back to
            // them when Unity has nothing ready.
            this.applovinAd = AppLovinIncentivizedInterstitial.create(this);
            this.applovinAd.preload(null);
            startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                @Override public void onReceiveAd(Ad ad) {}
                @Override public void onFailedToReceiveAd(Ad ad) {}
            });
            setupSpinItems();
            loadBannerAd();
            // The dialog opens last, after the play area and wheel already exist.
            showWinFreeSpinDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the device check on each return to the foreground, not just at creation.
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
        // Detaches this instance from Unity's callbacks and stops the countdown, so neither
        // reaches this screen after it is destroyed.
        UnityAds.removeListener(this);
        if (playTimer != null) {
            playTimer.cancel();
        }
    }


    /**
     * Asks the user to watch a video for a free-spin chance. Back presses and outside taps do not
     * close the dialog, so one of its two buttons must be pressed.
     */
    private void showWinFreeSpinDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_reward_alert);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        // The native banner is tied to this dialog and destroyed by whichever button closes it.
        final NativeBannerAd bannerAd = AdHelper.loadNativeBanner(this, dialog);
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvLabel = dialog.findViewById(R.id.tv_lable);


        tvTitle.setText("Win Free Spin");
        tvLabel.setText("Watch video to play Win Spin wheel and get free spin chance");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardPending == 0) {
                    // With no pending reward the play area appears, and the countdown keeps the
                    // button grey while ads have time to load.
                    playViewLayout.setVisibility(View.VISIBLE);
                    startPlayCountdown();
                }
                else {
                    playViewLayout.setVisibility(View.GONE);
                }

                bannerAd.destroy();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        Button btnLater = dialog.findViewById(R.id.btn_later);
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerAd.destroy();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Declining leaves the whole screen, not just the dialog.
                finish();
            }
        });

        // Avoids showing a dialog over an activity that is already closing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void initViews() {
        this.playButton = this.findViewById(R.id.ll_play);
        this.playViewLayout = this.findViewById(R.id.ll_play_view);
        this.playText = this.findViewById(R.id.tv_play);

        this.backButton = this.findViewById(R.id.iv_back);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.luckyWheel = this.findViewById(R.id.luckyWheel);
        this.luckyWheel.setLuckyRoundItemSelectedListener(this);
        // Tries the networks in a fixed order: Unity, then AppLovin, then StartApp, showing only
        // the first one that is ready. If none is ready the press does nothing. Each path spins
        // the wheel only after its ad ends: Unity through onUnityAdsFinish, and the others through
        // the listeners below.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UnityAds.isReady(rewardVideoId)) {
                    UnityAds.show(Spin_Game_SpinWinFromSpinActivity.this, rewardVideoId);
                    playButton.setVisibility(View.GONE);
                }
                else if (applovinAd.isAdReadyToDisplay()) {
                    applovinAd.show(Spin_Game_SpinWinFromSpinActivity.this, null, null, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {
                        }
                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            // The wheel starts as soon as the AppLovin ad is closed.
                            luckyWheel.startLuckyWheelWithTargetIndex(randomWheelIndex());
                        }
                    });
                }
                else if (startAppAd.isReady()) {
                    startAppAd.showAd();
                    playButton.setVisibility(View.GONE);
                    // The listener is attached right after showAd; only a completed video spins
                    // the wheel.
                    startAppAd.setVideoListener(new VideoListener() {
                        @Override
                        public void onVideoCompleted() {
                            luckyWheel.startLuckyWheelWithTargetIndex(randomWheelIndex());
                        }
                    });
                }
            }
        });
    }

    private void loadBannerAd() {
        LinearLayout container = findViewById(R.id.banner_container);
        AdHelper.loadBanner(this, container);
    }

    /**
     * Builds ten slots whose labels cycle 1, 2, 3 and whose colours alternate between two shades.
     * A label is the number of spins awarded when the wheel stops there, so list order decides the
     * prize in LuckyRoundItemSelected, and the count of ten sets the range randomWheelIndex must
     * cover.
     */
    private void setupSpinItems() {
        this.spinItems = new ArrayList<>();
        WheelItem wheelItem = new WheelItem();
        wheelItem.text = "1";
        wheelItem.icon = R.drawable.ic_spin_spin_win_spin;
        wheelItem.color = Color.parseColor("#00243c");
        this.spinItems.add(wheelItem);
        wheelItem = new WheelItem();
        wheelItem.text = "2";
        wheelItem.icon = R.drawable.ic_spin_spin_win_spin;
        wheelItem.color = Color.parseColor("#015382");
        this.spinItems.add(wheelItem);
        wheelItem = new WheelItem();
        wheelItem.text = "3";
        wheelItem.icon = R.drawable.ic_spin_spin_win_spin;
        wheelItem.color = Color.parseColor("#00243c");
        this.spinItems.add(wheelItem);
        wheelItem = new WheelItem();
        wheelItem.text = "1";
        wheelItem.icon = R.drawable.ic_spin_spin_win_spin;
        wheelItem.color = Color.parseColor("#015382");
        this.spinItems.add(wheelItem);
        wheelItem = new WheelItem();
        wheelItem.text = "2";
        wheelItem.icon = R.drawable.ic_spin_spin_win_spin;
        wheelItem.color = Color.parseColor("#00243c");
        this.spinItems.add(wheelItem);
        wheelItem = new WheelItem();
        wheelItem.text = "3";
        wheelItem.icon = R.drawable.ic_spin_spin_win_spin;
        wheelItem.color = Color.parseColor("#015382");
        this.spinItems.add(wheelItem);
        wheelItem = new WheelItem();
        wheelItem.text = "1";
        wheelItem.icon = R.drawable.ic_spin_spin_win_spin;
        wheelItem.color = Color.parseColor("#00243c");
        this.spinItems.add(wheelItem);
        wheelItem = new WheelItem();
        wheelItem.text = "2";
        wheelItem.icon = R.drawable.ic_spin_spin_win_spin;
        wheelItem.color = Color.parseColor("#015382");
        this.spinItems.add(wheelItem);
        wheelItem = new WheelItem();
        wheelItem.text = "3";
        wheelItem.icon = R.drawable.ic_spin_spin_win_spin;
        wheelItem.color = Color.parseColor("#00243c");
        this.spinItems.add(wheelItem);
        wheelItem = new WheelItem();
        wheelItem.text = "1";
        wheelItem.icon = R.drawable.ic_spin_spin_win_spin;
        wheelItem.color = Color.parseColor("#015382");
        this.spinItems.add(wheelItem);
        luckyWheel.setData(spinItems);
    }

    /**
     * Returns 1 to 10: nextInt(10) gives 0 to 9, and the +1 shifts it to count slots from one. For
     * example, a draw of 0 targets slot 1, which LuckyRoundItemSelected maps back to list index 0.
     */
    public int randomWheelIndex() {
        return new Random().nextInt(10) + 1;
    }

    /**
     * Starts Unity Ads with the app's game id and test-mode flag, asks it to load the reward
     * placement, then registers this activity for callbacks. It is called again from
     * onUnityAdsError to retry.
     */
    public void initUnityAds() {
        UnityAds.setDebugMode(false);
        UnityAds.addListener(null);
        UnityAds.initialize(this, AppUtils.UNITY_GAME_ID, AppUtils.UNITY_TEST_MODE,true);
        UnityAds.load("lbs_reward_coin_video");
        UnityAds.addListener(this);
    }

    public void onUnityAdsReady(final String placementId) {
        // The button and label changes are posted to the UI thread because they touch widgets.
        Utilities.runOnUiThread(new Runnable() {
            public void run() {
                switch (placementId) {
                    case "lbs_reward_coin_video":
                        rewardVideoId = placementId;
                        // A ready video ends the wait early; cancelling the countdown stops its
                        // next tick from greying the button again.
                        if (playTimer != null) {
                            playTimer.cancel();
                        }

                        playButton.setClickable(true);
                        playButton.setBackgroundResource(R.drawable.spin_play_bg_green);
                        playText.setText("Watch & Play");
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Converts the one-based slot to a list index. For example, slot 3 becomes index 2, whose
     * label "3" is remembered for onResponse and shown as the prize.
     */
    public void LuckyRoundItemSelected(int index) {
        index = index-1;
        selectedPrize = spinItems.get(index).text;
        showRewardDialog(true, spinItems.get(index).text,false,false);
    }

    /**
     * Shows the won spins and the user's new spin total; only the spins argument changes the text.
     * Closing the dialog is what submits the reward.
     */
    public void showRewardDialog(boolean spin, String spins, boolean canceled, boolean lastDialog) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_lucky_spin_lucky_win_coin_point);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        final NativeBannerAd bannerAd = AdHelper.loadNativeBanner(this, dialog);
        ImageView iv_cong = dialog.findViewById(R.id.iv_cong);
        TextView tv_cong = dialog.findViewById(R.id.tv_cong);
        TextView tv_morespin = dialog.findViewById(R.id.tv_morespin);

        TextView tv_coins = dialog.findViewById(R.id.tv_coins);
        Button btn_close = dialog.findViewById(R.id.btn_close);

        String totalSpins;
        if (spin) {
            iv_cong.setImageResource(R.drawable.spin_small_spinner);
            tv_cong.setText("You won "+spins + " Spin to Play Game");
        }
        else {
            iv_cong.setImageResource(R.drawable.spin_small_spinner);
            tv_cong.setText("You won "+spins + " Spin to Play Game");
        }

        tv_coins.setText(spins);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerAd.destroy();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

               // The server request goes out only when the user closes the dialog.
               submitFreeSpin(spins);
            }
        });

        // Adds the won spins to the user's stored total for display, and both strings must parse
        // as integers. For example, "2" won with "5" on record shows 7. This replaces the count
        // set above before the dialog appears.
        totalSpins = (Integer.parseInt(spins) + Integer.parseInt(userData.getData().getTotalSpins())) +"";

        tv_coins.setText(totalSpins);

        if (!isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Posts a win-free-spin task with the coin, task and bonus rewards at zero and only the spin
     * reward filled in; request code 3 routes the reply to onResponse. An exception while building
     * the address or sending is only printed, so no reply arrives and the screen stays open.
     */
    private void submitFreeSpin(String spin) {
        RequestParams requestParams = new RequestParams();
        ApiRequest apiRequest = new ApiRequest(this,this);
        requestParams.put(ParamKeys.USER_ID, AppUtils.getUserId());
        requestParams.put(ParamKeys.TASK_ID, AppUtils.getPreference(this, "task_id"));
        requestParams.put(ParamKeys.KEY_COIN_REWARD,"0");
        requestParams.put(ParamKeys.KEY_TASK_REWARD, "0");
        requestParams.put("is_win_free_spin", "1");
        requestParams.put("freespinchance", "WinFreeSpinReward");
        requestParams.put(ParamKeys.KEY_BONUS_REWARD,"0");
        requestParams.put(ParamKeys.KEY_SPIN_REWARD, spin);
        try {
            apiRequest.sendRequest(true, ApiHelper.getApiUrl(CallReqest(), this), requestParams, 3);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Any Unity error restarts initialisation, which reloads the placement and registers the
        // listener again.
        initUnityAds();
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Only a fully watched Unity video spins the wheel; skipped or failed playback leaves it
        // still.
        if (finishState == UnityAds.FinishState.COMPLETED) luckyWheel.startLuckyWheelWithTargetIndex(randomWheelIndex());
    }


    /**
     * Disables the play button for 15 seconds and updates its label once a second. When time runs
     * out the button is enabled if any of the three networks has an ad ready; otherwise it stays
     * grey with a retry label.
     */
    public void startPlayCountdown() {
        playTimer = new CountDownTimer(15000L, 1000L) {
                    @SuppressLint("NewApi")
                    public void onFinish() {
                        if (UnityAds.isReady(rewardVideoId) || startAppAd.isReady() || applovinAd.isAdReadyToDisplay()) {
                            playButton.setClickable(true);
                            playButton.setBackgroundResource(R.drawable.spin_play_bg_green);
                            playText.setText("Watch & Play");
                        }
                        else {
                            playButton.setBackgroundResource(R.drawable.spin_play_bg_grey);
                            playButton.setClickable(false);
                            playText.setText("Try Again");
                        }
                    }

                    public void onTick(long millisUntilFinished) {
                        playButton.setBackgroundResource(R.drawable.spin_play_bg_grey);
                        playButton.setClickable(false);
                        // Keeps only the seconds within the current minute, padded to two digits.
                        // For example, 9,200 ms left gives 9 minus 0 and shows "Wait 09 Sec".
                        String time = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        playText.setText("Wait " + time + " Sec");
                    }
                };
        playTimer.start();
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Only replies tagged 3 by submitFreeSpin are handled.
        if (requestCode == 3) {
            ApiResponse apiResponse = new Gson().fromJson(response.toString(), ApiResponse.class);
            if (apiResponse.getStatus() == 1) {
               // Adds the won spins to the locally stored remaining total, which defaults to "0";
               // for example, a stored "4" plus a prize of "3" saves "7". This must run before
               // selectedPrize is cleared below.
               AppUtils.savePreference(this, "total_remaining", (Integer.parseInt(AppUtils.getPreferenceOrDefault(this, "total_remaining", "0")) + Integer.parseInt(this.selectedPrize)) + "");
                this.totalWon = 0;
                this.spinBalance = 0;
                this.selectedPrize = "";
                // The screen closes only once the reward is recorded.
                finish();
            } else {
                // A non-success status keeps the screen open and shows the server's message
                // instead.
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), apiResponse.getMessage());
            }
        }
    }
}
