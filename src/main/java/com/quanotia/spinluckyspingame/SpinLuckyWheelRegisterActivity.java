/*
 * Takes the profile passed in the intent, shows the name and email, fills in the referral code,
 * and on the button posts a register request with code 1. onResponse parses the reply into
 * UserLoginResponse. On status 1 it saves the daily jackpot flag that the dashboard reads, then
 * hands the raw reply and the login type to SpinLuckyWheelLoginActivity.openAfterLogin. Any other
 * status shows the server's message in an alert.
 */
package com.quanotia.spinluckyspingame;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;

import org.json.JSONObject;

/**
 * Registers the Google profile handed over by the login screen, with an optional referral code.
 * The reply has the login reply's shape and is handled as the login screen handles a known user.
 */
public class SpinLuckyWheelRegisterActivity extends AppCompatActivity implements ResponseListener {

    TextView nameText, emailText;
    EditText referCodeInput;
    Button registerButton;
    /**
     * Read from the intent in onCreate before initViews, which displays them; idToken comes from
     * the "id_token" extra.
     */
    String userName, userEmail, userImage, socialId, idToken;
    /**
     * Defaults to 2 when the intent carries no login type, and is passed unchanged to
     * openAfterLogin.
     */
    int loginType;

    private void initViews() {
        nameText = findViewById(R.id.tv_name);
        emailText = findViewById(R.id.tv_email);
        referCodeInput = findViewById(R.id.et_refer_code);
        registerButton = findViewById(R.id.btn_register);

        nameText.setText(userName);
        emailText.setText(userEmail);
        // A missing referral extra leaves the field empty; the user can still edit it before
        // registering.
        referCodeInput.setText(getIntent().getStringExtra(ParamKeys.REFER_CODE));

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRegisterRequest();
            }
        });
    }

    /**
     * Builds a new request on every tap. The referral code is trimmed so spaces typed around it
     * are not sent, and request code 1 is the one onResponse checks.
     */
    private void sendRegisterRequest() {
        RequestParams params = new RequestParams();
        ApiRequest registerRequest = new ApiRequest(this, this);
        params.put(ParamKeys.USER_NAME, userName);
        params.put(ParamKeys.USER_EMAIL, userEmail);
        params.put(ParamKeys.USER_IMAGE, userImage);
        params.put(ParamKeys.SOCIAL_ID, socialId);
        // The ID token goes out under "user_app_id".
        params.put("user_app_id", idToken);
        params.put(ParamKeys.REFER_CODE, referCodeInput.getText().toString().trim());
        params.put(ParamKeys.DEVICE_ID, AppUtils.getDeviceId(this));
        params.put(ParamKeys.PUSH_TOKEN, AppUtils.getPreference(this, ParamKeys.PUSH_TOKEN));
        // Sent as "1" to mark this request as a registration rather than a login of a known user.
        params.put("is_register", "1");

        try {
            // A failure to send is only printed; no alert appears, and the button can be tapped
            // again.
            registerRequest.sendRequest(true, ApiHelper.getApiUrl("", this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }

        setContentView(R.layout.activity_spin_lucky_spin_register);
        userName = getIntent().getStringExtra(ParamKeys.USER_NAME);
        userEmail = getIntent().getStringExtra(ParamKeys.USER_EMAIL);
        userImage = getIntent().getStringExtra(ParamKeys.USER_IMAGE);
        socialId = getIntent().getStringExtra(ParamKeys.SOCIAL_ID);
        idToken = getIntent().getStringExtra("id_token");
        loginType = getIntent().getIntExtra(ParamKeys.LOGIN_TYPE, 2);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike in onCreate, nothing follows the check here, so no early return is needed.
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            UserLoginResponse registerResponse = new Gson().fromJson(response.toString(), UserLoginResponse.class);

            if (registerResponse.getStatusCode() == 1) {
                // Saved before openAfterLogin so the dashboard's visibilityOf sees the new value
                // on its first resume. Concatenating with "" turns the value into text.
                AppUtils.savePreference(this, "is_daily_spin_jp_show", "" + registerResponse.getIsDailyJpShow());
                SpinLuckyWheelLoginActivity.openAfterLogin(this, response, loginType);
            } else {
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), registerResponse.getMessage());
            }
        }
    }
}
