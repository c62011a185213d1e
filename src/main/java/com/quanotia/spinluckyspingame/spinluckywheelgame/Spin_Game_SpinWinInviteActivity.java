/*
 * Shows the invite screen, after the same rooted-or-VPN check the other screens use. It reads the
 * saved user record and fills in the share and referral reward amounts from its config. Tapping
 * share opens a system chooser with a plain-text message made of the configured share text, the
 * user's referral code and a store listing address built from the app's package name.
 */
package com.quanotia.spinluckyspingame.spinluckywheelgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.ads.AdHelper;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;

public class Spin_Game_SpinWinInviteActivity extends AppCompatActivity {

    ImageView backButton;
    UserLoginResponse userData;
    TextView spinCountText, referText, shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a flagged device only the blocking alert appears and no layout is set, so initViews
        // never runs.
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
        else {
            this.setContentView(R.layout.activity_spin_lucky_spin_share_with_friend);
            // The user record must be parsed before initViews, which reads both its config values
            // and its referral code.
            this.userData = new Gson().fromJson(AppUtils.getPreference(this, ParamKeys.USER_DATA),
                    UserLoginResponse.class);
            this.initViews();
            this.loadBannerAd();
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
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, this.getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    private void initViews() {
        this.backButton = this.findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spinCountText = findViewById(R.id.tv_spin_win);
        referText = findViewById(R.id.tv_refer_friend);
        shareText = findViewById(R.id.tv_share);
        // Prefixing an empty string turns each config value into text before display.
        spinCountText.setText(""+userData.getConfigData().getShareEarnCoin());
        referText.setText(""+userData.getConfigData().getReferralAmountFirst());
        // Any exception while building or launching the share intent is swallowed, so the tap then
        // silently does nothing.
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "GK Wallet");
                    String shareMessage = userData.getConfigData().getSpinWinShareText() + "\n referral code:"+userData.getData().getReferralCode();
                    // The store address is built at run time from getPackageName, so it follows
                    // whatever package the app is installed under.
                    share.putExtra(Intent.EXTRA_TEXT, shareMessage + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n");
                    startActivity(Intent.createChooser(share, "choose one"));
                }
                catch (Exception ignored) {}
            }
        });
    }

    private void loadBannerAd() {
        LinearLayout container = findViewById(R.id.banner_container);
        AdHelper.loadBanner(this, container);
    }
}
