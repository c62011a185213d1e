/*
 * Opens the coin-in, coin-out and history screens the way a user does. open builds a fresh
 * dashboard and clicks its button, next builds whatever screen was started, and tap lays the offer
 * list out before clicking a row. submit clicks the submit button and waits for a new AlertDialog,
 * returning its message. Most assertions therefore compare exact alert texts, the server user's
 * balance and recorded requests. Balances are set on the server user, and for coin-out also in the
 * preference the dashboard reads.
 */
package com.quanotia.spinluckyspingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.spinluckyspingame.spinluckywheelmyreport.SpinLuckyWheelCoinINDetails;
import com.quanotia.spinluckyspingame.spinluckywheelmyreport.SpinLuckyWheelCoinINUser;
import com.quanotia.spinluckyspingame.spinluckywheelmyreport.SpinLuckyWheelCoinOutDetails;
import com.quanotia.spinluckyspingame.spinluckywheelmyreport.SpinLuckyWheelCoinOutUser;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Map;

/** Coin in, coin out and the request history, opened from the dashboard as a user does. */
@RunWith(RobolectricTestRunner.class)
public class CoinScreensTest {

    /**
     * Exact alert texts the screens must show. submit returns the message, so tests compare it
     * against these.
     */
    static final String COINS_SHORT = "Please check Your Coin. You need to play game and collect coins to make this request.";
    static final String SUBMITTED = "Your request has been submitted";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void coinInSubmitsAnOfferAgainstTheServersBalance() throws Exception {
        GameServer.User user = TestSupport.signedIn("Asha", "IN");
        user.coins = 6000; // earned after the login reply: the dashboard still passes "0"
        Activity list = open(R.id.btn_coin_in);
        // The coin-in list fetches the balance from the server after it opens, so the test waits
        // for the server's 6000 to appear.
        TestSupport.idleUntil(() -> text(list, R.id.tv_coins).equals("6000"));
        // An IN user sees offers in INR, and the first one is 10.
        assertEquals("INR 10", text(row(list, 0), R.id.tv_offer_amount));

        Activity gst = tap(list, 0);
        assertEquals(View.VISIBLE, gst.findViewById(R.id.ll_regular).getVisibility());
        // The regular offer shows the amount, the GST rate and the final amount: 10, 18% and 9.
        assertEquals("10 18% 9", text(gst, R.id.ct_amount) + " " + text(gst, R.id.ct_gst) + " " + text(gst, R.id.ct_final_amount_tv));
        Activity details = tap(list, 1);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_bonus).getVisibility());
        // The bonus offer shows the amount, the bonus and the total: 50 plus 5 gives 55. The
        // double space means one of the first two texts carries its own space.
        assertEquals("50  5 55", text(details, R.id.ct_amount_) + " " + text(details, R.id.ct_bonus) + " " + text(details, R.id.ct_final_amount_with_bomus));
        // These fields just need text for the request to go through.
        for (int id : new int[]{R.id.et_mobile, R.id.et_state, R.id.et_city}) {
            ((TextView) details.findViewById(id)).setText("9876543210");
        }
        assertEquals(SUBMITTED, submit(details));
        // Only 1000 of the 6000 coins are left, so this offer cost 5000 coins on the server.
        assertEquals(1000, user.coins);
        // A successful submit clears the form.
        assertEquals("", text(details, R.id.et_mobile) + text(details, R.id.et_state) + text(details, R.id.et_city));

        // Restored after the app was killed: the offers are gone, so the screen goes back to the list.
        SpinLuckyWheelCoinINUser.coinList = new ArrayList<>();
        // With the static offer list emptied, the details screen finishes during creation.
        assertTrue(Robolectric.buildActivity(SpinLuckyWheelCoinINDetails.class, details.getIntent()).setup().get().isFinishing());
    }

    @Test
    public void coinOutSubmitsAReversedOffer() throws Exception {
        GameServer.User user = TestSupport.signedIn("Ben", "US");
        user.coins = 6000;
        // The coin-out list reads its balance from this preference, so the check below needs no
        // wait.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "tv_total_coin_balance", "6000");
        Activity list = open(R.id.btn_coin_out);
        assertEquals("6000", text(list, R.id.tv_coins));
        // A US user sees offers in USD, and the first one is 5.
        assertEquals("USD 5", text(row(list, 0), R.id.tv_offer_amount));

        Activity details = tap(list, 0);
        // Paying 5 USD costs 5000 coins, which takes the server balance from 6000 to 1000.
        assertEquals("5 5000", text(details, R.id.ct_pay_usd) + " " + text(details, R.id.tv_paycoins));
        ((TextView) details.findViewById(R.id.et_email)).setText("ben@example.com");
        assertEquals(SUBMITTED, submit(details));
        assertEquals(1000, user.coins);
        assertEquals("", text(details, R.id.et_email));

        SpinLuckyWheelCoinOutUser.coinList = new ArrayList<>();   // restored after the app was killed
        assertTrue(Robolectric.buildActivity(SpinLuckyWheelCoinOutDetails.class, details.getIntent()).setup().get().isFinishing());
    }

    @Test
    public void historyShowsTheUsersRequests() throws Exception {
        GameServer.User user = TestSupport.signedIn("Chitra", "IN");
        user.coins = 2000;
        // Records one coin request on the server for this user, which the history is expected to
        // list as Pending.
        GameServer.answer(Map.of("user_id", user.id, "mobile", "9876543210", "coin", "1000", "amount", "10"));

        Activity list = open(R.id.btn_coin_in);
        // History opens from the coin-in list's history card, not from the dashboard.
        list.findViewById(R.id.card_history).performClick();
        Activity history = next(list);
        ListView rows = history.findViewById(R.id.lv_history);
        // The history arrives from a worker thread, so the test waits for the adapter to hold one
        // row.
        TestSupport.idleUntil(() -> rows.getAdapter().getCount() == 1);
        // Matches the row format the history screen builds: the coins, "coins for", the amount,
        // then the status.
        assertTrue(rows.getAdapter().getItem(0).toString().endsWith("1000 coins for 10 - Pending"));
        assertEquals(View.GONE, history.findViewById(R.id.tv_no_history).getVisibility());
    }

    @Test
    public void listsShowNotAvailableOutsideTheirCountry() throws Exception {
        String[] countries = {"US", "IN"};
        // Paired by index, so a US user opens coin-in and an IN user opens coin-out, each outside
        // its country.
        int[] lists = {R.id.btn_coin_in, R.id.btn_coin_out};
        for (int i = 0; i < 2; i++) {
            TestSupport.signedIn("Dan" + i, countries[i]);
            Activity list = open(lists[i]);
            assertEquals(View.VISIBLE, list.findViewById(R.id.ct_not_available).getVisibility());
            assertEquals(View.GONE, list.findViewById(R.id.recycler_view).getVisibility());
        }
    }

    @Test
    public void coinInRejectsShortCoinsAndAnEmptyMobile() throws Exception {
        GameServer.User user = TestSupport.signedIn("Esha", "IN");
        user.coins = 1000;
        Activity list = open(R.id.btn_coin_in);
        TestSupport.idleUntil(() -> text(list, R.id.tv_coins).equals("1000"));
        // With 1000 coins the second offer is short. The first offer then fails only on the empty
        // mobile number.
        assertEquals(COINS_SHORT, submit(tap(list, 1)));
        assertEquals("Please enter valid Mobile Number", submit(tap(list, 0)));
        // Neither rejection changes the balance or records a request.
        assertEquals(1000, user.coins);
        assertTrue(user.requests.isEmpty());
    }

    @Test
    public void coinOutRejectsShortCoinsBadEmailsAndWhatTheServerCannotTake() throws Exception {
        GameServer.User user = TestSupport.signedIn("Finn", "US");
        user.coins = 1000;
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "tv_total_coin_balance", "1000");
        Activity list = open(R.id.btn_coin_out);
        // The first coin-out offer costs 5000 coins, more than the 1000 saved.
        assertEquals(COINS_SHORT, submit(tap(list, 0)));
        Activity details = tap(list, 1);
        TextView email = details.findViewById(R.id.et_email);
        // An empty address and one without @ both get the same message.
        assertEquals("Please enter valid email", submit(details));
        email.setText("finn.example.com");
        assertEquals("Please enter valid email", submit(details));
        user.coins = 400; // spent since the list read its balance
        email.setText("finn@example.com");
        // The list's balance allowed this offer, but the server checks its own 400 coins and
        // refuses.
        assertEquals("You do not have enough coins for this request", submit(details));
        assertEquals(400, user.coins);
        assertTrue(user.requests.isEmpty());
        // Unlike a success, a refusal leaves the typed email in place.
        assertEquals("finn@example.com", email.getText().toString());
    }

    /** The screen the dashboard's button starts, with the dashboard's extras. */
    private static Activity open(int button) throws Exception {
        // A fresh dashboard on each call, so it reads the preferences as they are now.
        Activity dashboard = Robolectric.buildActivity(SpinLuckyWheelDashbordActivity.class).setup().get();
        dashboard.findViewById(button).performClick();
        return next(dashboard);
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Unchecked cast, since the started component is taken to be an Activity. The screen is
        // then built from the same intent so it gets the extras.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(Activity list, int position) {
        RecyclerView offers = list.findViewById(R.id.recycler_view);
        // The RecyclerView has no size until it is measured and laid out, so no view holders are
        // bound before that. A 1000 by 1000 exact pass binds the first rows. An unbound position
        // makes findViewHolderForAdapterPosition return null and the caller throw.
        offers.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        offers.layout(0, 0, 1000, 1000);
        return offers.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Activity tap(Activity list, int position) throws Exception {
        row(list, position).performClick();
        return next(list);
    }

    /** Clicks submit and returns the message of the alert it leads to. */
    private static String submit(Activity details) throws Exception {
        // Remembers the current latest alert and waits for a different one, so an alert left by an
        // earlier submit is not returned again.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        details.findViewById(R.id.btn_submit).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(Activity screen, int id) {
        // Looks the id up from the decor view, so any view in the window can be read.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
