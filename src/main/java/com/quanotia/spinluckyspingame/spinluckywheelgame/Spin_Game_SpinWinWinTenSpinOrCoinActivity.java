/*
 * A full-screen game screen where the player watches a rewarded video to spin a ten-slot wheel for
 * free spins, then sends the won count to the server. onCreate loads the stored user data, binds
 * views, starts loading Unity, AppLovin and StartApp video ads, fills the wheel and opens an intro
 * dialog. Choosing OK starts a 15-second wait on the play button. A finished ad spins the wheel to
 * a random slot, and the slot's value goes to the reward dialog. Closing that dialog sends a
 * request with code 3. On success onResponse adds the stored lastReward to the saved
 * "total_remaining" count and closes the screen.
 */
package com.quanotia.spinluckyspingame.spinluckywheelgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.wheel.WheelItem;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;
import com.quanotia.spinluckyspingame.model.ApiResponse;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.ads.AdHelper;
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

public class Spin_Game_SpinWinWinTenSpinOrCoinActivity extends Activity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener, IUnityAdsListener {
    ImageView backButton;
    LuckyWheelView luckyWheel;
    List<WheelItem> wheelItems;
    UserLoginResponse userConfig;
    /**
     * Text of the slot the wheel last stopped on. It is set in LuckyRoundItemSelected and parsed
     * as an integer in onResponse, so it must hold a numeric string by then.
     */
    private String lastReward;
    ApiHelper apiHelper;
    /**
     * Only ever reset to zero in onResponse, like pendingCoinCount below.
     */
    private int pendingSpinCount;
    private int pendingCoinCount;
    private int spinIndex;
    final StartAppAd startAppAd = new StartAppAd(this);
    CountDownTimer countDownTimer;
    /**
     * Placement checked before a Unity video is shown. onUnityAdsReady reassigns it only for a
     * matching placement, so the value never actually changes.
     */
    private String unityPlacementId = "lbs_reward_coin_video";
    /**
     * onCreate sets this to 0, and the intro dialog's OK button reveals the play view and starts
     * the countdown only while it is 0.
     */
    int adState = 0;
    boolean unityInitialized = false;
    LinearLayout playLayout, playViewLayout;
    TextView playText;

    private AppLovinIncentivizedInterstitial appLovinAd;

