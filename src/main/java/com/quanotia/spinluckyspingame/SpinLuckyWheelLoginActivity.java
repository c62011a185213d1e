/*
 * Runs a Google sign-in followed by a server login. The Google button shows a progress dialog and
 * starts the sign-in activity. onActivityResult passes a successful result to handleSignInResult,
 * which sends the account fields through sendLoginRequest, and the ApiRequest reply returns to
 * onResponse with request code 1. sendLoginRequest stores the login type and account in fields
 * that onResponse reads later, carrying state across that asynchronous round trip. The screen also
 * copies a problem report to the clipboard and links to a privacy page and a help screen.
 */
package com.quanotia.spinluckyspingame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;

import org.json.JSONObject;

/**
 * Google sign-in screen. After sign-in it posts a server login, and the reply's is_user_exist
 * decides between the dashboard, the country picker and registration.
 */
public class SpinLuckyWheelLoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener , ResponseListener{

    JSONObject loginData;

    ApiHelper apiHelper;
    /**
     * The shown code only ever passes 2 here, for a Google login. The value stays 0 until a login
     * is sent.
     */
    int loginType=0;
    ImageView googlePlusButton;
    /**
     * Kept by sendLoginRequest so onResponse can open registration with the same account when the
     * server reports a new user.
     */
    GoogleSignInAccount signedInAccount;
    /**
     * Compared with the request code in onActivityResult to recognize the sign-in activity's
     * result.
     */
    private static final int signInRequestCode = 7;
    private GoogleApiClient googleApiClient;
    SweetAlertDialog progressDialog;
    TextView problemHelpText,policyText,unusedText;
    LinearLayout moreHelpLayout;
    /**
     * Because problemReportText is static, the last report built outlives this activity instance
     * and other classes can read it.
     */
    public static String defaultText="",problemReportText;

    /**
     * Passes the Google profile to registration. Concatenating with "" turns a null display name
     * or email into the text "null" rather than a null extra. A missing photo becomes an empty
     * string, the referral code starts empty and the login type is 2. finish() takes the login
     * screen off the back stack.
     */
    private void navigateToRegister(GoogleSignInAccount acct) {

        String photoUrl="";
        if(acct.getPhotoUrl()!=null)
        {
         photoUrl = acct.getPhotoUrl().toString();
        }

        Intent intent=new Intent(this,SpinLuckyWheelRegisterActivity.class);

        intent.putExtra(ParamKeys.USER_NAME,""+acct.getDisplayName());
        intent.putExtra(ParamKeys.USER_EMAIL,""+acct.getEmail());
        intent.putExtra(ParamKeys.USER_IMAGE,photoUrl);
        intent.putExtra(ParamKeys.REFER_CODE,"");
        intent.putExtra(ParamKeys.SOCIAL_ID,acct.getId());
        intent.putExtra("id_token",acct.getIdToken());
        intent.putExtra(ParamKeys.LOGIN_TYPE,2);

        startActivity(intent);
        finish();

    }

