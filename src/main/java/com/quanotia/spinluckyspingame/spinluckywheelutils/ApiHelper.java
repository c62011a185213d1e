package com.quanotia.spinluckyspingame.spinluckywheelutils;

import android.content.Context;

import com.quanotia.spinluckyspingame.R;

/**
 * Builds request addresses from the server address setting (string resource server_url). Loading
 * this class loads the native library that implements the screens' native methods.
 */
public class ApiHelper {

    static {
        System.loadLibrary("spinluckyspin");
    }

    Context context;

    public ApiHelper(Context context) {
        this.context = context;
    }

    /**
     * The server address followed by the endpoint, e.g. "http://127.0.0.1:8085/" and "" give
     * "http://127.0.0.1:8085/".
     */
    public static String getApiUrl(String endpoint, Context context) {
        return context.getString(R.string.server_url) + endpoint;
    }
}
