/*
 * Runs a ten-slice reward wheel that the user may spin only after watching a rewarded video, then
 * reports the won spin count to the server. onCreate blocks rooted or VPN devices, loads the
 * stored user data, wires the views, preloads Unity, AppLovin and StartApp videos, fills the wheel
 * and opens an intro dialog. Accepting that dialog starts a 15-second countdown that keeps the
 * play button disabled until it ends or a Unity video reports ready. A finished video spins the
 * wheel to a random slice, and the slice's value is shown in a win dialog. Closing that dialog
 * submits the reward with request code 3, and onResponse adds it to the stored total and finishes
 * the activity.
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
import android.view.ViewGroup;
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
 * Acts as the listener for wheel stops, server responses and Unity ad events, so those callbacks
 * arrive here.
 */
public class Spin_Game_SpinWinWinFifteenSpinOrCoinActivity extends Activity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener, IUnityAdsListener {

    LuckyWheelView wheelView;
    List<WheelItem> prizes;
    LinearLayout playLayout, playViewLayout;
    TextView playLabel;
    /**
     * Both counters are only reset to zero after the server accepts a reward.
     */
    private int spinCountA, spinCountB;
    /**
     * Text of the slice just won; onResponse parses it as an integer to add to the stored total,
     * so it must be set before the request's reply arrives.
     */
    private String lastReward;
    CountDownTimer countDownTimer;
    UserLoginResponse userData;
    private AppLovinIncentivizedInterstitial appLovinAd;
    /**
     * Read only by the intro dialog's OK button: 0 reveals the play area and starts the countdown,
     * any other value hides it.
     */
    int adState = 0;
    /**
     * Used both for the readiness check and for UnityAds.show; onUnityAdsReady rewrites it with
     * the same placement string it matched.
     */
    private String unityPlacementId = "lbs_reward_coin_video";
    boolean unityInitialized = false;
    ApiHelper apiClient;
    ImageView backButton;
    private int counter;

    /**
     * Created with this activity as its context when the activity object is constructed, before
     * onCreate runs.
     */
    final StartAppAd startAppAd = new StartAppAd(this);

    public native String CallReqest();

    /**
     * Sends a free-spin reward in which coin, task and bonus rewards are "0" and only the spin
     * reward carries the won amount, for example "15".
     */
    private void submitFreeSpinReward(String reward) {
        RequestParams params = new RequestParams();
        ApiRequest apiRequest = new ApiRequest(this, this);
        params.put(ParamKeys.USER_ID, AppUtils.getUserId());
        params.put(ParamKeys.TASK_ID, AppUtils.getPreference(this, "task_id"));
        params.put(ParamKeys.KEY_COIN_REWARD, "0");
        params.put(ParamKeys.KEY_TASK_REWARD, "0");
        params.put("is_win_free_spin", "1");
        params.put("freespinchance", "Win15FreeSpinReward");
        params.put(ParamKeys.KEY_BONUS_REWARD, "0");
        params.put(ParamKeys.KEY_SPIN_REWARD, reward);
        try {
            // Request code 3 is the only code onResponse handles; if building or sending the
            // request throws, the exception is only printed, no reply comes and the activity stays
            // open.
            apiRequest.sendRequest(true, ApiHelper.getApiUrl(CallReqest(), this), params, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void showFreeSpinDialog() {
        @SuppressLint("SetTextI18n") final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_reward_alert);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user must pick OK or Later; Back cannot close it and leave the
        // screen without a choice.
        dialog.setCancelable(false);
        final NativeBannerAd nativeBannerAd = AdHelper.loadNativeBanner(this, dialog);
        Button button = dialog.findViewById(R.id.btn_ok);
        TextView textView_msg_title = dialog.findViewById(R.id.tv_title);
        TextView textView_msg_msg = dialog.findViewById(R.id.tv_lable);
        textView_msg_title.setText("Win 15 Free Spin");
        textView_msg_msg.setText("Watch video to play Win 15 Free Spin wheel and get free spin chance");
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With adState at 0 the play area appears and the 15-second wait begins; the play
                // button stays disabled until the timer or a Unity ready event enables it.
                if (adState == 0) {
                    playViewLayout.setVisibility(View.VISIBLE);
                    startCountdown();
                } else {
                    playViewLayout.setVisibility(View.GONE);
                }
                // The native banner loaded into this dialog is destroyed before the dialog is
                // dismissed.
                nativeBannerAd.destroy();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nativeBannerAd.destroy();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Declining closes the whole activity, not just the dialog.
                finish();
            }
        });
        // Showing a dialog on an activity that is already finishing can fail with a bad window
        // token, so it is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void bindViews() {

