/*
 * Shows one coin-out offer from the static list of SpinLuckyWheelCoinOutUser and submits a request
 * for it together with an email address. onCreate reads the "index" extra, shows the offer's
 * amount and coin cost, and wires the submit button to validateAndSubmit. validateAndSubmit checks
 * the shared balance and the email before sendCoinRequest posts the offer with request code 1.
 * onResponse then shows the server's msg for that code. Both onCreate and onResume run the
 * root/VPN check first.
 */
package com.quanotia.spinluckyspingame.spinluckywheelmyreport;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;
import com.quanotia.spinluckyspingame.spinluckywheelwidget.SpinLuckyWheelCustomButton;
import com.quanotia.spinluckyspingame.spinluckywheelwidget.SpinLuckyWheelCustomEditText;
import com.quanotia.spinluckyspingame.spinluckywheelwidget.SpinLuckyWheelCustomTextView;
import com.quanotia.spinluckyspingame.ads.AdHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SpinLuckyWheelCoinOutDetails extends AppCompatActivity implements ResponseListener {
    SpinLuckyWheelCustomTextView payUsdText,payCoinsText;
    ImageView backButton;
    ApiHelper urlHelper;
    SpinLuckyWheelCustomEditText emailInput,idInput;
    SpinLuckyWheelCustomButton submitButton;

    /**
     * Position in SpinLuckyWheelCoinOutUser.coinList, which that screen reverses in place, so
     * positions count in the order the offers are shown.
     */
    int itemIndex;
    InterstitialAd interstitialAd;
    /**
     * Implemented in native code. Its result is passed to ApiHelper.getApiUrl to build the submit
     * address.
     */
    public native String SubmitRequest();

    /**
     * Sends coin and amount from the offer, ff_id as typed, and the email with outer spaces
     * trimmed. Request code 1 routes the reply to onResponse. Exceptions from building the address
     * or sending are only printed.
     */
    private void sendCoinRequest()
    {
        RequestParams requestParams=new RequestParams();
        ApiRequest apiRequest=new ApiRequest(this,this);
        requestParams.putInt("coin",SpinLuckyWheelCoinOutUser.coinList.get(itemIndex).getCoin());
        requestParams.putString("ff_id",idInput.getText().toString());
        requestParams.putInt("amount",SpinLuckyWheelCoinOutUser.coinList.get(itemIndex).getAmount());
        requestParams.putString("email",emailInput.getText().toString().trim());

        try {
            apiRequest.sendRequest(true, ApiHelper.getApiUrl(SubmitRequest(),this),requestParams,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);

        AdHelper.loadBanner(this, adContainer);

    }

    /**
     * Stops at the first failing check with an alert: a balance below the coin cost, then an empty
     * email field, then an email that AppUtils.isValidEmail rejects after trimming. The last two
     * checks share one message, and ff_id is not checked.
     */
    public void validateAndSubmit() {

        // negated so that a balance that is not a number is rejected too
        if(!(SpinLuckyWheelCoinOutUser.balance>=SpinLuckyWheelCoinOutUser.coinList.get(itemIndex).getCoin()))
        {
            AppUtils.showAlertDialog(SpinLuckyWheelCoinOutDetails.this, "Alert", "Please check Your Coin. You need to play game and collect coins to make this request.");
            return;
        }
        else if(AppUtils.isEmpty(emailInput))
        {
            AppUtils.showAlertDialog(SpinLuckyWheelCoinOutDetails.this, getResources().getString(R.string.msg_alert), "Please enter valid email");
            return;
        }
        else if(!AppUtils.isValidEmail(emailInput.getText().toString().trim()))
        {
            AppUtils.showAlertDialog(SpinLuckyWheelCoinOutDetails.this, getResources().getString(R.string.msg_alert), "Please enter valid email");
            return;
        }else{
            sendCoinRequest();
        }
    }

    @Override
    public void onResponse(JSONObject response, int reqCode) {
        if(reqCode==1)
        {
            try {
                if(response.getInt("status")==1) {
                    AppUtils.showAlertDialog(SpinLuckyWheelCoinOutDetails.this, getResources().getString(R.string.msg_success), response.getString("msg"));
                    emailInput.setText("");
                }
                else
                    AppUtils.showAlertDialog(SpinLuckyWheelCoinOutDetails.this, getResources().getString(R.string.msg_alert),response.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted device or with an active VPN, a blocking alert is shown and the method
        // returns before setContentView, so no views are set up.
        if (AppUtils.isRootedOrVpnActive(SpinLuckyWheelCoinOutDetails.this)) {
            AppUtils.showBlockingAlert(SpinLuckyWheelCoinOutDetails.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_lucky_spin_expance_out_details);
        urlHelper = new ApiHelper(this);

        backButton=findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadBannerAd();
        // The value is -1 when the "index" extra is absent. In that case only a toast is shown and
        // the offer labels keep their layout text. An index past the list (emptied when the app was
        // restarted on this screen) closes the screen, back to the list that reloads it.
        itemIndex=getIntent().getIntExtra("index",-1);
        payUsdText = findViewById(R.id.ct_pay_usd);
        payCoinsText = findViewById(R.id.tv_paycoins);
        emailInput = findViewById(R.id.et_email);
        submitButton=findViewById(R.id.btn_submit);
        idInput=findViewById(R.id.et_id);
        // An index at or past the list size closes the screen. A valid index fills the amount and
        // coin labels.
        if(itemIndex>=SpinLuckyWheelCoinOutUser.coinList.size())
            finish();
        else if(itemIndex!=-1)
        {
            payUsdText.setText(""+SpinLuckyWheelCoinOutUser.coinList.get(itemIndex).getAmount());
            payCoinsText.setText(""+SpinLuckyWheelCoinOutUser.coinList.get(itemIndex).getCoin());
        }
        else
            Toast.makeText(getApplicationContext(),"Please check letter this screen",Toast.LENGTH_SHORT).show();


        // This listener is attached on every path above, including after finish() was called.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume so that a VPN switched on while the screen was in the
        // background still brings up the blocking alert.
        if (AppUtils.isRootedOrVpnActive(SpinLuckyWheelCoinOutDetails.this)) {
            AppUtils.showBlockingAlert(SpinLuckyWheelCoinOutDetails.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
