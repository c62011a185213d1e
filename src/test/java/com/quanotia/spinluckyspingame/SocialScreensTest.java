/*
 * Drives the leaderboard and both invite screens under Robolectric against the GameServer class,
 * with a user signed in through TestSupport before each screen is built. The leaderboard tests
 * idle the main looper until the server's ranking or its refusal toast appears. The invite tests
 * read the referral code the server assigned and look for it on screen and inside each outgoing
 * share. Shares are read from Robolectric's record of started activities, either as a chooser
 * wrapping a text share or as a direct intent. install registers Twitter and Facebook in the
 * shadow package manager so the installed-app branches run.
 */
package com.quanotia.spinluckyspingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotia.spinluckyspingame.spinluckywheelgame.Spin_Game_SpinWinInviteActivity;
import com.quanotia.spinluckyspingame.spinluckywheelgame.Spin_Game_SpinWinTopLeaderBoardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import java.net.URLEncoder;

/** Jobs 9, 10 and 18: the leaderboard and the two invite screens, opened as the dashboard opens them. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

    /**
     * Every expected share text ends its fixed part with this store link, right after the referral
     * code.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.quanotia.spinluckyspingame";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void leaderBoardListsServerRanking() throws Exception {
        // Sets coins directly on the server's user records, out of rank order, so the list passes
        // only if the server sorts by coins descending.
        TestSupport.signedIn("Ann", "US").coins = 50;
        TestSupport.signedIn("Bob", "US").coins = 300;
        TestSupport.signedIn("Cid", "US").coins = 120;
        Activity activity = Robolectric.buildActivity(Spin_Game_SpinWinTopLeaderBoardActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows are bound only after the server reply reaches the main looper, so the test waits
        // until all three exist.
        TestSupport.idleUntil(() -> list.getChildCount() == 3);

        // Each row holds rank, name and coins. Bob's 300 ranks first, Cid's 120 second and Ann's
        // 50 third.
        String[][] expected = {{"1", "Bob", "300"}, {"2", "Cid", "120"}, {"3", "Ann", "50"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], text(list.getChildAt(i).findViewById(R.id.tv_rank)));
            assertEquals(expected[i][1], text(list.getChildAt(i).findViewById(R.id.tv_user_name)));
            assertEquals(expected[i][2], text(list.getChildAt(i).findViewById(R.id.tv_user_coin)));
        }
    }

    @Test
    public void leaderBoardRefusalShowsServerMessage() throws Exception {
        TestSupport.signedIn("Ann", "US");
        GameServer.reset(); // the server no longer knows who asks: it refuses with "Please login again"
        // The device still holds the saved login reply, so the screen sends that user's request
        // and the server refuses it.
        Robolectric.buildActivity(Spin_Game_SpinWinTopLeaderBoardActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please login again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteFriendShowsCodeAndShares() throws Exception {
        String code = TestSupport.signedIn("Ann", "US").referralCode;
        Activity activity = Robolectric.buildActivity(SpinLuckyWheelInviteAFriendActivity.class).setup().get();
        assertEquals("Your Invite code is : " + code, text(activity.findViewById(R.id.tv_refer)));

        activity.findViewById(R.id.iv_share).performClick();
        String shared = sharedText(activity);
        // startsWith allows extra text after the store link. The config share text, the code and
        // the link must appear in exactly this order and with these line breaks.
        assertTrue(shared, shared.startsWith(GameServer.config.get("ReferYourFriendShareText")
                + "\n\nMy Referral Code:" + code + "\n\n" + STORE));
    }

    @Test
    public void inviteFriendTwitterAndFacebookBranches() throws Exception {
        String code = TestSupport.signedIn("Ann", "US").referralCode;
        Activity activity = Robolectric.buildActivity(SpinLuckyWheelInviteAFriendActivity.class).setup().get();
        // Twitter and Facebook are expected to share this same body in both branches.
        String body = "Free Spin for Fire Wheel\nUse Referral Code: " + code + "\n" + STORE;

        // Neither app installed: Twitter's web page with the text form-encoded, and toasts.
        activity.findViewById(R.id.iv_twitter).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // URLEncoder uses form encoding, so spaces become "+" and the line breaks become %0A
        // inside the query.
        assertEquals(Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(body, "UTF-8")), web.getData());
        assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_fb).performClick();
        // Without Facebook nothing is started at all. Only the toast reports it.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("Facebook Not Installed.", ShadowToast.getTextOfLatestToast());

        // Both apps installed: each share goes to its app with the same text.
        install("com.twitter.android", "com.twitter.composer.ComposerActivity");
        // Each package gets an activity that accepts text shares, so the screen's lookups for
        // these apps now find them.
        install("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
        activity.findViewById(R.id.iv_twitter).performClick();
        Intent twitter = shadowOf(activity).getNextStartedActivity();
        // The Twitter share targets a component inside the Twitter package rather than going
        // through the chooser.
        assertEquals("com.twitter.android", twitter.getComponent().getPackageName());
        assertEquals(body, twitter.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.iv_fb).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        // The Facebook share is an ACTION_SEND restricted by package, not aimed at a named
        // component.
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(body, facebook.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void spinWinInviteShowsRewardsAndShares() throws Exception {
        String code = TestSupport.signedIn("Ann", "US").referralCode;
        Activity activity = Robolectric.buildActivity(Spin_Game_SpinWinInviteActivity.class).setup().get();
        // Both reward labels show the server config values verbatim, with no formatting added.
        assertEquals(GameServer.config.get("share_earn_coin"), text(activity.findViewById(R.id.tv_spin_win)));
        assertEquals(GameServer.config.get("referral_amount_first"), text(activity.findViewById(R.id.tv_refer_friend)));

        activity.findViewById(R.id.tv_share).performClick();
        String shared = sharedText(activity);
        assertTrue(shared, shared.startsWith(GameServer.config.get("SpinWinShareText")
                + "\n referral code:" + code + "\n" + STORE));
    }

    /** An installed app whose activity takes shared text. */
    private static void install(String packageName, String activityName) throws Exception {
        // Registers the package, its activity and an ACTION_SEND filter in the default category
        // for text/plain, so intent resolution treats it as a text-share target.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        pm.addActivityIfNotPresent(new ComponentName(packageName, activityName));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        pm.addIntentFilterForActivity(new ComponentName(packageName, activityName), filter);
    }

    /** The text of the share the screen started through the chooser. */
    private static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, and the share text sits in
        // that inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