    /**
     * Only type 2 adds the Google profile fields, with the ID token sent as user_app_id. The
     * device ID and the push token saved by setupNotificationHandler are sent for every type.
     */
    private void sendLoginRequest(final int type, GoogleSignInAccount signInAccount, JSONObject object)
    {
        loginType=type;

        loginData = object;
        signedInAccount=signInAccount;
        String image="";
        RequestParams params = new RequestParams();
        ApiRequest loginRequest = new ApiRequest(this,SpinLuckyWheelLoginActivity.this);
        if(loginType==2)
        {

            if(signInAccount.getPhotoUrl()!=null)
            {
                image = signInAccount.getPhotoUrl().toString();
            }


            params.put(ParamKeys.USER_NAME,signInAccount.getDisplayName());
            params.put(ParamKeys.USER_EMAIL,signInAccount.getEmail());
            params.put(ParamKeys.USER_IMAGE,image);
            params.put("user_app_id",signInAccount.getIdToken());
            params.put(ParamKeys.SOCIAL_ID,signInAccount.getId());

        }
        params.put(ParamKeys.DEVICE_ID, AppUtils.getDeviceId(this));
        params.put(ParamKeys.PUSH_TOKEN, AppUtils.getPreference(this, ParamKeys.PUSH_TOKEN));


        try {
            // Request code 1 ties the reply to the branch in onResponse. Any exception while
            // sending is only printed, so the user sees no message.
            loginRequest.sendRequest(true, ApiHelper.getApiUrl(getCheckLogin(), SpinLuckyWheelLoginActivity.this), params, 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void setupNotificationHandler() {

        // The callback stores OneSignal's registration ID under PUSH_TOKEN each time IDs are
        // reported. sendLoginRequest reads it back from that key.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {

                AppUtils.savePreference(SpinLuckyWheelLoginActivity.this,ParamKeys.PUSH_TOKEN,registrationId);

            }
        });

    }

    private void handleSignInResult(GoogleSignInResult result) {

        // A successful result with a null account does nothing at all. Only a failed result shows
        // the error dialog.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if(acct!=null)
            {
                sendLoginRequest(2,acct,null);
            }

        } else {

                SweetAlertDialog pDialog = new SweetAlertDialog(SpinLuckyWheelLoginActivity.this,SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText("Oops...").setContentText("Something went wrong!").show();

        }
    }

