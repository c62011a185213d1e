/*
 * Plays the hourly and lucky scratch screens under Robolectric against the GameServer class, which
 * is reset and given a signed-in user before each test. scratch sweeps touch moves across the card
 * row by row, and scratchUntilResult then idles the main looper until the result dialog appears
 * and parses the prize from its text. Each test checks that prize against the server's user
 * record, the saved preferences and the screen's own text. The lucky tests also check the scratch
 * time the server recorded and the 24-hour refusal on a second try.
 */
package com.quanotia.spinluckyspingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotia.spinluckyspingame.spinluckywheelgame.HourlyScratchChanceActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.LuckyScratchCardActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.SpinLuckyWheelLuckyScratchWinActivity;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs 16 (hourly scratch) and 17 (lucky scratch), run against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScratchCardsTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server and resets it before every test, so spins and coins won written by one
        // test do not leak into the next.
        TestSupport.startServer();
    }

    @Test
    public void hourlyScratchAddsSpinsAndCloses() throws Exception {
        GameServer.User user = TestSupport.signedIn("Hana", "US");
        HourlyScratchChanceActivity activity = Robolectric.buildActivity(HourlyScratchChanceActivity.class).setup().get();

        int prize = scratchUntilResult(activity, " Spin Chance");
        // The hourly prize must be 3, 4 or 5 spins, and the freshly registered user holds none
        // before the scratch, so the server's spin count must equal the prize exactly.
        assertTrue(prize >= 3 && prize <= 5);
        assertEquals(prize, user.spins);
        assertEquals(String.valueOf(prize), AppUtils.getPreference(activity, "total_remaining"));
        assertEquals("You won\n" + prize + "\n Spin Chance.", text(activity, R.id.scratchTextView));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hourlyScratchAdAreaFollowsConfig() throws Exception {
        // Each row is querka_lite_flag, querka_lite_flag_out, country code and the expected ad
        // area. In these rows, flag 1 with IN shows the image, and so does flag 1 with flag_out 1
        // for US. Flag 0, or flag 1 with flag_out 0 for US, shows the banner.
        String[][] cases = {{"0", "0", "IN", "banner"}, {"1", "0", "IN", "image"}, {"1", "1", "US", "image"},
                {"1", "0", "US", "banner"}};
        for (String[] c : cases) {
            GameServer.config.put("querka_lite_flag", c[0]);
            GameServer.config.put("querka_lite_flag_out", c[1]);
            // Builds the name from the row, for example "Ad10IN", so each case registers its own
            // user with that row's country.
            TestSupport.signedIn("Ad" + c[0] + c[1] + c[2], c[2]);
            Activity activity = Robolectric.buildActivity(HourlyScratchChanceActivity.class).setup().get();
            boolean image = c[3].equals("image");
            LinearLayout banner = activity.findViewById(R.id.banner_container);
            // Passing c[3] as the assertion message names the expected area, so a failure shows
            // which row broke.
            assertEquals(c[3], image ? View.VISIBLE : View.GONE, activity.findViewById(R.id.rl_banner_ads).getVisibility());
            assertEquals(c[3], image ? View.GONE : View.VISIBLE, banner.getVisibility());
            // When shown, the banner container is expected to hold exactly one child view; when
            // the image area is used it stays empty.
            assertEquals(c[3], image ? 0 : 1, banner.getChildCount());
            if (image) {
                activity.findViewById(R.id.iv_ads).performClick();
                // Clicking the ad image must open AppUtils.adUrl through an ACTION_VIEW intent,
                // which Robolectric records instead of launching.
                Intent browser = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, browser.getAction());
                assertEquals(AppUtils.adUrl, browser.getDataString());
            }
        }
    }

    @Test
    public void luckyScratchCardGivesCoins() throws Exception {
        GameServer.User user = TestSupport.signedIn("Lena", "US");
        LuckyScratchCardActivity cards = Robolectric.buildActivity(LuckyScratchCardActivity.class).setup().get();
        cards.findViewById(R.id.ll_2).performClick();
        // The card screen finishes after starting the win screen, so waiting for isFinishing
        // ensures the started intent is already recorded.
        TestSupport.idleUntil(cards::isFinishing);
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(SpinLuckyWheelLuckyScratchWinActivity.class.getName(), next.getComponent().getClassName());

        // Builds the win screen with the intent the card screen sent, so it receives the same
        // extras it would get in the app.
        Activity win = Robolectric.buildActivity(SpinLuckyWheelLuckyScratchWinActivity.class, next).setup().get();
        int prize = scratchUntilResult(win, " Coins");
        // The config value is a list joined by "xxx". Wrapping both sides in "xxx" matches whole
        // entries only. For a list "10xxx20xxx50", a prize of 20 matches "xxx20xxx", but a prize
        // of 0 or 5 would not match.
        assertTrue(("xxx" + GameServer.config.get("lucky_scratch_value") + "xxx").contains("xxx" + prize + "xxx"));
        assertEquals(prize, user.coins);
        assertEquals(String.valueOf(prize), AppUtils.getPreference(win, "tv_total_coin_balance"));
        // The screen must store the server's own scratch time, formatted by serverTime, rather
        // than a time taken on the device.
        assertEquals(serverTime(user), AppUtils.getPreference(win, ParamKeys.LUCKY_SCRATCH_TIME));
    }

    @Test
    public void secondLuckyScratchWithinHoursIsRefused() throws Exception {
        GameServer.User user = TestSupport.signedIn("Omar", "US");
        Activity first = Robolectric.buildActivity(SpinLuckyWheelLuckyScratchWinActivity.class).setup().get();
        int prize = scratchUntilResult(first, " Coins");
        // Overwrites the stored lucky-scratch time before the second screen opens. The last
        // assertion then shows that the screen writes the server's time back again.
        AppUtils.savePreference(first, ParamKeys.LUCKY_SCRATCH_TIME, "");

        Activity again = Robolectric.buildActivity(SpinLuckyWheelLuckyScratchWinActivity.class).setup().get();
        scratch(again);
        // The refusal arrives as an alert dialog only after the server replies, so the test idles
        // until one exists.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Lucky scratch can be played once in 24 hours",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Coins still equal the first prize, so the refused scratch credited nothing.
        assertEquals(prize, user.coins);
        assertEquals(serverTime(user), AppUtils.getPreference(again, ParamKeys.LUCKY_SCRATCH_TIME));
    }

    /** Scratches the card and returns the prize the result dialog shows ("You won N" + unit). */
    private static int scratchUntilResult(Activity activity, String unit) throws Exception {
        scratch(activity);
        // Other dialogs can be the latest one, so the wait requires the dialog that holds tv_cong,
        // the prize text.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cong) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(R.id.tv_cong)).getText().toString();
        assertTrue(shown, dialog.isShowing() && shown.startsWith("You won ") && shown.endsWith(unit));
        // "You won " is 8 characters, so the prize sits between index 8 and the unit. For "You won
        // 4 Spin Chance" the unit " Spin Chance" is 12 long and the text is 21, giving
        // substring(8, 9) = "4".
        return Integer.parseInt(shown.substring(8, shown.length() - unit.length()));
    }

    /** A finger moved row by row across the whole card. */
    private static void scratch(Activity activity) {
        View card = activity.findViewById(R.id.scratchTextView);
        // A card that has not been laid out has zero size, and every move would then land at (0,
        // 0). Giving it 400 by 200 spreads the strokes over a real area.
        if (card.getWidth() == 0) {
            card.layout(0, 0, 400, 200);
        }
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int row = 0; row < 10; row++) {
            // Puts each stroke in the middle of one tenth of the height. For a height of 200 the
            // rows fall at y = 10, 30, … 190, and each stroke runs from x = 0 to the full width.
            float y = (row + 0.5f) * card.getHeight() / 10;
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
        }
    }

    private static String serverTime(GameServer.User user) {
        // Date takes epoch milliseconds. The pattern and the default time zone must match the
        // string the screen saves, or the equality checks fail.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(user.lastLuckyScratch));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
