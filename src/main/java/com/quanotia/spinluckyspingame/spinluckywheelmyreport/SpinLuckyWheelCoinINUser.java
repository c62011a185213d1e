/*
 * Lists the coin-in offers stored in the saved login data and keeps the coin balance that
 * SpinLuckyWheelCoinINDetails checks. onCreate parses the USER_DATA preference for the currency
 * and the country code. Only for country code "IN" does loadCoinList fill the static coinList and
 * show it in a two-column grid; otherwise a not-available text is shown. The balance is first
 * taken from the "balance" extra and is replaced by the server's figure when the request with code
 * 2 answers.
 */
package com.quanotia.spinluckyspingame.spinluckywheelmyreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;
import com.quanotia.spinluckyspingame.spinluckywheelwidget.SpinLuckyWheelCustomTextView;
import com.quanotia.spinluckyspingame.model.CoinOffer;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.model.VideoWatchResponse;
import com.quanotia.spinluckyspingame.adapter.CoinInAdapter;
import com.quanotia.spinluckyspingame.ads.AdHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpinLuckyWheelCoinINUser extends AppCompatActivity implements ResponseListener {

    SpinLuckyWheelCustomTextView notAvailableText,coinsText;
    /**
     * Static so that the details screen can read the offer at a given position. Each loadCoinList
     * call replaces it with a new list, and it is not filled here for country codes other than
     * "IN".
     */
    public static List<CoinOffer> coinList=new ArrayList<>();
    /**
     * Static coin balance shared with the details screen. onCreate sets it from the "balance"
     * extra, and a successful code 2 reply overwrites it.
     */
    public static Double balance=0.0;
    ImageView historyButton;
    LinearLayout mainLayout;
    CoinInAdapter adapter;
    RecyclerView recyclerView;
    ImageView backButton;
    ApiHelper urlHelper;
    UserLoginResponse userResponse;
    String balanceExtra="0";

    /**
     * Looks up the list views and sets a two-column grid, so it must run after setContentView. The
     * history button opens SpinLuckyWheelCoinExpanceHistoryList.
     */
    private void setupViews() {
        recyclerView = findViewById(R.id.recycler_view);
        historyButton=findViewById(R.id.card_history);
        mainLayout=findViewById(R.id.ll_main);
        notAvailableText=findViewById(R.id.ct_not_available);
        coinsText=findViewById(R.id.tv_coins);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(SpinLuckyWheelCoinINUser.this, SpinLuckyWheelCoinExpanceHistoryList.class);
                startActivity(myIntent);
            }
        });

    }
    /**
     * Parses the coin-in list, a JSON array string inside the saved login data, into CoinOffer
     * objects holding gst, amount, bonus and coin. If an entry lacks one of these keys or the
     * string is not an array, the JSONException is printed and any offers parsed before the error
     * stay in the list.
     */
    private void loadCoinList()
    {
        coinList=new ArrayList<>();
        Gson gson=new Gson();
        String json=AppUtils.getPreference(this, ParamKeys.USER_DATA);
        UserLoginResponse userLoginResponse=gson.fromJson(json, UserLoginResponse.class);
        String jsonCoins=userLoginResponse.getData().getCoinInList();
        try {
            JSONArray jsonArray=new JSONArray(jsonCoins);
            for(int i=0;i<jsonArray.length();i++)
            {
                CoinOffer coinOffer=new CoinOffer();
                coinOffer.setGst(jsonArray.getJSONObject(i).getInt("gst"));
                coinOffer.setAmount(jsonArray.getJSONObject(i).getInt("amount"));
                coinOffer.setBonus(jsonArray.getJSONObject(i).getInt("bonus"));
                coinOffer.setCoin(jsonArray.getJSONObject(i).getInt("coin"));
                coinList.add(coinOffer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no offers, no adapter is set, so the grid stays empty.
        if(coinList.size()>0)
        {
            adapter = new CoinInAdapter(SpinLuckyWheelCoinINUser.this, coinList, currency);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }
    /**
     * onCreate reads this from the login data before it calls loadCoinList, because the adapter is
     * built with it.
     */
    private String currency="0";

    private void loadBannerAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);

        AdHelper.loadBanner(this, adContainer);

    }

    @Override
    public void onResponse(JSONObject response, int reqCode) {
        if (reqCode == 2)
        {
            VideoWatchResponse coinResponse = new Gson().fromJson(response.toString(), VideoWatchResponse.class);
            if(coinResponse.getStatusCode()==1)
            {
                coinsText.setText(""+coinResponse.getData().getCoins());
                balance=Double.parseDouble(coinResponse.getData().getCoins());
            } else
            {
                AppUtils.showAlertDialog(SpinLuckyWheelCoinINUser.this, getResources().getString(R.string.msg_oops),coinResponse.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted device or with an active VPN, the method shows a blocking alert and returns
        // before any view is set up.
        if (AppUtils.isRootedOrVpnActive(SpinLuckyWheelCoinINUser.this)) {
            AppUtils.showBlockingAlert(SpinLuckyWheelCoinINUser.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_lucky_spin_expance_in_list);
        urlHelper = new ApiHelper(this);

        backButton=findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupViews();
        loadBannerAd();
        Gson gson=new Gson();
        String json= AppUtils.getPreference(SpinLuckyWheelCoinINUser.this, ParamKeys.USER_DATA);
        userResponse=gson.fromJson(json, UserLoginResponse.class);
        // currency must be set before loadCoinList, which passes it to the adapter. The country
        // code is also stored in the shared AppUtils.countryCode field, which other code can read.
        currency=userResponse.getData().getCurrency();
        AppUtils.countryCode=userResponse.getData().getCountryCode();
        if(AppUtils.countryCode.equals("IN")) {
            recyclerView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            notAvailableText.setVisibility(View.GONE);
            loadCoinList();
        }
        else{
            recyclerView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            notAvailableText.setVisibility(View.VISIBLE);
        }
        // The caller must pass a numeric "balance" string, because Double.parseDouble throws on
        // null or non-numeric text.
        balanceExtra=getIntent().getStringExtra("balance");
        coinsText.setText(""+balanceExtra);
        balance=Double.parseDouble(balanceExtra);
        // Fetches the current balance for this user id with request code 2. Until that reply
        // arrives, the label and balance hold the value taken from the extra.
        RequestParams params=new RequestParams();
        params.put(ParamKeys.USER_ID, AppUtils.getUserId());
        new ApiRequest(this,this).sendRequest(false, ApiHelper.getApiUrl("", this), params, 2);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpnActive(SpinLuckyWheelCoinINUser.this)) {
            AppUtils.showBlockingAlert(SpinLuckyWheelCoinINUser.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
