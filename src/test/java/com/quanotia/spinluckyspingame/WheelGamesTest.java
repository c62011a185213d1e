/*
 * Plays the daily spin and the four free-spin wheels end to end. Each test opens the dashboard,
 * clicks a button and builds whatever screen that click started, using the same intent. spin
 * advances the paused main looper past the countdown, presses play and waits for the win dialog.
 * The tests then read the prize from the dialog text and check it against the server's wheel
 * config, the user record and the saved coin and spin preferences. The daily-spin tests also cover
 * a skipped video and a result sent with a task the server has replaced.
 */
package com.quanotia.spinluckyspingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.unity3d.ads.UnityAds;

import gameserver.GameServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The daily spin and the four free-spin wheels, each opened from the dashboard and played through. */
@RunWith(RobolectricTestRunner.class)
public class WheelGamesTest {

    /**
     * A fresh user, registered in setUp before every test, whose server-side coins and spins the
     * tests read after each spin.
     */
    GameServer.User user;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        user = TestSupport.signedIn("Wheeler", "US");
    }

    /** Opens the screen the dashboard button starts, with the dashboard's intent. */
    @SuppressWarnings("unchecked")
    private Activity open(int button) throws Exception {
        Activity dashboard = Robolectric.buildActivity(SpinLuckyWheelDashbordActivity.class).setup().get();
        dashboard.findViewById(button).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Loads the started screen's class by name from the recorded intent, so one helper serves
        // every dashboard button.
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits out the countdown, watches the video and returns the win dialog once the wheel stops. */
    private Dialog spin(Activity screen) throws Exception {
        // Moves the looper clock 16 seconds ahead so the countdown finishes and the play button
        // switches to its watch-and-play label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("Watch & Play", ((TextView) screen.findViewById(R.id.tv_play)).getText().toString());
        screen.findViewById(R.id.ll_play).performClick();
        // The start dialog is still the latest until the win dialog opens, so the wait is for the
        // dialog that holds tv_cong.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_cong) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Dialog startDailySpin(Activity screen) throws Exception {
        // Confirming the start dialog asks the server for a task. The task id is saved only when
        // the reply arrives, hence the wait on the preference.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestSupport.idleUntil(() -> !AppUtils.getPreference(screen, "task_id").isEmpty());
        assertEquals(user.taskId, AppUtils.getPreference(screen, "task_id"));
        assertEquals("0", AppUtils.getPreference(screen, "tv_total_coin_balance"));
        return spin(screen);
    }

    @Test
    public void dailySpinAddsTheCoinsOrSpinsTheWheelChose() throws Exception {
        Activity screen = open(R.id.btn_daily_spin);
        Dialog win = startDailySpin(screen);

        String title = text(win, R.id.tv_cong);
        boolean spins = title.startsWith("You Got +");
        // Keeps only the digits. A title starting "You Got +" with the digits 5 gives spins = true
        // and prize "5", which must appear as "+5" in the config list.
        String prize = title.replaceAll("[^0-9]", "");
        assertTrue(Arrays.asList(GameServer.config.get("jackpot_spin_value").split("xxx"))
                .contains(spins ? "+" + prize : prize));
        assertEquals(prize, text(win, R.id.tv_coins));   // the prize added to the 0 coins, not joined

        win.findViewById(R.id.btn_close).performClick();
        TestSupport.idleUntil(screen::isFinishing);
        // A coin prize goes only to coins and a spin prize only to spins. A coin prize of 20, for
        // example, leaves coins 20 and spins 0.
        assertEquals(spins ? 0 : Integer.parseInt(prize), user.coins);
        assertEquals(spins ? Integer.parseInt(prize) : 0, user.spins);
        assertEquals(String.valueOf(user.coins), AppUtils.getPreference(screen, "tv_total_coin_balance"));
        assertEquals(String.valueOf(user.spins), AppUtils.getPreference(screen, "total_remaining"));
    }

    @Test
    public void dailySpinVideoClosedEarlyGivesNothingAndLetsTheUserLeave() throws Exception {
        Activity screen = open(R.id.btn_daily_spin);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // Makes the next video report that it was skipped, so the screen must not reward the spin.
        UnityAds.nextFinishState = UnityAds.FinishState.SKIPPED;
        screen.findViewById(R.id.ll_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No win dialog was opened, and the play control stays visible so the user can try again.
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cong));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_play).getVisibility());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dailySpinResultWithAStaleTaskIsRefused() throws Exception {
        Activity screen = open(R.id.btn_daily_spin);
        Dialog win = startDailySpin(screen);
        Map<String, String> restart = new HashMap<>();   // a second start replaces the screen's task
        // A start request carrying only this device's id gets a new task, so the task the open
        // screen holds is no longer current.
        restart.put("device_id", AppUtils.getDeviceId(screen));
        GameServer.answer(restart);

        win.findViewById(R.id.btn_close).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid task", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused result keeps the screen open and credits neither coins nor spins, locally or
        // on the server.
        assertFalse(screen.isFinishing());
        assertEquals(0, user.coins + user.spins);
        assertEquals("0", AppUtils.getPreference(screen, "total_remaining"));
    }

    /**
     * slots lists every prize the wheel behind this button may land on, as digit strings.
     */
    private void freeSpins(int button, String... slots) throws Exception {
        Activity screen = open(button);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Dialog win = spin(screen);

        String prize = text(win, R.id.tv_cong).replaceAll("[^0-9]", "");
        assertTrue(Arrays.asList(slots).contains(prize));
        assertEquals(prize, text(win, R.id.tv_coins));   // new total: the prize added to the 0 spins left

        win.findViewById(R.id.btn_close).performClick();
        TestSupport.idleUntil(screen::isFinishing);
        assertEquals(Integer.parseInt(prize), user.spins);
        assertEquals(prize, AppUtils.getPreference(screen, "total_remaining"));
    }

    @Test
    public void winFreeSpinAddsTheSpinsWon() throws Exception {
        freeSpins(R.id.btn_free_spin, "1", "2", "3");
    }

    @Test
    public void winFourSpinAddsTheSpinsWon() throws Exception {
        freeSpins(R.id.btn_win_four_spin, "1", "4");
    }

    @Test
    public void winFifteenSpinAddsTheSpinsWon() throws Exception {
        freeSpins(R.id.btn_win_fifteen_spin, "1", "15");
    }

    @Test
    public void winTenSpinAddsTheSpinsWonAndLaterCloses() throws Exception {
        freeSpins(R.id.btn_win_ten_spin, "1", "10");

        Activity screen = open(R.id.btn_win_ten_spin);
        // Choosing later on the start dialog closes the screen without spinning.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_later).performClick();
        assertTrue(screen.isFinishing());
    }
}
