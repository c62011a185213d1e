/*
 * Runs the lucky scratch card that awards coins. Prize values come from the stored config as one
 * string split on "xxx", and one is drawn at random. Fully scratching the card sends the drawn
 * value to the server with request code 1. A successful reply records the scratch time, clears the
 * watch flag, adds the prize to the locally kept coin balance and shows a result dialog whose
 * close button ends the activity. A refused reply also records the time and shows the server's
 * message; on a rooted device or active VPN, onCreate shows a blocking alert and builds nothing
 * else.
 */
package com.quanotia.spinluckyspingame.spinluckywheelgame;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class SpinLuckyWheelLuckyScratchWinActivity extends AppCompatActivity implements ResponseListener {
    ImageView backButton, lockIcon;
    ScratchTextView scratchText;
    /**
     * Coin amounts as strings from the config. They are parsed with Integer.parseInt when the
     * balance is updated, so a non-numeric entry throws at that point.
     */
    String[] prizes;
    UserLoginResponse config;
    private String unusedText = "";
    private String dateFormat = "yyyy-MM-dd HH:mm:ss";
    int prizeIndex = 0;
    ApiHelper helper;

    /**
     * Parses the yyyy-MM-dd HH:mm:ss pattern in the default locale and time zone; on a
     * ParseException it logs the error and returns null.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsed = null;
        try {
            parsed = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    private void initViews() {
        // Binds the back button and scratch surface; the lock icon is hidden unconditionally, and
        // a full reveal is the only trigger for requestCoinReward.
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
        scratchText.setText("Scratch\nCompletely\nto win Coin.");
        scratchText.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView scratchTextView) {
                requestCoinReward();
            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView scratchTextView, float v) {

            }
        });
    }

    /**
     * Fills the banner container through AdHelper; onCreate calls this with no config-based choice
     * of ad.
     */
    private void loadBannerAd() {
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        AdHelper.loadBanner(this, bannerContainer);
    }

    /**
     * Adds the configured scratch duration, in hours, to a time written in dateFormat and returns
     * the result in the same pattern; the zero adds change nothing. With a duration of 3, 22:15:00
     * becomes 01:15:00 on the next day, because Calendar carries the overflow. A non-numeric
     * duration throws NumberFormatException.
     */
    public String computeExpiry(String time) {
        Calendar cal = Calendar.getInstance();
        Date parsed = parseDate(time);
        cal.setTime(parsed);
        cal.add(Calendar.YEAR, 0);
        cal.add(Calendar.MONTH, 0);
        cal.add(Calendar.DATE, 0);
        cal.add(Calendar.HOUR, Integer.parseInt(config.getConfigData().getScratchDuration()));
        cal.add(Calendar.MINUTE, 0);
        cal.add(Calendar.SECOND, 0);
        Date updatedDate = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String reportDate = sdf.format(updatedDate);
        return reportDate;
    }

    /**
     * Returns an index in 0..prizes.length-1. For example, a config value of "10xxx20xxx50" splits
     * into 3 entries, so nextInt(3) yields 0 to 2.
     */
    public int randomPrizeIndex() {
        int min = 0;
        Random rn = new Random();
        int range = (prizes.length - 1) - min + 1;
        int randomNum = rn.nextInt(range) + min;
        return randomNum;
    }

    /**
     * Builds a non-cancelable result dialog holding a native banner. Its close button destroys the
     * banner, dismisses the dialog and finishes the activity, and it is the only way out of the
     * dialog.
     */
    public void showResultDialog(boolean isWin, String coin) {
        final Dialog dialog = new Dialog(SpinLuckyWheelLuckyScratchWinActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spin_lucky_spin_lucky_win_coin_point);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        NativeBannerAd nativeAd = AdHelper.loadNativeBanner(SpinLuckyWheelLuckyScratchWinActivity.this, dialog);

        TextView tvCong = dialog.findViewById(R.id.tv_cong);
        ImageView ivCong = dialog.findViewById(R.id.iv_cong);
        if (isWin) {
            ivCong.setImageResource(R.drawable.spin_ic_win_coin);
            tvCong.setText("You won " + coin + " Coins");
        } else {
            ivCong.setImageResource(R.drawable.spin_ic_sad_lose);
            tvCong.setText("Better Luck\n Next Time!");
        }
        Button closeButton = dialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.destroy();
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                finish();
            }
        });
        // Showing is skipped while the activity is finishing, and BadTokenException is swallowed,
        // so a reply that arrives after the window is gone does not crash the app.
        try {
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
        }


    }

    /**
     * Sends the drawn coin amount, the stored task_id and the type tag. Request code 1 ties the
     * reply to onResponse, and a send exception is only logged.
     */
    public void requestCoinReward() {
        RequestParams params = new RequestParams();
        params.put(ParamKeys.KEY_COIN_REWARD, prizes[prizeIndex] + "");
        params.put(ParamKeys.TASK_ID, AppUtils.getPreference(this, "task_id"));
        params.put("cointype", "luckycratch");
        ApiRequest apiRequest = new ApiRequest(SpinLuckyWheelLuckyScratchWinActivity.this, this);
        try {
            apiRequest.sendRequest(true, ApiHelper.getApiUrl("", this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Both status branches store LUCKY_SCRATCH_TIME, using the server's last time when it is
        // given and the current device time in dateFormat otherwise. The time is therefore
        // recorded whether the reward is granted or refused.
        if (requestCode == 1) {
            SpinTimeResponse spinTimeResponse = new Gson().fromJson(response.toString(), SpinTimeResponse.class);
            if (spinTimeResponse.getStatusCode() == 1) {
                if (spinTimeResponse.getLastTime() == null) {
                    // This local dateFormat shadows the field; this.dateFormat supplies the
                    // pattern string.
                    DateFormat dateFormat = new SimpleDateFormat(this.dateFormat);
                    Date now = new Date();
                    String strDate = dateFormat.format(now);
                    AppUtils.savePreference(this, ParamKeys.LUCKY_SCRATCH_TIME, strDate);
                } else {
                    AppUtils.savePreference(this, ParamKeys.LUCKY_SCRATCH_TIME, spinTimeResponse.getLastTime());
                }
                // Resets is_lucky_scratch_watch to 0 after a successful claim.
                AppUtils.savePrefInt(this, "is_lucky_scratch_watch", 0);
                // The stored balance falls back to the coin balance from the login config. For
                // example, with no stored value, a config balance of "100" and a prize of "20",
                // the value "120" is saved.
                AppUtils.savePreference(this, "tv_total_coin_balance", (Integer.parseInt(AppUtils.getPreferenceOrDefault(this, "tv_total_coin_balance", Integer.parseInt(config.getData().getCoinBalance()) + "")) + Integer.parseInt(prizes[prizeIndex])) + "");
                scratchText.setText("You win\n" + prizes[prizeIndex] + "\n Coin.");
                showResultDialog(true, prizes[prizeIndex]);
            } else {
                if (spinTimeResponse.getLastTime() == null) {
                    DateFormat dateFormat = new SimpleDateFormat(this.dateFormat);
                    Date now = new Date();
                    String strDate = dateFormat.format(now);
                    AppUtils.savePreference(this, ParamKeys.LUCKY_SCRATCH_TIME, strDate);
                } else {
                    AppUtils.savePreference(this, ParamKeys.LUCKY_SCRATCH_TIME, spinTimeResponse.getLastTime());
                }
                // On a non-success status, no coins are added and the server's message is shown in
                // an alert.
                AppUtils.showAlertDialog(this, "Alert", spinTimeResponse.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_spin_lucky_spin_scratch_card_lucky);
            helper = new ApiHelper(this);
            config = new Gson().fromJson(AppUtils.getPreference(SpinLuckyWheelLuckyScratchWinActivity.this, ParamKeys.USER_DATA), UserLoginResponse.class);
            // Coin prizes come as one string separated by "xxx"
            prizes = config.getConfigData().getLuckyScratchValue().split("xxx");
            // Drawn after the split so the index fits the configured list, and kept for the whole
            // visit.
            prizeIndex = randomPrizeIndex();
            initViews();
            loadBannerAd();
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
    }
}
