/*
 * Shows three scratch cards that all lead to the same place. Tapping any card shows the
 * interstitial ad loaded in onCreate. When AdLauncher reports through onAdComplete that the ad is
 * done, the coin scratch screen opens and this one finishes.
 */
package com.quanotia.spinluckyspingame.spinluckywheelgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.quanotia.spinluckyspingame.R;
import com.quanotia.spinluckyspingame.ads.AdCallback;
import com.quanotia.spinluckyspingame.ads.AdHelper;
import com.quanotia.spinluckyspingame.ads.AdLauncher;

public class LuckyScratchCardActivity extends AppCompatActivity implements AdCallback {
    ImageView backButton;
    LinearLayout card1Layout, card2Layout, card3Layout;
    InterstitialAd interstitialAd;

    /**
     * Called through AdCallback. Finishing here means that pressing back from the scratch screen
     * does not return to this card picker.
     */
    @Override
    public void onAdComplete() {
        Intent i = new Intent(this, SpinLuckyWheelLuckyScratchWinActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_scratch_card);
        card1Layout = findViewById(R.id.ll_1);
        card2Layout = findViewById(R.id.ll_2);
        card3Layout = findViewById(R.id.ll_3);
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Loaded in onCreate so it has time to be ready before a card is tapped; all three cards
        // share this one ad object.
        interstitialAd = AdHelper.loadInterstitial(this, LuckyScratchCardActivity.this);
        card2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed both as the context and as the callback that later
                // receives onAdComplete.
                AdLauncher.showInterstitial(LuckyScratchCardActivity.this.interstitialAd, LuckyScratchCardActivity.this, LuckyScratchCardActivity.this);
            }
        });
        card3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLauncher.showInterstitial(LuckyScratchCardActivity.this.interstitialAd, LuckyScratchCardActivity.this, LuckyScratchCardActivity.this);
            }
        });
        card1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLauncher.showInterstitial(LuckyScratchCardActivity.this.interstitialAd, LuckyScratchCardActivity.this, LuckyScratchCardActivity.this);
            }
        });
    }
}
