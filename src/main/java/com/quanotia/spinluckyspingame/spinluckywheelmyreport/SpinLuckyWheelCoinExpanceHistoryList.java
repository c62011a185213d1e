/*
 * Shows the signed-in user's coin requests as a plain text list. onCreate runs the root/VPN guard,
 * and only when it passes does it inflate the layout, bind an ArrayAdapter to historyRows and post
 * one history request with request code 1. ApiRequest hands the JSON reply back on the main thread
 * to onResponse. onResponse rebuilds historyRows in place and notifies the adapter, so the list
 * and the empty-state text follow the reply.
 */
package com.quanotia.spinluckyspingame.spinluckywheelmyreport;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.model.CoinItem;
import com.quanotia.spinluckyspingame.model.CoinListResponse;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's coin-in and coin-out requests, as the server keeps them, one text row each.
 */
public class SpinLuckyWheelCoinExpanceHistoryList extends AppCompatActivity implements ResponseListener {

    ListView historyListView;
    TextView noHistoryText;
    /**
     * Backing list of the adapter. ArrayAdapter keeps this same List, so onResponse edits it in
     * place and must call notifyDataSetChanged afterwards.
     */
    List<String> historyRows = new ArrayList<>();
    ArrayAdapter<String> adapter;

    private void initViews() {
        historyListView = findViewById(R.id.lv_history);
        noHistoryText = findViewById(R.id.tv_no_history);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, historyRows);
        historyListView.setAdapter(adapter);
    }

    private void requestHistory() {
        RequestParams params = new RequestParams();
        ApiRequest apiRequest = new ApiRequest(this, this);
        params.put(ParamKeys.USER_ID, AppUtils.getUserId());
        // This flag asks the server for the history. The empty endpoint below sends the request to
        // the bare server address.
        params.put("coin_history", "1");

        try {
            // Shows a progress dialog, and the reply comes to onResponse with code 1. An exception
            // thrown here is only printed, leaving the list empty with no message.
            apiRequest.sendRequest(true, ApiHelper.getApiUrl("", this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            // Returning here skips setContentView and the request, so the views stay null and no
            // reply comes back to this screen.
            return;
        }

        setContentView(R.layout.activity_spin_lucky_spin_coin_history);
        initViews();
        requestHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks again each time the screen returns to the front, so a VPN started while it was in
        // the background still raises the alert.
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Matches the code requestHistory sent. Replies to any other code are ignored.
        if (requestCode == 1) {
            CoinListResponse historyResponse = new Gson().fromJson(response.toString(), CoinListResponse.class);

            if (historyResponse.getStatusCode() == 1) {
                // Cleared first so a reply replaces the rows rather than appending to them.
                historyRows.clear();
                for (CoinItem item : historyResponse.getData()) {
                    // Each row has two lines. For example, coin 1000, amount 10 and status Pending
                    // give the date, a line break, then "1000 coins for 10 - Pending".
                    historyRows.add(item.getDate() + "\n" + item.getCoin() + " coins for " + item.getAmount() + " - " + item.getStatus());
                }
                adapter.notifyDataSetChanged();
                // An empty data list shows the no-history text, and any row hides it.
                noHistoryText.setVisibility(historyRows.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                // Any status other than 1 shows the server's message and leaves the rows as they
                // were.
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), historyResponse.getMessage());
            }
        }
    }
}
