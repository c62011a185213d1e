/*
 * Shows the signed-in user's referral code and offers three ways to share it along with a store
 * link to this app: a generic share chooser, the Twitter app or its web tweet page, and the
 * Facebook app. onCreate reads the saved user record from preferences as JSON and parses it into
 * userData. initViews and every share handler then read the referral code from that object, so
 * initViews must run after the parse. When the root or VPN check fails, onCreate shows a blocking
 * alert and returns before any layout or listener is set up, and onResume repeats the check on
 * each return.
 */
package com.quanotia.spinluckyspingame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.ads.AdHelper;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SpinLuckyWheelInviteAFriendActivity extends AppCompatActivity {

    UserLoginResponse userData;
    ImageView backButton, twitterButton, facebookButton, shareButton;
    ApiHelper apiHelper;
    TextView shareText, referText, coinText;
    /**
     * twitterRequestCode tags the Twitter launch in shareToTwitter. This activity does not
     * override onActivityResult, so the result it tags is not read here.
     */
    int twitterRequestCode = 501, secondRequestCode = 502;
    boolean waitingForFacebook = false;

    /**
     * @param packageName -App package Name
     * @return -App Install or Not
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed;

        // Presence is tested by asking the package manager for the package's info, and a
        // NameNotFoundException means it is not installed. GET_ACTIVITIES only adds activity data
        // to the returned info, which is discarded.
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Finds the views, fills the fixed texts and wires the back button and the three share
     * buttons. It calls userData.getData() directly when setting referText, so userData must
     * already hold a parsed record with a data section, or this throws a NullPointerException.
     */
    private void initViews() {

        backButton = findViewById(R.id.iv_back);
        facebookButton = findViewById(R.id.iv_fb);
        twitterButton = findViewById(R.id.iv_twitter);
        shareButton = findViewById(R.id.iv_share);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        shareText = findViewById(R.id.tv_share_text);
        referText = findViewById(R.id.tv_refer);
        coinText = findViewById(R.id.tv_coin);


        shareText.setText("Earn coin By Share this Free Spin for Fire Wheel Game. You will get extra Coins for share this application in Facebook,Twitter after your friend register in game with your refer code so hurry up and share.");
        coinText.setText("(Free 100+ Coin after your Friend Register)");

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareToFacebook();
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tweet body has three lines: the title, the referral code, and a store link
                // built from this app's own package name.
                String body = "Free Spin for Fire Wheel" +
                        "\nUse Referral Code: " + userData.getData().getReferralCode()
                        + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();

                shareToTwitter(body);
            }
        });

        referText.setText("Your Invite code is : " + userData.getData().getReferralCode());
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception while building or starting the share is caught and told in a toast.
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Free Spin for Fire Wheel");
                    // The message starts with the share text from the config section of the saved
                    // user record, then a blank line and the referral code. The store link and
                    // trailing blank lines are added in EXTRA_TEXT below. A null config section
                    // throws here and ends in the "Unable to share." toast.
                    String shareMessage = userData.getConfigData().getReferYourFriendShareText() + "\n\n" + "My Referral Code:" + userData.getData().getReferralCode();
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n");
                    // createChooser shows the picker even when the user has set a default app for
                    // text shares.
                    startActivity(Intent.createChooser(intent, "choose one"));

                } catch (Exception e) {
                    Toast.makeText(SpinLuckyWheelInviteAFriendActivity.this, "Unable to share.", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void loadBanner() {
        // The banner goes into banner_container, so this runs only after setContentView, as
        // onCreate does.
        AdHelper.loadBanner(this, findViewById(R.id.banner_container));

    }

    /**
     * Looks for an activity that takes a plain-text ACTION_SEND and whose package starts with the
     * Twitter app's package name, then targets it directly with setClassName so no chooser
     * appears. The break makes the first match win. With no match, it opens the web tweet page
     * with the URL-encoded body as the text parameter and toasts that the app was not found while
     * the browser opens.
     */
    private void shareToTwitter(String body) {

        Intent twitterIntent = new Intent(Intent.ACTION_SEND);
        twitterIntent.putExtra(Intent.EXTRA_TEXT, body);
        twitterIntent.setType("text/plain");

        final PackageManager packManager = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity could launch.
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(twitterIntent, PackageManager.MATCH_DEFAULT_ONLY);

        boolean resolved = false;
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                twitterIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                resolved = true;
                break;
            }
        }
        if (resolved) {
            startActivityForResult(twitterIntent, twitterRequestCode);
        } else {
            final Intent webIntent = new Intent();
            webIntent.putExtra(Intent.EXTRA_TEXT, body);
            webIntent.setAction(Intent.ACTION_VIEW);
            // URLEncoder uses form encoding. For example, "Free Spin\nUse" becomes
            // "Free+Spin%0AUse", with the space turned into "+" and the newline into "%0A".
            Uri data = Uri.parse("https://twitter.com/intent/tweet?text=" + urlEncode(body));
            webIntent.setData(data);
            startActivityForResult(webIntent, twitterRequestCode);

            Toast.makeText(SpinLuckyWheelInviteAFriendActivity.this,
                    "Twitter app isn't found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every Java platform must support UTF-8, so the empty-string result of the catch only matters
     * in theory.
     */
    private String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return "";
        }
    }

    /**
     * Goes ahead only when the Facebook app package is installed, and otherwise just toasts. It
     * then pins a plain-text ACTION_SEND with setPackage to the first matching activity whose
     * package starts with that name. If none matches, the intent is replaced by an ACTION_VIEW of
     * the web sharer URL with the body appended as the u parameter. The launch uses request code
     * 1.
     */
    public void shareToFacebook() {
        if (isAppInstalled("com.facebook.katana")) {

            String body = "Free Spin for Fire Wheel" +
                    "\nUse Referral Code: " + userData.getData().getReferralCode() + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();

            Intent facebookIntent = new Intent(Intent.ACTION_SEND);
            facebookIntent.setType("text/plain");
            facebookIntent.putExtra(Intent.EXTRA_TEXT, body);

            boolean facebookAppFound = false;
            // Flags 0 returns every matching activity, not only those that accept
            // CATEGORY_DEFAULT.
            List<ResolveInfo> matches = SpinLuckyWheelInviteAFriendActivity.this.getPackageManager().queryIntentActivities(facebookIntent, 0);
            for (ResolveInfo info : matches) {
                // Lower-casing first lets a package name that differs only in case still match.
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                    facebookIntent.setPackage(info.activityInfo.packageName);
                    facebookAppFound = true;
                    break;
                }
            }


            if (!facebookAppFound) {
                String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + body;
                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

            }
            waitingForFacebook = true;
            startActivityForResult(facebookIntent, 1);


        } else {
            Toast.makeText(SpinLuckyWheelInviteAFriendActivity.this, "Facebook Not Installed.", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_lucky_spin_share_a_friend);

        apiHelper = new ApiHelper(this);
        userData = new Gson().fromJson(AppUtils.getPreference(this, ParamKeys.USER_DATA), UserLoginResponse.class);
        initViews();
        loadBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
