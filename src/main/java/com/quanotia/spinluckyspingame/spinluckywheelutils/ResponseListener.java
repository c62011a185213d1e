package com.quanotia.spinluckyspingame.spinluckywheelutils;

import org.json.JSONObject;

/**
 * Receives the server's JSON reply on the main thread, with the request code the request was sent
 * with.
 */
public interface ResponseListener {

    void onResponse(JSONObject response, int requestCode);
}
