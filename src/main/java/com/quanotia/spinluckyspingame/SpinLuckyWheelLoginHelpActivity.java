/*
 * Help screen for users who cannot log in. Tapping the email row opens an email chooser prefilled
 * with device identifiers, the app's store link and a question about the registered email, and the
 * back icon closes the screen. A failed root or VPN check in onCreate shows a blocking alert and
 * returns before the layout loads.
 */
package com.quanotia.spinluckyspingame;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;

public class SpinLuckyWheelLoginHelpActivity extends AppCompatActivity {

    ImageView backButton;
    LinearLayout emailLayout;

    /**
     * Builds the same identifier lines as the login screen's copied report, plus a store link,
     * then leaves room for the user to type. The message/rfc822 type narrows the chooser to apps
     * that handle email. If starting it throws ActivityNotFoundException, a toast says no email
     * client is installed.
     */
    public void sendProblemEmail()
    {

       String debugString = "";

        debugString = debugString +"Spin for Fire Wheel problem is \n\n";
        debugString = debugString +("User Limp Bost Ser ID :"+ Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        debugString = debugString +("\nCoin Lgonel Bser SFID :"+AppUtils.getUniqueId(this));
        debugString = debugString +("\nSpin LbSerial Text :"+AppUtils.getDeviceDetails());
        debugString = debugString + "\nApp Link :https://play.google.com/store/apps/details?id="+this.getPackageName();

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, even for a single recipient.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Spin for Fire Wheel");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, debugString+"\n\n"+"\nType From Here\n\n What is your registered email id ?");
        emailIntent.setType("message/rfc822");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send email using..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(SpinLuckyWheelLoginHelpActivity.this,
                    "No email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRootedOrVpnActive(this)) {
            AppUtils.showBlockingAlert(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_spin_lucky_spin_help_login_screen);

        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        emailLayout = findViewById(R.id.email);
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendProblemEmail();
            }
        });

    }
}
