/*
 * Shows one coin-in offer picked from the static list that SpinLuckyWheelCoinINUser fills, and
 * submits a request for it. onCreate reads the "index" extra, writes the offer's figures into
 * either the bonus layout or the regular layout, and wires the submit button to validateAndSubmit.
 * validateAndSubmit checks the shared static balance against the offer's coin cost and checks that
 * a mobile number was entered. It then calls sendCoinRequest, which posts the offer with request
 * code 1, and onResponse shows the reply in a dialog. Both onCreate and onResume run the root/VPN
 * check first.
 */
package com.quanotia.spinluckyspingame.spinluckywheelmyreport;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class SpinLuckyWheelCoinINDetails extends AppCompatActivity implements ResponseListener {
    /**
     * These labels are filled by the branch onCreate picks: bonusAmountText, bonusText and
     * finalAmountWithBonusText when the offer has a positive bonus, and amountText, gstText and
     * finalAmountText otherwise.
     */
    SpinLuckyWheelCustomTextView amountText,payUsdText,bonusAmountText,bonusText,gstText,finalAmountText,finalAmountWithBonusText;
    ImageView backButton;
    ApiHelper urlHelper;
    SpinLuckyWheelCustomEditText cityInput,mobileInput,stateInput,idInput;
    SpinLuckyWheelCustomButton submitButton;
    LinearLayout bonusLayout,regularLayout;
    /**
     * Position in SpinLuckyWheelCoinINUser.coinList of the offer shown. onCreate reads it from the
     * "index" extra, and validateAndSubmit and sendCoinRequest use it again to look up the same
     * offer.
     */
    int itemIndex;
    InterstitialAd interstitialAd;

    /**
     * Implemented in native code. Its result is passed to ApiHelper.getApiUrl to build the submit
     * address.
     */
    public native String SubmitRequest();

    /**
     * Builds the form for the offer at itemIndex. Amount and coin come from the offer, and mobile
     * and ff_id come from the inputs as typed. city_name and state_name are always the fixed text
     * "NILL", so the city and state fields are not sent. Request code 1 routes the reply to
     * onResponse.
     */
    private void sendCoinRequest()
    {
        RequestParams requestParams=new RequestParams();
        ApiRequest apiRequest=new ApiRequest(this,this);
        requestParams.putInt("amount",SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getAmount());
        requestParams.putString("city_name","NILL");
        requestParams.putString("state_name","NILL");
        requestParams.putString("mobile",mobileInput.getText().toString());
        requestParams.putString("ff_id",idInput.getText().toString());
        requestParams.putInt("coin",SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getCoin());

        // Any exception from building the address or sending is only printed, so the user sees no
        // dialog in that case.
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
     * Runs the checks in order and stops at the first failure with a dialog: first the coin
     * balance against the offer's coin cost, then the mobile field. The ff_id field is not
     * checked. Example: a balance of 150.0 against an offer costing 200 coins shows the coin
     * alert, while a balance of 200.0 passes because equal is enough.
     */
    public void validateAndSubmit() {

        // negated so that a balance that is not a number is rejected too
        if(!(SpinLuckyWheelCoinINUser.balance>=SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getCoin()))
        {
            AppUtils.showAlertDialog(SpinLuckyWheelCoinINDetails.this, "Alert", "Please check Your Coin. You need to play game and collect coins to make this request.");
            return;
        }
        if(AppUtils.isEmpty(mobileInput))
        {
            AppUtils.showAlertDialog(SpinLuckyWheelCoinINDetails.this, getResources().getString(R.string.msg_alert), "Please enter valid Mobile Number");
            return;
        }
        else{
            sendCoinRequest();
        }
    }

    @Override
    public void onResponse(JSONObject response, int reqCode) {
        if(reqCode==1) {
            try {
                if (response.getInt("status") == 1) {
                    AppUtils.showAlertDialog(SpinLuckyWheelCoinINDetails.this, getResources().getString(R.string.msg_success), response.getString("msg"));
                    mobileInput.setText("");
                    stateInput.setText("");
                    cityInput.setText("");
                } else {
                    AppUtils.showAlertDialog(SpinLuckyWheelCoinINDetails.this, getResources().getString(R.string.msg_alert), response.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted device or with an active VPN, a blocking alert is shown and the method
        // returns before setContentView, so no views or listeners are set up.
        if (AppUtils.isRootedOrVpnActive(SpinLuckyWheelCoinINDetails.this)) {
            AppUtils.showBlockingAlert(SpinLuckyWheelCoinINDetails.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_lucky_spin_expance_in_details);
        urlHelper = new ApiHelper(this);

        backButton=findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The value is -1 when the extra is absent. In that case no offer values are written into
        // the layout. An index past the list (emptied when the app was restarted on this screen)
        // closes the screen, back to the list that reloads it.
        itemIndex=getIntent().getIntExtra("index",-1);
        bonusLayout=findViewById(R.id.ll_bonus);
        regularLayout=findViewById(R.id.ll_regular);
        stateInput = findViewById(R.id.et_state);
        payUsdText = findViewById(R.id.ct_pay_usd);
        amountText = findViewById(R.id.ct_amount);

        bonusAmountText = findViewById(R.id.ct_amount_);
        gstText = findViewById(R.id.ct_gst);

        finalAmountText = findViewById(R.id.ct_final_amount_tv);
        finalAmountWithBonusText=findViewById(R.id.ct_final_amount_with_bomus);
        bonusText=findViewById(R.id.ct_bonus);
        cityInput = findViewById(R.id.et_city);
        mobileInput = findViewById(R.id.et_mobile);
        submitButton=findViewById(R.id.btn_submit);
        idInput=findViewById(R.id.et_id);
        loadBannerAd();
        if(itemIndex>=SpinLuckyWheelCoinINUser.coinList.size())
        {
            finish();
        }
        else if(itemIndex!=-1)
        {
            // A positive bonus picks the bonus layout, which shows the amount, the bonus and their
            // sum; for example, amount 100 and bonus 20 shows 120. A zero or negative bonus picks
            // the regular layout instead.
            if(SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getBonus()>0)
            {
                bonusLayout.setVisibility(View.VISIBLE);
                regularLayout.setVisibility(View.GONE);
                bonusAmountText.setText(""+SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getAmount());
                bonusText.setText(" "+SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getBonus());
                finalAmountWithBonusText.setText(""+(SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getAmount()+SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getBonus()));
            }else{
                bonusLayout.setVisibility(View.GONE);
                regularLayout.setVisibility(View.VISIBLE);
                amountText.setText(""+SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getAmount());
                gstText.setText(SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getGst()+"%");
                // The shown figure is the amount minus amount times gst over 100, multiplying
                // before dividing. For example, amount 200 and gst 18 gives 200 - 3600/100 = 164.
                finalAmountText.setText(""+(SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getAmount()-(SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getAmount()*SpinLuckyWheelCoinINUser.coinList.get(itemIndex).getGst())/100));

            }
        }


        // This line is reached on every path above, including the one that called finish(),
        // because finish() does not end this method.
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
        // background still brings up the blocking alert. Unlike onCreate, this check does not
        // return early from anything.
        if (AppUtils.isRootedOrVpnActive(SpinLuckyWheelCoinINDetails.this)) {
            AppUtils.showBlockingAlert(SpinLuckyWheelCoinINDetails.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
