/*
 * Drives sign-in, registration, country choice and the dashboard under Robolectric. Each test
 * feeds a Google account result into the login screen, then follows the intents the screens start,
 * building each next screen from its intent. Assertions check both what the screens show and the
 * user records in GameServer.users, so a test can confirm, for example, that a referral changed
 * the referrer's balance. signIn resets the dialog shadows before every attempt, because its wait
 * and the callers' message checks read the latest dialog.
 */
package com.quanotia.spinluckyspingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotia.spinluckyspingame.spinluckywheelgame.DailySpinWinActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.HourlyScratchChanceActivity;
import com.quanotia.spinluckyspingame.spinluckywheelmyreport.SpinLuckyWheelCoinINUser;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

/** Jobs 2 to 8, 22 and 23: sign-in, registration, country, dashboard and the login screen's helpers. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before each test. The tests then create and change user records through TestSupport and
     * GameServer.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** Signs in with the chosen Google account and returns the screen the app goes on to. */
    private Intent signIn(Intent account) throws Exception {
        // Clearing both dialog shadows keeps a dialog from an earlier sign-in from satisfying the
        // wait below or the callers' message checks.
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        final SpinLuckyWheelLoginActivity login = Robolectric.buildActivity(SpinLuckyWheelLoginActivity.class).setup().get();
        login.findViewById(R.id.iv_gplus).performClick();
        // The Google button starts an activity for result. Its intent is captured so the chosen
        // account can be handed back with RESULT_OK.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, account);
        // Waits for one of three outcomes: the login screen finishing after routing on, a server
        // message in an AlertDialog, or a SweetAlertDialog titled "Oops...". That last one is not
        // an AlertDialog, so it is found through firstText.
        TestSupport.idleUntil(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
                || firstText(ShadowDialog.getLatestDialog()).equals("Oops..."));
        // The screen the login started, or null when it started none.
        return shadowOf(login).getNextStartedActivity();
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no AlertDialog has been shown since the last reset.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void newUserRegistersWithReferralPicksCountryAndReachesDashboard() throws Exception {
        // An existing account whose referral code is used below. Its balance is checked after the
        // registration.
        GameServer.User friend = TestSupport.signedIn("friend", "IN");
        Intent register = signIn(TestSupport.signInResult("Asha", "asha@mail.example", "g-asha", "token-asha"));
        // For this new account, sign-in goes to registration and carries the account's email as an
        // extra.
        assertEquals(SpinLuckyWheelRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("asha@mail.example", register.getStringExtra(ParamKeys.USER_EMAIL));

        final SpinLuckyWheelRegisterActivity registration = Robolectric.buildActivity(SpinLuckyWheelRegisterActivity.class, register).setup().get();
        ((TextView) registration.findViewById(R.id.et_refer_code)).setText("NOPE");
        registration.findViewById(R.id.btn_register).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // An unknown referral code is refused with a server alert, and the registration screen
        // stays open for a second try.
        assertEquals("Invalid referral code", alertMessage());
        ((TextView) registration.findViewById(R.id.et_refer_code)).setText(friend.referralCode);
        registration.findViewById(R.id.btn_register).performClick();
        TestSupport.idleUntil(registration::isFinishing);
        Intent countries = shadowOf(registration).getNextStartedActivity();
        assertEquals(SpinLuckyWheelUserCountryList.class.getName(), countries.getComponent().getClassName());
        // The referrer is expected to hold 100 coins once the new user registers with its code.
        assertEquals(100, friend.coins);

        final SpinLuckyWheelUserCountryList countryList = Robolectric.buildActivity(SpinLuckyWheelUserCountryList.class, countries).setup().get();
        ListView list = countryList.findViewById(R.id.lv_country);
        // Clicks list position 1. The assertions below tie that position to the United States,
        // code US.
        list.performItemClick(null, 1, 1);
        TestSupport.idleUntil(countryList::isFinishing);
        assertEquals(SpinLuckyWheelDashbordActivity.class.getName(), shadowOf(countryList).getNextStartedActivity().getComponent().getClassName());
        // getUserId reads the login reply the registration saved, so this looks up the new user's
        // server record.
        GameServer.User asha = GameServer.users.get(AppUtils.getUserId());
        assertEquals("Asha", asha.name);
        assertEquals("US", asha.countryCode);
        assertEquals("United States", AppUtils.userCountry);

        // Job 23: the push id is kept on the device and reaches the server with the account.
        String pushId = AppUtils.getPreference(countryList, ParamKeys.PUSH_TOKEN);
        // The push id preference must be filled and must match what the server stored for the
        // account.
        assertTrue(!pushId.isEmpty());
        assertEquals(pushId, asha.pushToken);

        // The next login of that user goes straight to the dashboard.
        Intent next = signIn(TestSupport.signInResult("Asha", "asha@mail.example", "g-asha", "token-asha"));
        // Now that the account has a country, the same Google sign-in skips registration and the
        // country list.
        assertEquals(SpinLuckyWheelDashbordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signInRoutesAndFailures() throws Exception {
        TestSupport.signedIn("nocountry", "");
        // An account with an empty country code is routed to the country list instead of the
        // dashboard.
        Intent next = signIn(TestSupport.signInResult("n", "n@mail.example", "google-nocountry", "t"));
        assertEquals(SpinLuckyWheelUserCountryList.class.getName(), next.getComponent().getClassName());

        // No account chosen: the sign-in failed.
        signIn(new Intent());
        // An empty result intent carries no account, so sign-in fails with the "Oops..." dialog.
        assertEquals("Oops...", firstText(ShadowDialog.getLatestDialog()));

        // Backing out of the account picker returns no intent: the spinner closes and the screen stays.
        SpinLuckyWheelLoginActivity login = Robolectric.buildActivity(SpinLuckyWheelLoginActivity.class).setup().get();
        login.findViewById(R.id.iv_gplus).performClick();
        // RESULT_CANCELED comes with null data, as when the picker is backed out of.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        // The server refuses a sign-in it cannot verify and the screen shows its message.
        signIn(TestSupport.signInResult("x", "x@mail.example", "g-x", ""));
        assertEquals("Google sign-in could not be verified", alertMessage());
    }

    /** The title of a SweetAlertDialog: the first text of its content. */
    private static String firstText(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Walks content, then its first child group, then that group's first child, which must be
        // a TextView. A different dialog layout makes this throw a ClassCastException or
        // NullPointerException.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void dashboardShowsBalancesAndOpensEveryScreen() throws Exception {
        GameServer.User user = TestSupport.signedIn("dash", "IN");
        Context context = RuntimeEnvironment.getApplication();
        // The dashboard reads these preferences when it is created, so they are set before
        // buildActivity.
        AppUtils.savePreference(context, "tv_total_coin_balance", "250");
        AppUtils.savePreference(context, "total_remaining", "7");
        // "0" for this flag is expected to hide the hourly scratch button while the daily spin
        // button stays visible.
        AppUtils.savePreference(context, "is_hourly_scratch_watch", "0");
        SpinLuckyWheelDashbordActivity dashboard = Robolectric.buildActivity(SpinLuckyWheelDashbordActivity.class).setup().get();

        assertEquals("250", ((TextView) dashboard.findViewById(R.id.tv_coin_balance)).getText().toString());
        assertEquals("7", ((TextView) dashboard.findViewById(R.id.tv_spins_left)).getText().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.btn_hourly_scratch).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.btn_daily_spin).getVisibility());

        int[] buttons = {R.id.btn_invite_friend, R.id.btn_spin_win_invite, R.id.btn_daily_spin, R.id.btn_free_spin,
                R.id.btn_win_four_spin, R.id.btn_win_fifteen_spin, R.id.btn_win_ten_spin, R.id.btn_hourly_scratch,
                R.id.btn_lucky_scratch, R.id.btn_leader_board, R.id.btn_coin_in, R.id.btn_coin_out, R.id.btn_history};
        // Class names go into a set, so the final count of 13 fails if any two buttons start the
        // same screen.
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int button : buttons) {
            // performClick fires the listener even on a GONE view, so the hidden hourly scratch
            // button is still counted.
            dashboard.findViewById(button).performClick();
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            opened.add(intent.getComponent().getClassName());
            // The coin-in intent must carry the saved balance, "250", as its extra.
            if (intent.getComponent().getClassName().equals(SpinLuckyWheelCoinINUser.class.getName())) {
                assertEquals("250", intent.getStringExtra("balance"));
            }
        }
        assertEquals(13, opened.size());
        assertTrue(opened.contains(DailySpinWinActivity.class.getName()));
        assertTrue(opened.contains(HourlyScratchChanceActivity.class.getName()));
    }

    @Test
    public void loginScreenCopiesReportOpensPolicyAndHelpMail() throws Exception {
        SpinLuckyWheelLoginActivity login = Robolectric.buildActivity(SpinLuckyWheelLoginActivity.class).setup().get();
        // The problem help text copies a report to the clipboard and confirms it with a toast. The
        // report holds the unique id and the device details.
        login.findViewById(R.id.tv_problem_help).performClick();
        ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        String report = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // getUniqueId returns the id kept in preferences, so the test sees the same value the
        // login screen put in the report.
        assertTrue(report.contains(AppUtils.getUniqueId(login)));
        assertTrue(report.contains(AppUtils.getDeviceDetails()));
        assertEquals("Problem Copied", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.policy).performClick();
        Intent policy = shadowOf(login).getNextStartedActivity();
        // The policy link opens as a plain view intent on the policy address.
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy-policy.example/home", policy.getDataString());

        login.findViewById(R.id.tv_more_help).performClick();
        Intent help = shadowOf(login).getNextStartedActivity();
        SpinLuckyWheelLoginHelpActivity helpScreen = Robolectric.buildActivity(SpinLuckyWheelLoginHelpActivity.class, help).setup().get();
        helpScreen.findViewById(R.id.email).performClick();
        Intent chooser = shadowOf(helpScreen).getNextStartedActivity();
        // The mail intent is wrapped in a chooser. EXTRA_INTENT holds the actual mail, with the
        // support address and a body that carries the unique id.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(AppUtils.getUniqueId(helpScreen)));
        // The back icon finishes the help screen.
        helpScreen.findViewById(R.id.iv_back).performClick();
        assertTrue(helpScreen.isFinishing());
    }

    @Test
    public void vpnDeviceGetsTheBlockingAlertOnEveryGuardedScreen() throws Exception {
        TestSupport.signedIn("vpn", "IN");
        // Robolectric's connectivity shadow is given a VPN capability for the active network,
        // which AppUtils.isVpnActive finds while walking the networks.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);

        String blocked = RuntimeEnvironment.getApplication().getString(R.string.msg_alert_root_vpn);
        Class<?>[] screens = {SpinLuckyWheelLoginActivity.class, SpinLuckyWheelDashbordActivity.class,
                DailySpinWinActivity.class, SpinLuckyWheelCoinINUser.class, SpinLuckyWheelLoginHelpActivity.class};
        for (Class<?> screen : screens) {
            // Reset per screen so the alert checked is the one this screen raised, not one left
            // from the previous screen.
            ShadowAlertDialog.reset();
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            // The screen's simple name is the failure message, so a failure names the screen that
            // skipped the guard.
            assertNotNull(screen.getSimpleName(), ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(blocked, alertMessage());
        }
    }
}
