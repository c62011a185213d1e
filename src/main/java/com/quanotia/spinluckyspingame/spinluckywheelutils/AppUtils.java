package com.quanotia.spinluckyspingame.spinluckywheelutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quanotia.spinluckyspingame.model.UserLoginResponse;

import java.io.File;
import java.util.Random;
import java.util.UUID;

/**
 * Preferences, device identifiers, the root/VPN guard and the app's plain dialogs. Every
 * preference is kept as text in one preferences file.
 */
public class AppUtils {

    public static final String UNITY_GAME_ID = "1234567";
    public static final boolean UNITY_TEST_MODE = true;

    public static String userCountry = "";
    public static String countryCode = "";
    /**
     * Opened when the user taps one of the own ad images.
     */
    public static String adUrl = "https://ads.example/";

    private static final String PREFERENCES_NAME = "spin_lucky_wheel";
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk"};

    /**
     * The application context of the last call that handed in a Context, for the members that
     * take none.
     */
    private static Context appContext;

    private static void keepAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences preferences(Context context) {
        keepAppContext(context);
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static String getPreferenceOrDefault(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void savePreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void savePrefInt(Context context, String key, int value) {
        savePreference(context, key, String.valueOf(value));
    }

    public static void saveBooleanPreference(Context context, String key, boolean value) {
        savePreference(context, key, String.valueOf(value));
    }

    /**
     * True on a rooted device (test-keys build or an su binary) or while a VPN network is up.
     */
    public static boolean isRootedOrVpnActive(Context context) {
        keepAppContext(context);
        return isRooted() || isVpnActive(context);
    }

    private static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isVpnActive(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A dialog that cannot be cancelled. Its OK closes the screen when the context is an activity.
     */
    public static void showBlockingAlert(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * A fresh id for one request.
     */
    public static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceId(Context context) {
        keepAppContext(context);
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return getDeviceId(appContext);
    }

    /**
     * An id made on first use and kept in the preferences from then on.
     */
    public static String getUniqueId(Context context) {
        String uniqueId = getPreference(context, "unique_id");
        if (uniqueId.isEmpty()) {
            uniqueId = UUID.randomUUID().toString();
            savePreference(context, "unique_id", uniqueId);
        }
        return uniqueId;
    }

    public static String getDeviceDetails() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * The app uses no dangerous permission, so there is nothing to ask the user for.
     */
    public static void checkPermissions(Activity activity) {
    }

    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * An index into the four own ad images.
     */
    public static int randomAdImageIndex() {
        return new Random().nextInt(4);
    }

    /**
     * The logged-in user's id, from the login reply saved under ParamKeys.USER_DATA.
     */
    public static String getUserId() {
        UserLoginResponse loginResponse = new Gson().fromJson(getPreference(appContext, ParamKeys.USER_DATA), UserLoginResponse.class);
        return loginResponse.getData().getUserId();
    }
}
