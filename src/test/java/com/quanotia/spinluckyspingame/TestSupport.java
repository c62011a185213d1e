package com.quanotia.spinluckyspingame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quanotia.spinluckyspingame.spinluckywheelutils.AppUtils;
import com.quanotia.spinluckyspingame.spinluckywheelutils.ParamKeys;

import gameserver.GameServer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the game-server stand-in and drives the paused main looper for the screen tests. */
public class TestSupport {

    public static void startServer() throws Exception {
        GameServer.start();
        GameServer.reset();
    }

    /**
     * A user registered on the server with the given country code (none when empty), saved on this device as the
     * login screen saves a login reply.
     */
    public static GameServer.User signedIn(String name, String countryCode) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("is_register", "1");
        params.put("user_app_id", "token-" + name);
        params.put(ParamKeys.SOCIAL_ID, "google-" + name);
        params.put(ParamKeys.USER_NAME, name);
        params.put(ParamKeys.DEVICE_ID, AppUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        JSONObject reply = GameServer.answer(params);
        if (!countryCode.isEmpty()) {
            params.clear();
            params.put("country", countryCode);
            params.put("country_code", countryCode);
            reply = GameServer.answer(params);
        }
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), ParamKeys.USER_DATA, reply.toString());
        return GameServer.users.get(AppUtils.getUserId());
    }

    /** Idles the main looper until the condition holds, as replies arrive from the server. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for the screen");
    }

    /** The sign-in stand-in's result: the chosen Google account. */
    public static Intent signInResult(String name, String email, String id, String token) {
        return new Intent().putExtra("name", name).putExtra("email", email).putExtra("id", id)
                .putExtra("token", token);
    }

    /** One line per view: its type, id and text. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView().findViewById(android.R.id.content), "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
