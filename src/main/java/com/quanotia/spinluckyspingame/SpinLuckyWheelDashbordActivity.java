/*
 * Builds the home screen shown after login. onCreate attaches every button listener once, and
 * onResume reloads the saved login reply and refreshes the balance, the spins-left text and three
 * game buttons each time the screen comes back. Both lifecycle methods first run the root/VPN
 * check; when it trips they show the blocking alert and stop, so onCreate skips setContentView and
 * onResume skips showBalances on views that were never found. userData is set only in onResume, so
 * the balance the coin buttons send comes from the reply loaded at the latest resume.
 */
package com.quanotia.spinluckyspingame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.spinluckywheelgame.DailySpinWinActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.HourlyScratchChanceActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.LuckyScratchCardActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.Spin_Game_SpinWinFromSpinActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.Spin_Game_SpinWinInviteActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.Spin_Game_SpinWinSpinWheelWinTenSpinActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.Spin_Game_SpinWinTopLeaderBoardActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.Spin_Game_SpinWinWinFifteenSpinOrCoinActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.Spin_Game_SpinWinWinTenSpinOrCoinActivity;
import com.quanotia.spinluckyspingame.spinluckywheelmyreport.SpinLuckyWheelCoinExpanceHistoryList;
import com.quanotia.spinluckyspingame.spinluckywheelmyreport.SpinLuckyWheelCoinINUser;
import com.quanotia.spinluckyspingame.spinluckywheelmyreport.SpinLuckyWheelCoinOutUser;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;

/**
 * Home screen after login: shows the coin balance and the spins left, and opens every game,
 * share and wallet screen.
 */
public class SpinLuckyWheelDashbordActivity extends AppCompatActivity {

    /**
     * Parsed from the USER_DATA preference on each resume. It stays null until the first onResume,
     * which Android runs before any click can reach the buttons.
     */
    UserLoginResponse userData;
    TextView coinBalanceText, spinsLeftText;
    Button dailySpinButton, hourlyScratchButton, luckyScratchButton;

    /**
     * Gives one button a listener that starts the screen class with no extras. The class is
     * captured as final so the anonymous listener can use it.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SpinLuckyWheelDashbordActivity.this, screen));
            }
        });
    }

    /**
     * Works like openOnClick but adds the balance under "balance". getCoinBalance runs inside
     * onClick, so the value reflects the latest resume and not the moment the listener was set.
     */
    private void openCoinScreenOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SpinLuckyWheelDashbordActivity.this, screen);
                intent.putExtra("balance", getCoinBalance());
                startActivity(intent);
            }
        });
    }

    /**
     * Only the five views that showBalances writes to are kept in fields. The other buttons are
     * looked up just to attach listeners.
     */
    private void initViews() {
        coinBalanceText = findViewById(R.id.tv_coin_balance);
        spinsLeftText = findViewById(R.id.tv_spins_left);
        dailySpinButton = findViewById(R.id.btn_daily_spin);
        hourlyScratchButton = findViewById(R.id.btn_hourly_scratch);
        luckyScratchButton = findViewById(R.id.btn_lucky_scratch);

        openOnClick(R.id.btn_invite_friend, SpinLuckyWheelInviteAFriendActivity.class);
        openOnClick(R.id.btn_spin_win_invite, Spin_Game_SpinWinInviteActivity.class);
        openOnClick(R.id.btn_daily_spin, DailySpinWinActivity.class);
        openOnClick(R.id.btn_free_spin, Spin_Game_SpinWinFromSpinActivity.class);
        openOnClick(R.id.btn_win_four_spin, Spin_Game_SpinWinSpinWheelWinTenSpinActivity.class);
        openOnClick(R.id.btn_win_fifteen_spin, Spin_Game_SpinWinWinFifteenSpinOrCoinActivity.class);
        openOnClick(R.id.btn_win_ten_spin, Spin_Game_SpinWinWinTenSpinOrCoinActivity.class);
        openOnClick(R.id.btn_hourly_scratch, HourlyScratchChanceActivity.class);
        openOnClick(R.id.btn_lucky_scratch, LuckyScratchCardActivity.class);
        openOnClick(R.id.btn_leader_board, Spin_Game_SpinWinTopLeaderBoardActivity.class);
        openCoinScreenOnClick(R.id.btn_coin_in, SpinLuckyWheelCoinINUser.class);
        openCoinScreenOnClick(R.id.btn_coin_out, SpinLuckyWheelCoinOutUser.class);
        openOnClick(R.id.btn_history, SpinLuckyWheelCoinExpanceHistoryList.class);
    }

    /**
     * Passes the login reply's balance as the default for the "tv_total_coin_balance" preference.
     * It needs userData, so it must not run before onResume.
     */
    private String getCoinBalance() {
        return AppUtils.getPreferenceOrDefault(this, "tv_total_coin_balance", userData.getData().getCoinBalance());
    }

    /**
     * A flag the server has not sent yet ("") allows the game, "1" allows it, anything else hides it.
     */
    private int visibilityOf(String flagKey) {
        String flag = AppUtils.getPreference(this, flagKey);
        if (flag.equals("") || flag.equals("1")) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     * Called on every resume, so flags and balances saved by other screens show when the user
     * returns here.
     */
    private void showBalances() {
        coinBalanceText.setText(getCoinBalance());
        // Spins left use the "total_remaining" preference, with the login reply's total spins as
        // the default.
        spinsLeftText.setText(AppUtils.getPreferenceOrDefault(this, "total_remaining", userData.getData().getTotalSpins()));
        dailySpinButton.setVisibility(visibilityOf("is_daily_spin_jp_show"));
        hourlyScratchButton.setVisibility(visibilityOf("is_hourly_scratch_watch"));
        luckyScratchButton.setVisibility(visibilityOf("is_lucky_scratch_watch"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }

        setContentView(R.layout.activity_spin_lucky_spin_dashbord);
        // Listeners are attached once here; onResume only refreshes values.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        // Re-parsed on each resume, so a USER_DATA reply saved by another screen, such as the
        // country picker, is picked up.
        userData = new Gson().fromJson(AppUtils.getPreference(this, ParamKeys.USER_DATA), UserLoginResponse.class);
        showBalances();
    }
}