    /**
     * Reports a wheel win to the server. Coin, task and bonus rewards are sent as "0" and only the
     * spin reward carries the won amount. The URL is built from CallReqest through
     * ApiHelper.getApiUrl, and request code 3 is the one onResponse acts on.
     */
    private void requestFreeSpinReward(String spins) {
        RequestParams requestParams = new RequestParams();
        ApiRequest serverRequest = new ApiRequest(this, this);
        requestParams.put(ParamKeys.REQUEST_ID, AppUtils.generateRequestId());
        requestParams.put(ParamKeys.TASK_ID, AppUtils.getPreference(this, "task_id"));
        requestParams.put(ParamKeys.KEY_COIN_REWARD, "0");
        requestParams.put(ParamKeys.KEY_TASK_REWARD, "0");
        requestParams.put("is_win_free_spin", "1");
        requestParams.put("freespinchance", "Win10FreeSpinReward");
        requestParams.put(ParamKeys.KEY_BONUS_REWARD, "0");
        requestParams.put(ParamKeys.KEY_SPIN_REWARD, spins);

        try {
            serverRequest.sendRequest(true, ApiHelper.getApiUrl(CallReqest(), this), requestParams, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog the user cannot cancel, so they must choose OK or Later. Later closes the
     * whole activity. Both buttons destroy the dialog's native banner ad before dismissing it.
     */
    private void showFreeSpinDialog() {
        final Dialog freeSpinDialog = new Dialog(this);
        freeSpinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        freeSpinDialog.setContentView(R.layout.dialog_spin_reward_alert);
        freeSpinDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        freeSpinDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        freeSpinDialog.setCancelable(false);
        final NativeBannerAd nativeBannerAd = AdHelper.loadNativeBanner(this, freeSpinDialog);

        final Button okButton = freeSpinDialog.findViewById(R.id.btn_ok);
        final TextView titleView = freeSpinDialog.findViewById(R.id.tv_title);
        final TextView labelView = freeSpinDialog.findViewById(R.id.tv_lable);
        titleView.setText("Win 10 Free Spin");
        labelView.setText("Watch video to play Win 10 Free Spin and get free spin chance");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adState == 0) {
                    playViewLayout.setVisibility(View.VISIBLE);
                    startPlayCountdown();
                } else {
                    playViewLayout.setVisibility(View.GONE);
                }
                nativeBannerAd.destroy();
                if (null != freeSpinDialog && freeSpinDialog.isShowing()) {
                    freeSpinDialog.dismiss();
                }
            }
        });
        final Button laterButton = freeSpinDialog.findViewById(R.id.btn_later);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeBannerAd.destroy();
                if (null != freeSpinDialog && freeSpinDialog.isShowing()) {
                    freeSpinDialog.dismiss();
                }
                finish();
            }
        });
        // Skips showing when the activity is already finishing, since a dialog cannot attach to a
        // window that is being torn down.
        if (!isFinishing()) {
            freeSpinDialog.show();
        }
    }


    /**
     * Finds the views and wires the play button. The button tries Unity first, then AppLovin, then
     * StartApp. If none of them has a video ready, a click does nothing.
     */
    private void bindViews() {
        playLayout = findViewById(R.id.ll_play);
        playViewLayout = findViewById(R.id.ll_play_view);
        playText = findViewById(R.id.tv_play);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        luckyWheel = findViewById(R.id.luckyWheel);
        luckyWheel.setLuckyRoundItemSelectedListener(this);


        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On this path the wheel is not spun here; onUnityAdsFinish spins it, and only
                // when the video completes.
                if (UnityAds.isReady(unityPlacementId)) {
                    UnityAds.show(Spin_Game_SpinWinWinTenSpinOrCoinActivity.this, unityPlacementId);
                    playLayout.setVisibility(View.GONE);
                } else {
                    if (appLovinAd.isAdReadyToDisplay()) {

                        appLovinAd.show(Spin_Game_SpinWinWinTenSpinOrCoinActivity.this, null, null, new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {

                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                // The spin starts as soon as the AppLovin ad is dismissed.
                                luckyWheel.startLuckyWheelWithTargetIndex(pickRandomSlot());
                            }
                        });
                    } else {
                        if (startAppAd.isReady()) {
                            startAppAd.showAd();
                            playLayout.setVisibility(View.GONE);
                            // The listener is attached after showAd, and the wheel spins only on
                            // onVideoCompleted.
                            startAppAd.setVideoListener(new VideoListener() {
                                @Override
                                public void onVideoCompleted() {
                                    luckyWheel.startLuckyWheelWithTargetIndex(pickRandomSlot());
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void loadBannerAd() {
        LinearLayout adLayout = findViewById(R.id.banner_container);
        AdHelper.loadBanner(this, adLayout);
    }


    /**
     * Builds ten slots in alternating colours. Positions 3 and 6 (1-based) are worth 10 and the
     * other eight are worth 1. Each text is later parsed as an integer, so it must stay numeric.
     */
    private void setupWheelItems() {
        wheelItems = new ArrayList<>();

        WheelItem item1 = new WheelItem();
        item1.text = "1";
        item1.icon = R.drawable.ic_spin_spin_win_spin;
        item1.color = Color.parseColor("#00243c");
        wheelItems.add(item1);

        WheelItem item2 = new WheelItem();
        item2.text = "1";
        item2.icon = R.drawable.ic_spin_spin_win_spin;
        item2.color = Color.parseColor("#015382");
        wheelItems.add(item2);

        WheelItem item3 = new WheelItem();
        item3.text = "10";
        item3.icon = R.drawable.ic_spin_spin_win_spin;
        item3.color = Color.parseColor("#00243c");
        wheelItems.add(item3);

        WheelItem item4 = new WheelItem();
        item4.text = "1";
        item4.icon = R.drawable.ic_spin_spin_win_spin;
        item4.color = Color.parseColor("#015382");
        wheelItems.add(item4);

        WheelItem item5 = new WheelItem();
        item5.text = "1";
        item5.icon = R.drawable.ic_spin_spin_win_spin;
        item5.color = Color.parseColor("#00243c");
        wheelItems.add(item5);

        WheelItem item6 = new WheelItem();
        item6.text = "10";
        item6.icon = R.drawable.ic_spin_spin_win_spin;
        item6.color = Color.parseColor("#015382");
        wheelItems.add(item6);

        WheelItem item7 = new WheelItem();
        item7.text = "1";
        item7.icon = R.drawable.ic_spin_spin_win_spin;
        item7.color = Color.parseColor("#00243c");
        wheelItems.add(item7);

        WheelItem item8 = new WheelItem();
        item8.text = "1";
        item8.icon = R.drawable.ic_spin_spin_win_spin;
        item8.color = Color.parseColor("#015382");
        wheelItems.add(item8);

        WheelItem item9 = new WheelItem();
        item9.text = "1";
        item9.icon = R.drawable.ic_spin_spin_win_spin;
        item9.color = Color.parseColor("#00243c");
        wheelItems.add(item9);

        WheelItem item10 = new WheelItem();
        item10.text = "1";
        item10.icon = R.drawable.ic_spin_spin_win_spin;
        item10.color = Color.parseColor("#015382");
        wheelItems.add(item10);

        // List order defines the wheel's slot numbering. Slot n is wheelItems.get(n - 1).
        luckyWheel.setData(wheelItems);
    }


    // Called by the wheel with the 1-based index of the slot it stopped on.
    @Override
    public void LuckyRoundItemSelected(int index) {
        // Converts the wheel's 1-based index to a list position. For example, index 3 reads
        // wheelItems.get(2), whose text is "10".
        lastReward = wheelItems.get(index - 1).text;
        showRewardDialog(true, wheelItems.get(index - 1).text, false, false);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {

        // Responses with any other request code are ignored.
        if (requestCode == 3) {
            ApiResponse apiResponse = new Gson().fromJson(response.toString(), ApiResponse.class);
            if (apiResponse.getStatus() == 1) {
                // Reads the saved total, using "0" when none is stored, and adds the won spins.
                // For example, stored "5" plus lastReward "10" saves "15". The screen then closes.
                AppUtils.savePreference(this, "total_remaining", (Integer.parseInt(AppUtils.getPreferenceOrDefault(this, "total_remaining", "0")) + Integer.parseInt(lastReward)) + "");
                pendingSpinCount = 0;
                pendingCoinCount = 0;
                lastReward = "";
                finish();
            } else {
                // On a non-1 status the server's message is shown and the activity stays open,
                // with lastReward kept.
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), apiResponse.getMessage());
            }
        }
    }

    /**
     * nextInt(10) gives 0 to 9, and adding 1 gives 1 to 10. That matches the wheel's 1-based
     * target index and its ten slots, so each slot has a 1-in-10 chance. Two of the ten slots are
     * worth 10.
     */
    public int pickRandomSlot() {
        return new Random().nextInt(10) + 1;
    }

    /**
     * Implemented in native code. requestFreeSpinReward passes the string it returns to
     * ApiHelper.getApiUrl.
     */
    public native String CallReqest();

    /**
     * Starts the Unity SDK and loads the rewarded placement. This activity is registered as
     * listener after initialize and load, and from then on onUnityAdsReady and onUnityAdsFinish
     * drive the play button and the spin.
     */
    public void initUnityAds() {
        unityInitialized = true;
        UnityAds.setDebugMode(false);
        UnityAds.addListener(null);
        UnityAds.initialize(this, AppUtils.UNITY_GAME_ID, AppUtils.UNITY_TEST_MODE, true);
        UnityAds.load("lbs_reward_coin_video");
        UnityAds.addListener(this);
    }

    /**
     * Shows the won spins and wires Close to send the won amount to the server. Only winSpin and
     * coins affect what is shown, and both branches of winSpin set the same image and text.
     */
    public void showRewardDialog(boolean winSpin, final String coins, boolean show, boolean isShowBottom) {
        final Dialog rewardDialog = new Dialog(this);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.setContentView(R.layout.dialog_spin_lucky_spin_lucky_win_coin_point);
        rewardDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rewardDialog.setCancelable(false);
        final NativeBannerAd nativeBannerAd = AdHelper.loadNativeBanner(this, rewardDialog);

        ImageView imageView = rewardDialog.findViewById(R.id.iv_cong);
        final TextView textView = rewardDialog.findViewById(R.id.tv_cong);
        final TextView spinText = rewardDialog.findViewById(R.id.tv_morespin);
        TextView textCoin = rewardDialog.findViewById(R.id.tv_coins);
        Button buttonClose = rewardDialog.findViewById(R.id.btn_close);
        if (winSpin) {
            imageView.setImageResource(R.drawable.spin_small_spinner);
            textView.setText("You won " + coins + " Spin to Play Game");
        } else {
            imageView.setImageResource(R.drawable.spin_small_spinner);
            textView.setText("You won " + coins + " Spin to Play Game");
        }
        textCoin.setText(coins);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeBannerAd.destroy();
                if (null != rewardDialog && rewardDialog.isShowing()) {
                    rewardDialog.dismiss();
                }

                requestFreeSpinReward(coins);
            }
        });
        // Displays the won spins plus the user's stored total spins. For example, coins "10" and
        // total "4" show "14". The request still sends only coins. Both values must be integer
        // strings, or parseInt throws.
        String totalSpins = (Integer.parseInt(coins) + Integer.parseInt(userConfig.getData().getTotalSpins())) + "";
        textCoin.setText(totalSpins);
        if (!isFinishing()) {
            rewardDialog.show();
        }
    }


    /**
     * Runs a 15-second countdown in 1-second ticks. The play button stays grey and unclickable
     * until the countdown ends or onUnityAdsReady cancels it.
     */
    public void startPlayCountdown() {
        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                playLayout.setBackgroundResource(R.drawable.spin_play_bg_grey);
                playLayout.setClickable(false);
                // Shows the seconds within the current minute, padded to two digits. For example,
                // 14300 ms gives 14 − 0 = 14, so the label reads "Wait 14 Sec".
                String time = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                playText.setText("Wait " + time + " Sec");
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                // The button is enabled if any one of the three networks has a video ready.
                // Otherwise the user sees "Try Again" and cannot press it.
                if (UnityAds.isReady(unityPlacementId) || startAppAd.isReady() || appLovinAd.isAdReadyToDisplay()) {
                    playLayout.setClickable(true);
                    playLayout.setBackgroundResource(R.drawable.spin_play_bg_green);
                    playText.setText("Watch & Play");
                } else {
                    playLayout.setBackgroundResource(R.drawable.spin_play_bg_grey);
                    playLayout.setClickable(false);
                    playText.setText("Try Again");
                }
            }
        }.start();
    }

    /**
     * When root or VPN is detected, only a blocking alert is shown and no layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_spin_lucky_spin_win_ten_spin);
            apiHelper = new ApiHelper(this);

            adState = 0;
            // Parses the login data saved in preferences. showRewardDialog reads the user's total
            // spins from it.
            userConfig = new Gson().fromJson(AppUtils.getPreference(this, ParamKeys.USER_DATA), UserLoginResponse.class);

            // Must run before initUnityAds, because the Unity ready callback updates playLayout
            // and playText. Must also run before setupWheelItems, which needs luckyWheel.
            bindViews();
            initUnityAds();
            appLovinAd = AppLovinIncentivizedInterstitial.create(this);
            appLovinAd.preload(null);
            startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {

                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {

                }
            });
            setupWheelItems();
            loadBannerAd();
            showFreeSpinDialog();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Repeats the root/VPN check every time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        // Unregisters so the Unity SDK stops calling into this destroyed activity.
        UnityAds.removeListener(this);
        if (countDownTimer != null) {
            // Cancelling the timer stops onTick and onFinish from touching views after
            // destruction.
            countDownTimer.cancel();
        }
    }

    /**
     * The SDK may call this off the main thread, so the view changes are posted to the UI thread.
     */
    @Override
    public void onUnityAdsReady(final String placementId) {
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (placementId) {
                    case "lbs_reward_coin_video":
                        unityPlacementId = placementId;
                        if (countDownTimer != null) {
                            // The countdown is cancelled so its onTick does not turn the button
                            // grey again after it has been enabled here.
                            countDownTimer.cancel();
                        }
                        playLayout.setClickable(true);
                        playLayout.setBackgroundResource(R.drawable.spin_play_bg_green);
                        playText.setText("Watch & Play");
                        break;
                }
            }
        });
    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        // Only a completed video spins the wheel. Skipped or errored videos leave it idle.
        if (finishState == UnityAds.FinishState.COMPLETED) luckyWheel.startLuckyWheelWithTargetIndex(pickRandomSlot());
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }
}
