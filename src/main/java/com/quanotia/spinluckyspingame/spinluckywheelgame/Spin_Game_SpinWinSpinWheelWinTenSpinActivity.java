/*
 * Runs a ten-slot reward wheel that grants extra spins after the user watches a rewarded video. On
 * create it blocks rooted or VPN devices. Otherwise it binds the views, starts loading Unity,
 * AppLovin and StartApp rewarded ads, fills the wheel and shows an intro dialog whose OK button
 * starts a 15-second wait on the play button. Tapping play shows the first ready network's video,
 * and that network's completion callback spins the wheel to a random slot. The wheel's selection
 * callback opens a result dialog whose close button posts the won spins under request code 3. A
 * successful response adds them to the locally stored remaining total and closes the screen.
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
import com.quanotia.spinluckyspingame.wheel.WheelItem;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;
import com.quanotia.spinluckyspingame.ads.AdHelper;
import com.quanotia.spinluckyspingame.model.ApiResponse;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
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

public class Spin_Game_SpinWinSpinWheelWinTenSpinActivity extends Activity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener, IUnityAdsListener
{
    LuckyWheelView wheelView;

    /**
     * The ten wheel slots built by setupWheelItems. The wheel reports 1-based indices, so slot n
     * is rewardItems.get(n - 1).
     */
    List<WheelItem> rewardItems;

    /**
     * Play button. It is hidden as soon as an ad is shown, which keeps it from being tapped again
     * during that spin. It is greyed or enabled by the countdown and by the Unity readiness
     * callback.
     */
    LinearLayout playButtonLayout;

    LinearLayout playViewLayout;

    TextView playButtonText;

    private int spinCount;
    private int selectedIndex;
    private int pendingSpin;

    UserLoginResponse userInfo;
    ApiHelper apiHelper;

    ImageView backButton;

    CountDownTimer countDownTimer;

    /**
     * Text of the slot the wheel last landed on. It is kept so onResponse can add it to the stored
     * total after the server confirms, and it is parsed as an int there.
     */
    private String lastReward;
    private AppLovinIncentivizedInterstitial applovinAd;

    /**
     * Set to 0 in onCreate and not changed elsewhere in this class, so the intro dialog's OK
     * button takes the branch that shows the play view and starts the countdown.
     */
    int playState = 0;

    /**
     * Unity placement checked by the play button and the countdown; onUnityAdsReady writes the
     * same placement id back here when that placement reports ready.
     */
    private String unityPlacementId = "lbs_reward_coin_video";

    /**
     * Created during field initialisation with this activity as context, then loaded for rewarded
     * video in onCreate.
     */
    final StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Posts the won spin count as the spin reward, with coin, task and bonus rewards set to 0 and
     * the free-spin flags set, using the stored user and task ids. The reply arrives in onResponse
     * under request code 3. An exception while building or sending is only printed, so the user
     * sees nothing and the screen stays open.
     */
    private void requestFreeSpin(String point)
    {
        RequestParams params = new RequestParams();
        ApiRequest apiRequest = new ApiRequest(this, this);
        params.put(ParamKeys.USER_ID, AppUtils.getUserId());
        params.put(ParamKeys.TASK_ID, AppUtils.getPreference(this, "task_id"));
        params.put(ParamKeys.KEY_COIN_REWARD, "0");
        params.put(ParamKeys.KEY_TASK_REWARD, "0");
        params.put("is_win_free_spin", "1");
        params.put("freespinchance", "Win4FreeSpinReward");
        params.put(ParamKeys.KEY_BONUS_REWARD, "0");
        params.put(ParamKeys.KEY_SPIN_REWARD, point);
        try
        {
            // The endpoint string comes from the native CallReqest method and is turned into a URL
            // by ApiHelper.getApiUrl.
            apiRequest.sendRequest(true, ApiHelper.getApiUrl(CallReqest(), this), params, 3);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Intro dialog shown at the end of onCreate. It cannot be cancelled by back or outside taps,
     * so the user must pick OK to stay or Later to leave.
     */
    private void showWinFreeSpinDialog()
    {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_reward_alert);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        // The native banner loads into this dialog and is destroyed by whichever button closes it.
        final NativeBannerAd nativeAd = AdHelper.loadNativeBanner(Spin_Game_SpinWinSpinWheelWinTenSpinActivity.this, dialog);

        Button btnOk = dialog.findViewById(R.id.btn_ok);
        TextView titleView = dialog.findViewById(R.id.tv_title);
        TextView tvLabel = dialog.findViewById(R.id.tv_lable);

        titleView.setText("Win 4 Free Spin");

        tvLabel.setText("Watch video to play Win 4 Free Spin wheel and get free spin chance");

        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // playState is 0 from onCreate, so OK reveals the play view and starts the
                // 15-second countdown; the other branch only hides the view.
                if (playState == 0)
                {
                    playViewLayout.setVisibility(View.VISIBLE);
                    startCountdown();
                }
                else
                {
                    playViewLayout.setVisibility(View.GONE);
                }

                nativeAd.destroy();

                if (dialog != null)
                {
                    if (dialog.isShowing()) dialog.dismiss();
                }

            }
        });

        Button btnLater = dialog.findViewById(R.id.btn_later);
        btnLater.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                nativeAd.destroy();

                if (dialog != null)
                {
                    if (dialog.isShowing()) dialog.dismiss();
                }

                // Later closes the whole activity, not just the dialog.
                finish();

            }
        });

        // Skipped when the activity is already finishing, so no dialog is attached to a closing
        // window.
        if (!isFinishing()) dialog.show();
    }

    /**
     * Binds the views and wires back navigation and the play button. It registers this activity as
     * the wheel's listener so LuckyRoundItemSelected fires when a spin stops.
     */
    private void initViews()
    {
        playButtonLayout = findViewById(R.id.ll_play);
        playViewLayout = findViewById(R.id.ll_play_view);

        playButtonText = findViewById(R.id.tv_play);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        wheelView = findViewById(R.id.luckyWheel);
        wheelView.setLuckyRoundItemSelectedListener(this);

        playButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Networks are tried in a fixed order: Unity, then AppLovin, then StartApp, and
                // only the first ready one is shown. The spin starts in onUnityAdsFinish for
                // Unity, when the ad is hidden for AppLovin, and on video completion for StartApp.
                // If none is ready, the tap does nothing and the button stays visible.
                if (UnityAds.isReady(unityPlacementId))
                {
                    UnityAds.show(Spin_Game_SpinWinSpinWheelWinTenSpinActivity.this, unityPlacementId);
                    playButtonLayout.setVisibility(View.GONE);
                }
                else if (applovinAd.isAdReadyToDisplay())
                {
                    playButtonLayout.setVisibility(View.GONE);
                    applovinAd.show(Spin_Game_SpinWinSpinWheelWinTenSpinActivity.this, null, null, new AppLovinAdDisplayListener()
                    {
                        @Override
                        public void adDisplayed(AppLovinAd ad)
                        {

                        }

                        @Override
                        public void adHidden(AppLovinAd ad)
                        {
                            // Spins when the AppLovin ad is closed; this listener has no
                            // completion check.
                            wheelView.startLuckyWheelWithTargetIndex(randomWheelIndex());
                        }
                    });
                }
                else if (startAppAd.isReady())
                {
                    // Show Rewarded Video ad
                    startAppAd.showAd();
                    playButtonLayout.setVisibility(View.GONE);
                    // The listener is attached after showAd, and the spin starts only in
                    // onVideoCompleted.
                    startAppAd.setVideoListener(new VideoListener()
                    {
                        @Override
                        public void onVideoCompleted()
                        {
                            wheelView.startLuckyWheelWithTargetIndex(randomWheelIndex());
                        }
                    });
                }
            }
        });
    }

    private void loadBannerAd()
    {
        LinearLayout container = findViewById(R.id.banner_container);
        AdHelper.loadBanner(Spin_Game_SpinWinSpinWheelWinTenSpinActivity.this, container);
    }

    /**
     * Builds the ten slots in order: positions 1, 5 and 9 read 4, the rest read 1, and the two
     * colours alternate. Since randomWheelIndex picks each slot with equal chance, a spin lands on
     * 4 with probability 3/10.
     */
    private void setupWheelItems()
    {
        rewardItems = new ArrayList<WheelItem>();

        WheelItem wheelItem1 = new WheelItem();
        wheelItem1.text = "4";
        wheelItem1.icon = R.drawable.spin_wheel_iner_small;
        wheelItem1.color = Color.parseColor("#00243c");
        rewardItems.add(wheelItem1);

        WheelItem wheelItem2 = new WheelItem();
        wheelItem2.text = "1";
        wheelItem2.icon = R.drawable.spin_wheel_iner_small;
        wheelItem2.color = Color.parseColor("#015382");
        rewardItems.add(wheelItem2);

        WheelItem wheelItem3 = new WheelItem();
        wheelItem3.text = "1";
        wheelItem3.icon = R.drawable.spin_wheel_iner_small;
        wheelItem3.color = Color.parseColor("#00243c");
        rewardItems.add(wheelItem3);

        WheelItem wheelItem4 = new WheelItem();
        wheelItem4.text = "1";
        wheelItem4.icon = R.drawable.spin_wheel_iner_small;
        wheelItem4.color = Color.parseColor("#015382");
        rewardItems.add(wheelItem4);


        WheelItem wheelItem5 = new WheelItem();
        wheelItem5.text = "4";
        wheelItem5.icon = R.drawable.spin_wheel_iner_small;
        wheelItem5.color = Color.parseColor("#00243c");
        rewardItems.add(wheelItem5);

        WheelItem wheelItem6 = new WheelItem();
        wheelItem6.text = "1";
        wheelItem6.icon = R.drawable.spin_wheel_iner_small;
        wheelItem6.color = Color.parseColor("#015382");
        rewardItems.add(wheelItem6);

        WheelItem wheelItem7 = new WheelItem();
        wheelItem7.text = "1";
        wheelItem7.icon = R.drawable.spin_wheel_iner_small;
        wheelItem7.color = Color.parseColor("#00243c");
        rewardItems.add(wheelItem7);

        WheelItem wheelItem8 = new WheelItem();
        wheelItem8.text = "1";
        wheelItem8.icon = R.drawable.spin_wheel_iner_small;
        wheelItem8.color = Color.parseColor("#015382");
        rewardItems.add(wheelItem8);


        WheelItem wheelItem9 = new WheelItem();
        wheelItem9.text = "4";
        wheelItem9.icon = R.drawable.spin_wheel_iner_small;
        wheelItem9.color = Color.parseColor("#00243c");
        rewardItems.add(wheelItem9);

        WheelItem wheelItem10 = new WheelItem();
        wheelItem10.text = "1";
        wheelItem10.icon = R.drawable.spin_wheel_iner_small;
        wheelItem10.color = Color.parseColor("#015382");
        rewardItems.add(wheelItem10);

        // The list order fixes which slot each 1-based target index lands on.
        wheelView.setData(rewardItems);
    }


    /**
     * Called by the wheel when it stops. The index is 1-based because randomWheelIndex yields 1 to
     * 10, hence index - 1; target 5 reads rewardItems.get(4), whose text is "4". lastReward is
     * stored before the dialog opens so onResponse can credit it.
     */
    @Override
    public void LuckyRoundItemSelected(int index)
    {
        lastReward = rewardItems.get(index - 1).text;
        showResultDialog(true, rewardItems.get(index - 1).text, false, false);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode)
    {
        // Only request code 3 from requestFreeSpin is handled. On status 1 the won spins are added
        // to total_remaining, the spin state is cleared and the screen closes. Any other status
        // shows the server message and leaves the screen open with lastReward kept.
        if (requestCode == 3)
        {
            ApiResponse data = new Gson().fromJson(response.toString(), ApiResponse.class);

            if (data.getStatus() == 1)
            {

                // A missing total_remaining counts as "0"; a stored 2 plus a won 4 saves 6. Both
                // values must be integer strings, or parseInt throws.
                int totalRemaining = Integer.parseInt(AppUtils.getPreferenceOrDefault(this, "total_remaining", "0")) + Integer.parseInt(lastReward);

                AppUtils.savePreference(this, "total_remaining", "" + totalRemaining);
                spinCount = 0;
                selectedIndex = 0;
                lastReward = "";
                finish();
            }
            else
            {
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), data.getMessage());
            }
        }
    }

    // Random target index (1..10) for the wheel to stop on
    public int randomWheelIndex()
    {
        // nextInt(10) gives 0 to 9 and the +1 shifts that to the wheel's 1-based range. The bound
        // 10 has to match the slot count in setupWheelItems.
        Random rand = new Random();
        return rand.nextInt(10) + 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // On a rooted or VPN device only the blocking alert is shown, and no layout, views or ads
        // are set up. Otherwise views are bound before Unity is initialised, because
        // onUnityAdsReady updates the play button. The wheel data is set before the intro dialog
        // opens.
        super.onCreate(savedInstanceState);

        //Check Root Vpn
        if (AppUtils.isRootedOrVpnActive(this))
        {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
        else
        {

            setContentView(R.layout.activity_spin_lucky_spin_lucky_wheel_win_ten_spin);
            apiHelper = new ApiHelper(this);

            playState = 0;
            // Stored login JSON; showResultDialog later reads the user's total spins from it.
            userInfo = new Gson().fromJson(AppUtils.getPreference(this, ParamKeys.USER_DATA), UserLoginResponse.class);

            initViews();
            initUnityAds();

            applovinAd = AppLovinIncentivizedInterstitial.create(this);
            // Preloaded here so isAdReadyToDisplay can become true before the countdown ends.
            applovinAd.preload(null);

            // Both load callbacks are empty; readiness is instead polled through isReady by the
            // play button and the countdown.
            startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener()
            {
                @Override
                public void onReceiveAd(Ad ad)
                {
                }

                @Override
                public void onFailedToReceiveAd(Ad ad)
                {
                }
            });

            setupWheelItems();
            loadBannerAd();

            showWinFreeSpinDialog();
        }
    }

    @Override
    protected void onResume()
    {
        // Repeats the root and VPN check each time the screen returns to the foreground.
        super.onResume();
        //Check Root Vpn
        if (AppUtils.isRootedOrVpnActive(this))
        {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Unity listeners are registered on the static UnityAds class, so this activity is removed
        // from them. The countdown is cancelled so its callbacks stop updating this activity's
        // views.
        super.onDestroy();
        UnityAds.removeListener(this);
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Initialises Unity Ads, loads the reward placement and registers this activity for its
     * callbacks. onUnityAdsError calls this again to retry.
     */
    public void initUnityAds()
    {
        UnityAds.setDebugMode(false);
        UnityAds.addListener(null);
        UnityAds.initialize(Spin_Game_SpinWinSpinWheelWinTenSpinActivity.this, AppUtils.UNITY_GAME_ID, AppUtils.UNITY_TEST_MODE, true);
        UnityAds.load("lbs_reward_coin_video");
        UnityAds.addListener(this);
    }

    /**
     * The dialog cannot be cancelled, so its close button is the only way on. The button finishes
     * the activity when point is "0" and otherwise posts the win through requestFreeSpin.
     */
    public void showResultDialog(boolean isWin, String point, boolean isNextButton, boolean isNight)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_lucky_spin_lucky_win_coin_point);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        final NativeBannerAd nativeAd = AdHelper.loadNativeBanner(Spin_Game_SpinWinSpinWheelWinTenSpinActivity.this, dialog);

        ImageView iconView = dialog.findViewById(R.id.iv_cong);
        TextView titleView = dialog.findViewById(R.id.tv_cong);
        TextView moreSpinView = dialog.findViewById(R.id.tv_morespin);
        TextView coinsView = dialog.findViewById(R.id.tv_coins);

        Button closeButton = dialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                nativeAd.destroy();

                if (dialog != null)
                {
                    if (dialog.isShowing()) dialog.dismiss();
                }

                if (point.equals("0"))
                {
                    finish();
                }
                else
                {
                    requestFreeSpin(point);
                }
            }
        });


        if (point.equals("0"))
        {
            iconView.setImageResource(R.drawable.spin_ic_sad_lose);
            titleView.setText("Better Luck\n Next Time!");
        }
        else
        {
            iconView.setImageResource(R.drawable.spin_small_spinner);
            titleView.setText("You won " + point + " Spin to Play Game");
        }

        coinsView.setText(point);
        // The coin view ends up showing the won spins plus the stored total spins; a won 4 with 10
        // stored shows 14. This replaces the setText(point) just before it.
        String total = (Integer.parseInt(point) + Integer.parseInt(userInfo.getData().getTotalSpins())) + "";
        coinsView.setText(total);

        if (!isFinishing()) dialog.show();
    }

    /**
     * Greys and disables the play button for 15 seconds, ticking once a second. At the end it
     * enables the button only if one of the three networks is ready, and otherwise shows Try Again
     * and stays disabled. onUnityAdsReady may cancel this timer early and enable the button
     * itself.
     */
    public void startCountdown()
    {
        countDownTimer = new CountDownTimer(15000, 1000)
        {
            // 15000 = 15 sec
            public void onTick(long millisUntilFinished)
            {

                playButtonLayout.setBackgroundResource(R.drawable.spin_play_bg_grey);
                playButtonLayout.setClickable(false);

                // Seconds within the current minute, zero-padded. With 14500 ms left, toSeconds
                // gives 14 and toMinutes gives 0, so the label reads "Wait 14 Sec".
                String seconds = String.format("%02d",
                                               TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                               TimeUnit.MINUTES.toSeconds(
                                                       TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));


                playButtonText.setText("Wait " + seconds + " Sec");
            }

            @SuppressLint("NewApi")
            public void onFinish()
            {

                if (UnityAds.isReady(unityPlacementId) || startAppAd.isReady() || applovinAd.isAdReadyToDisplay())
                {
                    playButtonLayout.setClickable(true);
                    playButtonLayout.setBackgroundResource(R.drawable.spin_play_bg_green);
                    playButtonText.setText("Watch & Play");
                }
                else
                {
                    playButtonLayout.setBackgroundResource(R.drawable.spin_play_bg_grey);
                    playButtonLayout.setClickable(false);
                    playButtonText.setText("Try Again");
                }
            }
        }.start();
    }

    @Override
    public void onUnityAdsReady(final String placementId)
    {
        // View updates are posted to the UI thread because Android views may only be changed
        // there. Only the reward placement reacts: it cancels the countdown and enables the play
        // button at once, so the wait can end before 15 seconds.
        Utilities.runOnUiThread(new Runnable()
        {
            public void run()
            {
                switch (placementId)
                {
                    case "lbs_reward_coin_video":

                        unityPlacementId = placementId;

                        if (countDownTimer != null)
                        {
                            countDownTimer.cancel();
                        }

                        playButtonLayout.setClickable(true);
                        playButtonLayout.setBackgroundResource(R.drawable.spin_play_bg_green);
                        playButtonText.setText("Watch & Play");

                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onUnityAdsStart(String s)
    {

    }


    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState)
    {
        // Only a COMPLETED finish spins the wheel; a skipped or failed video leaves the play
        // button hidden and starts no spin.
        if (finishState == UnityAds.FinishState.COMPLETED) wheelView.startLuckyWheelWithTargetIndex(randomWheelIndex());

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s)
    {
        // Any Unity error reruns initUnityAds, which initialises and loads the placement again.
        initUnityAds();
    }


    /**
     * Native method that supplies the endpoint string requestFreeSpin passes to
     * ApiHelper.getApiUrl.
     */
    public native String CallReqest();

}
