/*
 * Shows a leaderboard fetched from the server. On create it blocks rooted or VPN devices.
 * Otherwise it binds a RecyclerView to a LeaderBoardAdapter over leaderBoardItems, sends a single
 * request with request code 1 and loads a banner. onResponse refills the list in place and
 * notifies the adapter, or shows the server message as a toast.
 */
package com.quanotia.spinluckyspingame.spinluckywheelgame;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.network.RequestParams;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiHelper;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ApiRequest;
import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ResponseListener;
import com.quanotia.spinluckyspingame.adapter.LeaderBoardAdapter;
import com.quanotia.spinluckyspingame.ads.AdHelper;
import com.quanotia.spinluckyspingame.model.CoinItem;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;
import com.quanotia.spinluckyspingame.model.CoinListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Spin_Game_SpinWinTopLeaderBoardActivity extends AppCompatActivity implements ResponseListener
{
    ImageView backButton;

    UserLoginResponse userInfo;
    ApiHelper apiHelper;

    RecyclerView recyclerView;

    LeaderBoardAdapter adapter;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than reassigned;
     * a new list would leave the adapter showing the old one.
     */
    List<CoinItem> leaderBoardItems = new ArrayList<>();

    /**
     * Sends an empty parameter set to the endpoint from the native getLeaderBoard method. An
     * exception is only printed, which leaves the list empty.
     */
    private void requestLeaderBoard()
    {
        RequestParams params = new RequestParams();
        ApiRequest apiRequest = new ApiRequest(this, this);
        try
        {
            apiRequest.sendRequest(true, ApiHelper.getApiUrl(getLeaderBoard(), this), params, 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void initViews()
    {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the same list instance that onResponse refills, plus a fixed "3" as its
        // third argument.
        adapter = new LeaderBoardAdapter(this, leaderBoardItems, "3");
        recyclerView.setAdapter(adapter);

    }

    private void loadBannerAd()
    {
        LinearLayout container = findViewById(R.id.banner_container);
        AdHelper.loadBanner(Spin_Game_SpinWinTopLeaderBoardActivity.this, container);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode)
    {
        // Only request code 1 is handled. A status code other than 1 keeps the current rows and
        // toasts the server message.
        if (requestCode == 1)
        {
            CoinListResponse leaderBoardResponse = new Gson().fromJson(response.toString(), CoinListResponse.class);

            if (leaderBoardResponse.getStatusCode() == 1)
            {

                leaderBoardItems.clear();
                leaderBoardItems.addAll(leaderBoardResponse.getData());
                adapter.notifyDataSetChanged();

            }
            else
            {
                Toast.makeText(this, leaderBoardResponse.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initViews runs before requestLeaderBoard so the adapter exists when a response calls
        // notifyDataSetChanged. On a rooted or VPN device nothing but the blocking alert is set
        // up.
        super.onCreate(savedInstanceState);

        //Check Root Vpn
        if (AppUtils.isRootedOrVpnActive(this))
        {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
        else
        {
            setContentView(R.layout.activity_spin_lucky_spin_top_leader_board);
            apiHelper = new ApiHelper(this);

            userInfo = new Gson().fromJson(AppUtils.getPreference(this, ParamKeys.USER_DATA), UserLoginResponse.class);
            initViews();
            requestLeaderBoard();
            loadBannerAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume()
    {
        // Repeats the root and VPN check each time the screen returns to the foreground.
        super.onResume();
        //Check Root Vpn
        if (AppUtils.isRootedOrVpnActive(this))
        {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    /**
     * Native method that supplies the endpoint string for requestLeaderBoard.
     */
    public native String getLeaderBoard();


}
