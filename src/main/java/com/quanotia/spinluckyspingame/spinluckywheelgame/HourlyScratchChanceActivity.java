/*
 * Runs an hourly scratch card that awards spin chances. When the screen opens, a prize is drawn at
 * random from a fixed table, and fully revealing the scratch surface sends that prize to the
 * server. A successful reply with request code 1 stores the next-scratch state and adds the prize
 * to the locally kept remaining-spin count. It then shows a result dialog whose close button ends
 * the activity. On a rooted device or active VPN, onCreate shows a blocking alert instead of
 * building the screen; otherwise the bottom area shows either a loaded banner or a clickable image
 * ad, chosen from the stored config.
 */
package com.quanotia.spinluckyspingame.spinluckywheelgame;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cooltechworks.views.ScratchTextView;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.ads.AdHelper;
import com.quanotia.spinluckyspingame.model.SpinTimeResponse;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HourlyScratchChanceActivity extends AppCompatActivity implements ResponseListener {
    ImageView backButton, lockIcon;
    ScratchTextView scratchText;
    /**
     * Spin-chance amounts. One entry is picked per visit by randomPrizeIndex, and that same entry
     * is used both in the request and in the local total update.
     */
    int prizes[] = {4, 5, 3, 3, 4, 5, 5, 4, 3, 4};
    private Runnable hideRunnable;
    /**
     * User and config data parsed from the USER_DATA preference in onCreate; its flags and country
     * code decide which ad area is shown.
     */
    UserLoginResponse config;
    RelativeLayout adsLayout;
    LinearLayout bannerContainer;
    ImageView adImage;
    /**
     * Index into prizes, drawn once in onCreate and read again when the reward is requested and
     * when the reply arrives.
     */
    int prizeIndex = 0;
    /**
     * Image ad drawables; one is set on adImage whenever the image ad area is shown instead of the
     * banner.
     */
    int adImages[] = {R.drawable.native_one, R.drawable.native_two, R.drawable.native_three, R.drawable.native_four};
    private String unusedText = "";
    private String dateFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Kept as a field so the close button's listener dismisses the same dialog that was shown.
     */
    Dialog resultDialog;
    private Handler handler = new Handler();
    ApiHelper helper;
    /**
     * Native banner loaded into the result dialog; the dialog's close button destroys it.
     */
    NativeBannerAd nativeAd;

    /**
     * Binds the views and hooks the scratch surface; the lock icon is hidden unconditionally on
     * this screen.
     */
    private void initViews() {
        bannerContainer = findViewById(R.id.banner_container);
        adImage = findViewById(R.id.iv_ads);
        adsLayout = findViewById(R.id.rl_banner_ads);
        backButton = findViewById(R.id.iv_back);
        lockIcon = findViewById(R.id.iv_lock);
        lockIcon.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        scratchText = findViewById(R.id.scratchTextView);
        scratchText.setVisibility(View.VISIBLE);
        scratchText.setText("Scratch\nCompletely\nto win Spin Chance.");
        // onRevealed fires once the library counts the surface as fully scratched, and it is the
        // only place the reward request is started.
        scratchText.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView scratchTextView) {
                requestScratchReward();
            }

            // Left empty, so partial scratching has no visible effect.
            @Override
            public void onRevealPercentChangedListener(ScratchTextView scratchTextView, float v) {

            }
        });
    }

    /**
     * Looks the container up again and hands it to AdHelper, which fills it with a banner.
     */
    private void loadBannerAd() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        AdHelper.loadBanner(this, bannerContainer);
    }

    /**
     * Returns an index in 0..prizes.length-1. With 10 entries, range is (10 - 1) - 0 + 1 = 10, so
     * nextInt(10) yields 0 to 9.
     */
    public int randomPrizeIndex() {
        int min = 0;
        Random rn = new Random();
        int range = (prizes.length - 1) - min + 1;
        int randomNum = rn.nextInt(range) + min;
        return randomNum;
    }

    public void showResultDialog(boolean isWin, int coin) {
        resultDialog = new Dialog(this);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.dialog_spin_lucky_spin_lucky_win_coin_point);
        resultDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside taps do nothing; only the close button
        // dismisses it, and that button also finishes the activity.
        resultDialog.setCancelable(false);
        // The native banner is loaded into the dialog's own layout before the dialog is shown.
        nativeAd = AdHelper.loadNativeBanner(HourlyScratchChanceActivity.this, resultDialog);
        TextView tvCong = resultDialog.findViewById(R.id.tv_cong);
        ImageView ivCong = resultDialog.findViewById(R.id.iv_cong);
        // isWin picks the win or lose artwork and text; coin appears only in the win text.
        if (isWin) {
            ivCong.setImageResource(R.drawable.spin_ic_win_coin);
            tvCong.setText("You won " + coin + " Spin Chance");
        } else {
            ivCong.setImageResource(R.drawable.spin_ic_sad_lose);
            tvCong.setText("Better Luck\n Next Time!");
        }
        Button closeButton = resultDialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.destroy();
                if (resultDialog != null) {
                    if (resultDialog.isShowing()) {
                        resultDialog.dismiss();
                    }
                }
                finish();
            }
        });
        // Skips showing while the activity is finishing and swallows BadTokenException, so a reply
        // that arrives after the window is gone does not crash the app.
        try {
            if (!isFinishing()) {
                if (resultDialog != null) {
                    resultDialog.show();
                }
            }
        } catch (WindowManager.BadTokenException e) {
        }
    }

    /**
     * Sends the drawn prize with a fresh request id, the stored task_id and the hourlyScratch tag.
     * Request code 1 is what onResponse matches to handle the reply.
     */
    public void requestScratchReward() {
        RequestParams params = new RequestParams();
        params.put("hourly_scratch_spin", prizes[prizeIndex] + "");
        params.put(ParamKeys.REQUEST_ID, AppUtils.generateRequestId());
        params.put(ParamKeys.TASK_ID, AppUtils.getPreference(this, "task_id"));
        params.put("freespinchance", "hourlyScratch");
        ApiRequest apiRequest = new ApiRequest(HourlyScratchChanceActivity.this, this);
        try {
            // The URL is built by ApiHelper.getApiUrl from the fixed string getSaveScratch
            // returns. A send exception is only logged, which leaves the card revealed with no
            // dialog.
            apiRequest.sendRequest(true, ApiHelper.getApiUrl(getSaveScratch(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for request code 1 and only when the parsed status code is 1; any other status
     * leaves the screen as it is.
     */
    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            SpinTimeResponse spinTimeResponse = new Gson().fromJson(response.toString(), SpinTimeResponse.class);
            if (spinTimeResponse.getStatusCode() == 1) {
                // Defaults of 1 and 60 are written first so the hourly gate is set even if the
                // reply lacks the fields. getInt throws JSONException on a missing key: if
                // is_hourly_scratch_watch is absent, both defaults stay; if only
                // hourly_scratch_min is absent, the flag is updated but 60 stays.
                AppUtils.savePrefInt(this, "is_hourly_scratch_watch", 1);
                AppUtils.savePrefInt(this, "hourly_scratch_min", 60);
                try {
                    AppUtils.savePrefInt(this, "is_hourly_scratch_watch", response.getInt("is_hourly_scratch_watch"));
                    AppUtils.savePrefInt(this, "hourly_scratch_min", response.getInt("hourly_scratch_min"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (prizes[prizeIndex] != 0) {
                    // total_remaining is stored as a string and a missing value counts as "0". For
                    // example, a stored "7" plus a prize of 5 saves "12".
                    AppUtils.savePreference(this, "total_remaining", (Integer.parseInt(AppUtils.getPreferenceOrDefault(this, "total_remaining", "0"))
                            + prizes[prizeIndex]) + "");
                    scratchText.setText("You won\n" + prizes[prizeIndex] + "\n Spin Chance.");
                    showResultDialog(true, prizes[prizeIndex]);
                } else {
                    showResultDialog(true, prizes[prizeIndex]);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the root/VPN check trips, only the blocking alert is shown: no layout is set and no
        // fields or views are initialised.
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_hourly_scratch_chance);
            helper = new ApiHelper(this);
            config = new Gson().fromJson(AppUtils.getPreference(HourlyScratchChanceActivity.this, ParamKeys.USER_DATA), UserLoginResponse.class);
            // Drawn before initViews wires the reveal listener, so every use of prizeIndex during
            // this visit sees the same prize.
            prizeIndex = randomPrizeIndex();
            initViews();
            // Ad choice works in order. If the first config flag is "0", the banner is shown.
            // Otherwise, country code IN gets the image ad. Any other country gets the image ad
            // only when the second flag is "1", and the banner otherwise.
            if (config.getConfigData().getQuerkaLiteFlag().equalsIgnoreCase("0")) {
                adsLayout.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);
                loadBannerAd();
            } else if (config.getData().getCountryCode().equalsIgnoreCase("IN")) {
                adsLayout.setVisibility(View.VISIBLE);
                // AppUtils.randomAdImageIndex picks which of the four drawables is displayed.
                adImage.setImageResource(adImages[AppUtils.randomAdImageIndex()]);
                bannerContainer.setVisibility(View.GONE);
            } else if (config.getConfigData().getQuerkaLiteFlagOut().equalsIgnoreCase("1")) {
                adsLayout.setVisibility(View.VISIBLE);
                adImage.setImageResource(adImages[AppUtils.randomAdImageIndex()]);
                bannerContainer.setVisibility(View.GONE);
            } else {
                bannerContainer.setVisibility(View.VISIBLE);
                loadBannerAd();
                adsLayout.setVisibility(View.GONE);
            }
            // Tapping the image ad opens AppUtils.adUrl in a new task, trying the Chrome package
            // first.
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri adUri = Uri.parse(AppUtils.adUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, adUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.chrome");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // Chrome is missing, so let any browser open the link
                        intent = new Intent(Intent.ACTION_VIEW, adUri);
                        // A null result means no installed app can open the link, so the tap does
                        // nothing.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the root/VPN check each time the activity comes back to the foreground.
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Returns the fixed string passed to ApiHelper.getApiUrl to build the URL for the scratch
     * reward request.
     */
    public String getSaveScratch() {
        String saveScratch = "DzGwKYnaQ5E1CgfvtWeiMqQWvRTmEL3dJPr8ohd7AjLtd0rFuDRXrcoaPIvyLfkTC550cI4EdqhHUvUd4/qkqXi35wjkUN10WnglJxOGbTk=";
        return saveScratch;
    }
}
