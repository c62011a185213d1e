/*
 * Lists coin-out offers from the saved login data and holds the balance that
 * SpinLuckyWheelCoinOutDetails checks. onCreate reads the country code from the USER_DATA
 * preference and stores it in AppUtils.countryCode. For "IN" it shows a not-available text; for
 * any other code, loadCoinList fills the static coinList and shows it in a two-column grid. The
 * balance comes only from the "balance" extra, and this screen sends no server request.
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
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelwidget.SpinLuckyWheelCustomTextView;
import com.quanotia.spinluckyspingame.model.CoinOffer;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.adapter.CoinOutAdapter;
import com.quanotia.spinluckyspingame.ads.AdHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SpinLuckyWheelCoinOutUser extends AppCompatActivity {
    SpinLuckyWheelCustomTextView notAvailableText,coinsText;
    /**
     * Static so that the details screen can read an offer by position. loadCoinList rebuilds it,
     * and it is not filled here when the country code is "IN".
     */
    public static List<CoinOffer> coinList=new ArrayList<>();
    /**
     * Static coin balance, set only from the "balance" extra in onCreate.
     */
    public static Double balance=0.0;
    ImageView historyButton;
    LinearLayout mainLayout;
    CoinOutAdapter adapter;
    RecyclerView recyclerView;
    ImageView backButton;
    ApiHelper urlHelper;
    UserLoginResponse userResponse;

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
                Intent myIntent = new Intent(SpinLuckyWheelCoinOutUser.this, SpinLuckyWheelCoinExpanceHistoryList.class);
                startActivity(myIntent);
            }
        });

    }
    /**
     * Parses the coin-out list string from the login data into CoinOffer objects. If an entry
     * lacks a key or the text is not a JSON array, the JSONException is printed and any offers
     * parsed before the error remain.
     */
    private void loadCoinList()
    {
        coinList=new ArrayList<>();
        Gson gson=new Gson();
        String json= AppUtils.getPreference(this, ParamKeys.USER_DATA);
        UserLoginResponse userLoginResponse=gson.fromJson(json, UserLoginResponse.class);
        String jsonCoins=userLoginResponse.getData().getCoinOutList();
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

        // Collections.reverse reorders coinList itself, so the adapter and the details screen both
        // see the reversed order; for example, parsed offers A, B, C are stored as C, B, A. With
        // no offers, no adapter is set.
        if(coinList.size()>0)
        {
            Collections.reverse(coinList);
            // The adapter's third argument is the fixed text "0", not a currency read from the
            // login data.
            adapter = new CoinOutAdapter(SpinLuckyWheelCoinOutUser.this, coinList,"0");
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
    private void loadBannerAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);

        AdHelper.loadBanner(this, adContainer);

    }

    int selectedIndex=0;
    String balanceTextValue="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rooted device or with an active VPN, the method shows a blocking alert and returns
        // before any view is set up.
        if (AppUtils.isRootedOrVpnActive(SpinLuckyWheelCoinOutUser.this)) {
            AppUtils.showBlockingAlert(SpinLuckyWheelCoinOutUser.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_lucky_spin_coin_expance_out);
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
        String json= AppUtils.getPreference(SpinLuckyWheelCoinOutUser.this, ParamKeys.USER_DATA);
        userResponse=gson.fromJson(json, UserLoginResponse.class);
        AppUtils.countryCode=userResponse.getData().getCountryCode();
        if(AppUtils.countryCode.equals("IN")) {
            recyclerView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            notAvailableText.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            notAvailableText.setVisibility(View.GONE);
            loadCoinList();
        }
        // The caller must pass a numeric "balance" string, because Double.parseDouble throws on
        // null or non-numeric text.
        balanceTextValue=getIntent().getStringExtra("balance");
        coinsText.setText(""+ balanceTextValue);
        balance=Double.parseDouble(balanceTextValue);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume so that a VPN switched on while the screen was in the
        // background still brings up the blocking alert.
        if (AppUtils.isRootedOrVpnActive(SpinLuckyWheelCoinOutUser.this)) {
            AppUtils.showBlockingAlert(SpinLuckyWheelCoinOutUser.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }
}