    private void buildGoogleClient() {
        // Asks for the email and an ID token for the web client ID held in resources, and
        // sendLoginRequest sends that token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Uses progressDialog, which onCreate creates, so this must not run before onCreate has
     * finished. The dialog cannot be cancelled and stays up until onActivityResult dismisses it.
     */
    private void startGoogleSignIn() {

        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#311247"));
        progressDialog.setTitleText("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();


        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, signInRequestCode);
    }


    public void initViews()
    {
        googlePlusButton =findViewById(R.id.iv_gplus);
        googlePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startGoogleSignIn();

            }
        });

        problemHelpText = findViewById(R.id.tv_problem_help);
        policyText = findViewById(R.id.policy);
        moreHelpLayout = findViewById(R.id.tv_more_help);
        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("https://privacy-policy.example/home");
                Intent chromeIntent = new Intent(Intent.ACTION_VIEW,uri );
                chromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Pinning the package makes startActivity throw ActivityNotFoundException when
                // Chrome is absent, which leads to the catch below.
                chromeIntent.setPackage("com.android.chrome");
                try {
                    startActivity(chromeIntent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome browser presumably not installed so allow user to choose instead
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // resolveActivity is checked first because startActivity would throw again if
                    // no app can open the link, and in that case the tap does nothing.
                    if (fallbackIntent.resolveActivity(getPackageManager()) != null)
                        startActivity(fallbackIntent);
                }



            }
        });


        moreHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SpinLuckyWheelLoginActivity.this,SpinLuckyWheelLoginHelpActivity.class);
                startActivity(intent);

            }
        });


        problemHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



              // The report is rebuilt from empty on each tap. It holds a header, the secure
              // Android ID, the app's unique ID and the device details, each on its own line, and
              // is then copied to the clipboard as plain text.
              problemReportText = "";
              problemReportText = problemReportText+"Free Spin for Fire Wheel problem is \n\n";
              problemReportText = problemReportText+("User Limp Bost Ser ID :"+ Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
              problemReportText = problemReportText+("\nCoin Lgonel Bser SFID :"+AppUtils.getUniqueId(SpinLuckyWheelLoginActivity.this));
              problemReportText = problemReportText+("\nSpin LbSerial Text :"+AppUtils.getDeviceDetails());


                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text",problemReportText);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getApplicationContext(),"Problem Copied",Toast.LENGTH_SHORT).show();


            }
        });



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }

        // The root or VPN check comes first, so a blocked device never gets the layout, the Google
        // client or the progress dialog.
        setContentView(R.layout.activity_spin_lucky_spin_login_screen);
        apiHelper = new ApiHelper(this);
        initViews();
        buildGoogleClient();
        setupNotificationHandler();
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        AppUtils.checkPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results only go to the base class. No permission outcome changes this screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    /**
     * Saves the reply of a known user's login (or of a registration, which has the same shape) and
     * opens the country picker when the user has no country yet, else the dashboard.
     */
    static void openAfterLogin(Activity activity, JSONObject response, int loginType) {
        UserLoginResponse registerResponse = new Gson().fromJson(
                response.toString(),
                UserLoginResponse.class);

        // The raw JSON is stored, not the parsed object, and other screens parse it again with
        // Gson, as the invite screen does. The login type is saved as a string.
        AppUtils.savePreference(activity, ParamKeys.USER_DATA, response.toString());
        AppUtils.savePreference(activity, ParamKeys.LOGIN_TYPE, ""+loginType);
        AppUtils.saveBooleanPreference(activity,ParamKeys.IS_LOGIN,true);
        // A null or empty country sends the user to the country list before the dashboard. A null
        // data section would throw here instead.
        if (TextUtils.isEmpty(registerResponse.getData().getCountry()))
        {
            activity.startActivity(new Intent(activity, SpinLuckyWheelUserCountryList.class));
            activity.finish();
        }
        else if (registerResponse.getData().getCountry().equals(""))
        {
            activity.startActivity(new Intent(activity, SpinLuckyWheelUserCountryList.class));
            activity.finish();
        }
        else
            {
            // The static AppUtils.userCountry is set only on this path, not when the country list
            // opens.
            AppUtils.userCountry = registerResponse.getData().getCountry();
            activity.startActivity(new Intent(activity, SpinLuckyWheelDashbordActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1)
        {


            // Request code 1 is the login call. status 1 means success, and then is_user_exist 1 is
            // an existing user and 2 a new one.
            UserLoginResponse loginResponse = new Gson().fromJson(
                    response.toString(),
                    UserLoginResponse.class);

            if (loginResponse.getStatusCode() == 1) {

                // The is_daily_spin_jp_show flag is saved as a string for every successful reply,
                // whichever branch follows.
                AppUtils.savePreference(this,"is_daily_spin_jp_show",""+loginResponse.getIsDailyJpShow());

                if (loginResponse.getIsUserExist() == 1)
                {
                    openAfterLogin(this, response, loginType);
                }
                else if(loginResponse.getIsUserExist()==2)
                    {
                    // A new user reaches registration only for a Google login. Any other login
                    // type leaves the screen as it is, with no message.
                    if(loginType==2)
                    {
                        navigateToRegister(signedInAccount);
                    }
                }
                else
                    {
                    // Any is_user_exist value other than 1 or 2 shows the server's message.
                    AppUtils.showAlertDialog(SpinLuckyWheelLoginActivity.this, getResources().getString(R.string.msg_oops), loginResponse.getMessage());
                }
            } else {

                AppUtils.showAlertDialog(SpinLuckyWheelLoginActivity.this, getResources().getString(R.string.msg_oops), loginResponse.getMessage());
            }
        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == signInRequestCode)
        {
            // A cancelled or failed sign-in activity returns a code other than RESULT_OK and skips
            // handleSignInResult, so its error dialog does not appear.
            if(resultCode==RESULT_OK) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }
        }

        // The dialog is dismissed for every returned result, including a cancelled sign-in, so the
        // screen becomes usable again.
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismissWithAnimation();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // The ConnectionResult's string form is appended to the message.
        Toast.makeText(this, "Connection Failed." + connectionResult, Toast.LENGTH_SHORT).show();
    }

    /**
     * Declared native, so its body comes from a native library through JNI. sendLoginRequest
     * passes its result to ApiHelper.getApiUrl to build the login URL.
     */
    public native String getCheckLogin();
}