        playLayout = findViewById(R.id.ll_play);
        playViewLayout = findViewById(R.id.ll_play_view);
        playLabel = findViewById(R.id.tv_play);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        wheelView = findViewById(R.id.luckyWheel);
        wheelView.setLuckyRoundItemSelectedListener(this);

        // Show the first ready rewarded video (Unity, AppLovin, StartApp) and spin the wheel afterwards
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries networks in a fixed order: Unity, then AppLovin, then StartApp; if none is
                // ready the click does nothing. With Unity the wheel is spun later in
                // onUnityAdsFinish, only when the video completes.
                if (UnityAds.isReady(unityPlacementId)) {
                    UnityAds.show(Spin_Game_SpinWinWinFifteenSpinOrCoinActivity.this, unityPlacementId);
                    playLayout.setVisibility(View.GONE);
                } else if (appLovinAd.isAdReadyToDisplay()) {
                    appLovinAd.show(Spin_Game_SpinWinWinFifteenSpinOrCoinActivity.this, null, null, new AppLovinAdDisplayListener() {
                        public void adDisplayed(AppLovinAd appLovinAd) {
                        }

                        public void adHidden(AppLovinAd appLovinAd) {
                            wheelView.startLuckyWheelWithTargetIndex(pickRandomIndex());
                        }
                    });
                } else if (startAppAd.isReady()) {
                    startAppAd.showAd();
                    playLayout.setVisibility(View.GONE);
                    startAppAd.setVideoListener(new VideoListener() {
                        @Override
                        public void onVideoCompleted() {
                            wheelView.startLuckyWheelWithTargetIndex(pickRandomIndex());

                        }
                    });
                }


            }
        });
    }

    private void loadBannerAd() {
        AdHelper.loadBanner(this, findViewById(R.id.banner_container));
    }

    /**
     * Builds ten slices with alternating colours; slices 4 and 9 hold "15" and the other eight
     * hold "1", so a uniform random target gives "15" two times in ten.
     */
    private void setupWheelItems() {
        prizes = new ArrayList<>();

        WheelItem item1 = new WheelItem();
        item1.text = "1";
        item1.icon = R.drawable.ic_spin_spin_win_spin;
        item1.color = Color.parseColor("#00243c");
        prizes.add(item1);

        WheelItem item2 = new WheelItem();
        item2.text = "1";
        item2.icon = R.drawable.ic_spin_spin_win_spin;
        item2.color = Color.parseColor("#015382");
        prizes.add(item2);

        WheelItem item3 = new WheelItem();
        item3.text = "1";
        item3.icon = R.drawable.ic_spin_spin_win_spin;
        item3.color = Color.parseColor("#00243c");
        prizes.add(item3);

        WheelItem item4 = new WheelItem();
        item4.text = "15";
        item4.icon = R.drawable.ic_spin_spin_win_spin;
        item4.color = Color.parseColor("#015382");
        prizes.add(item4);

        WheelItem item5 = new WheelItem();
        item5.text = "1";
        item5.icon = R.drawable.ic_spin_spin_win_spin;
        item5.color = Color.parseColor("#00243c");
        prizes.add(item5);

        WheelItem item6 = new WheelItem();
        item6.text = "1";
        item6.icon = R.drawable.ic_spin_spin_win_spin;
        item6.color = Color.parseColor("#015382");
        prizes.add(item6);

        WheelItem item7 = new WheelItem();
        item7.text = "1";
        item7.icon = R.drawable.ic_spin_spin_win_spin;
        item7.color = Color.parseColor("#00243c");
        prizes.add(item7);

        WheelItem item8 = new WheelItem();
        item8.text = "1";
        item8.icon = R.drawable.ic_spin_spin_win_spin;
        item8.color = Color.parseColor("#015382");
        prizes.add(item8);

        WheelItem item9 = new WheelItem();
        item9.text = "15";
        item9.icon = R.drawable.ic_spin_spin_win_spin;
        item9.color = Color.parseColor("#00243c");
        prizes.add(item9);

        WheelItem item10 = new WheelItem();
        item10.text = "1";
        item10.icon = R.drawable.ic_spin_spin_win_spin;
        item10.color = Color.parseColor("#015382");
        prizes.add(item10);
        // The wheel must get its data before any spin, because target indexes refer to positions
        // in this list.
        wheelView.setData(prizes);
    }

    @Override
    public void LuckyRoundItemSelected(int index) {
        // The wheel reports a 1-based index, hence index - 1; for example index 4 reads prizes[3],
        // which is "15".
        lastReward = prizes.get(index - 1).text;
        showWinDialog(true, prizes.get(index - 1).text, false, false);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Only the reward submission from submitFreeSpinReward uses code 3.
        if (requestCode == 3) {
            ApiResponse result = new Gson().fromJson(response.toString(), ApiResponse.class);
            if (result.getStatus() == 1) {
                // Adds the won amount to the stored "total_remaining", treating a missing value as
                // "0"; for example a stored "3" and lastReward "15" save "18".
                AppUtils.savePreference(Spin_Game_SpinWinWinFifteenSpinOrCoinActivity.this, "total_remaining", "" + (Integer.parseInt(AppUtils.getPreferenceOrDefault(Spin_Game_SpinWinWinFifteenSpinOrCoinActivity.this, "total_remaining", "0")) + Integer.parseInt(lastReward)));
                spinCountA = 0;
                spinCountB = 0;
                lastReward = "";
                finish();
            } else {
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), result.getMessage());
            }
        }

    }

    /**
     * nextInt(10) gives 0 to 9, so the result is 1 to 10, matching the wheel's 1-based slices.
     */
    public int pickRandomIndex() {
        return (new Random()).nextInt(10) + 1;
    }

    public void initUnityAds() {
        unityInitialized = true;
        UnityAds.setDebugMode(false);
        // The activity is registered as a listener only after initialize and load have been
        // called.
        UnityAds.addListener(null);
        UnityAds.initialize(this, AppUtils.UNITY_GAME_ID, AppUtils.UNITY_TEST_MODE, true);
        UnityAds.load("lbs_reward_coin_video");
        UnityAds.addListener(this);
    }


    /**
     * Only prize is used for the text; the other parameters do not change what is shown.
     */
    @SuppressLint("SetTextI18n")
    public void showWinDialog(final boolean isWin, final String prize, final boolean isFreePaytm, boolean isFreeCool) {

        @SuppressLint("SetTextI18n") final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_lucky_spin_lucky_win_coin_point);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        final NativeBannerAd nativeBannerAd = AdHelper.loadNativeBanner(this, dialog);
        ImageView imageView_icon = dialog.findViewById(R.id.iv_cong);
        TextView textView_msg_title = dialog.findViewById(R.id.tv_cong);
        TextView textView_more_msg = dialog.findViewById(R.id.tv_morespin);
        TextView textView_coin = dialog.findViewById(R.id.tv_coins);
        Button button = dialog.findViewById(R.id.btn_close);

        if (isWin) {
            imageView_icon.setImageResource(R.drawable.spin_small_spinner);
            textView_msg_title.setText("You won " + prize + " Spin to Play Game");
        } else {
            imageView_icon.setImageResource(R.drawable.spin_small_spinner);
            textView_msg_title.setText("You won " + prize + " Spin to Play Game");
        }
        textView_coin.setText(prize);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nativeBannerAd.destroy();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Submission starts only when the user closes this dialog, so dismissing it is
                // what sends the reward.
                submitFreeSpinReward(prize);
            }
        });

        // Shows the user's stored spin total plus the prize, replacing the plain prize set above;
        // for example prize "15" and total "20" show "35". Both strings must parse as integers.
        String totalSpins = (Integer.parseInt(prize) + Integer.parseInt(userData.getData().getTotalSpins())) + "";
        textView_coin.setText(totalSpins);

        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void startCountdown() {
        // Counts down 15 seconds in 1-second ticks; each tick keeps the play button grey and
        // unclickable.
        countDownTimer = new CountDownTimer(15000L, 1000L) {

            @SuppressLint("NewApi")
            public void onFinish() {
                // When the wait ends, the button turns green and clickable if any of the three
                // networks has a video ready; otherwise it stays grey and reads "Try Again".
                if (UnityAds.isReady(unityPlacementId) || startAppAd.isReady() || appLovinAd.isAdReadyToDisplay()) {
                    playLayout.setClickable(true);
                    playLayout.setBackgroundResource(R.drawable.spin_play_bg_green);
                    playLabel.setText("Watch & Play");
                } else {
                    playLayout.setBackgroundResource(R.drawable.spin_play_bg_grey);
                    playLayout.setClickable(false);
                    playLabel.setText("Try Again");
                }
            }

            public void onTick(long millisUntilFinished) {
                playLayout.setBackgroundResource(R.drawable.spin_play_bg_grey);
                playLayout.setClickable(false);
                // Keeps only the seconds within the current minute; for 9500 ms left, 9 seconds
                // minus 0 minutes gives "09".
                String seconds = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                playLabel.setText("Wait " + seconds + " Sec");
            }
        }.start();

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted device or an active VPN a blocking alert is shown and setup stops, so no
        // views, ads or wheel are created.
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        } else {
            setContentView(R.layout.activity_spin_lucky_spin_win_fifteen_spin);
            apiClient = new ApiHelper(this);
            // Stored user data is parsed here; showWinDialog later reads the user's total spins
            // from it.
            userData = new Gson().fromJson(AppUtils.getPreference(this, ParamKeys.USER_DATA), UserLoginResponse.class);
            bindViews();
            initUnityAds();
            appLovinAd = AppLovinIncentivizedInterstitial.create(this);
            // Ads are preloaded before the intro dialog so they can be ready when the countdown
            // ends.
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
            // The intro dialog opens last, after the views, wheel and ads it relies on are set up.
            showFreeSpinDialog();
        }
    }

    /**
     * For the Up button the activity finishes, but the event is still passed to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The root and VPN check runs again on every resume, not only at creation.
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
        // Removing the listener and cancelling the timer stop callbacks from touching this
        // activity's views after it is destroyed.
        UnityAds.removeListener(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Any Unity error triggers a full re-initialization, which also loads the placement again.
        initUnityAds();
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Skipped or errored videos do not spin the wheel; only a completed one does.
        if (finishState == UnityAds.FinishState.COMPLETED) wheelView.startLuckyWheelWithTargetIndex(pickRandomIndex());
    }


    @Override
    public void onUnityAdsReady(final String placementId) {
        // Runs on the UI thread because it changes the play button's views.
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (placementId) {
                    // Only this placement is handled; it cancels the countdown early and enables
                    // the play button at once.
                    case "lbs_reward_coin_video":
                        unityPlacementId = placementId;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        playLayout.setClickable(true);
                        playLayout.setBackgroundResource(R.drawable.spin_play_bg_green);
                        playLabel.setText("Watch & Play");
                        break;
                }
            }
        });
    }
}
