/*
 * Fills a list from the country_list string array; a tap posts the chosen name and code, with the
 * stored user ID, as request 1. countryNames holds the display text and countries keeps the raw
 * entries, both in array order, so a tapped position indexes either one. On success the reply also
 * sets AppUtils.userCountry before the dashboard replaces this screen. On failure the server's
 * message is shown and the list stays for another pick.
 */
package com.quanotia.spinluckyspingame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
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
 * Lets a user without a country pick one. The choice is posted to the server, whose reply is the
 * updated login reply; it is saved under USER_DATA and the dashboard opens.
 */
public class SpinLuckyWheelUserCountryList extends AppCompatActivity implements ResponseListener {

    ListView countryListView;
    /**
     * Items of R.array.country_list, each "Name|CODE".
     */
    String[] countries;
    /**
     * Filled only in initViews, which runs once per onCreate, so entries are not added twice.
     */
    List<String> countryNames = new ArrayList<>();

    private void initViews() {
        countryListView = findViewById(R.id.lv_country);
        countries = getResources().getStringArray(R.array.country_list);
        for (String country : countries) {
            // String.split takes a regex, so the bar is escaped; an unescaped "|" would split
            // between every character. An entry without a bar makes parts[1] throw
            // ArrayIndexOutOfBoundsException.
            String[] parts = country.split("\\|");
            // For example, "Country|CC" is shown as "Country (CC)".
            countryNames.add(parts[0] + " (" + parts[1] + ")");
        }
        countryListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countryNames));
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw entry is split again, so the name and the code are sent without the
                // display parentheses.
                String[] parts = countries[position].split("\\|");
                sendCountryRequest(parts[0], parts[1]);
            }
        });
    }

    private void sendCountryRequest(String country, String countryCode) {
        RequestParams params = new RequestParams();
        ApiRequest countryRequest = new ApiRequest(this, this);
        params.put(ParamKeys.USER_ID, AppUtils.getUserId());
        params.put("country", country);
        params.put("country_code", countryCode);

        try {
            countryRequest.sendRequest(true, ApiHelper.getApiUrl("", this), params, 1);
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

        setContentView(R.layout.activity_spin_lucky_spin_country_list);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        if (requestCode == 1) {
            UserLoginResponse countryResponse = new Gson().fromJson(response.toString(), UserLoginResponse.class);

            if (countryResponse.getStatusCode() == 1) {
                // Saved as raw text under USER_DATA, which the dashboard parses again when it
                // resumes.
                AppUtils.savePreference(this, ParamKeys.USER_DATA, response.toString());
                AppUtils.userCountry = countryResponse.getData().getCountry();
                startActivity(new Intent(this, SpinLuckyWheelDashbordActivity.class));
                // finish removes the picker, so Back from the dashboard does not return here.
                finish();
            } else {
                AppUtils.showAlertDialog(this, getResources().getString(R.string.msg_oops), countryResponse.getMessage());
            }
        }
    }
}
