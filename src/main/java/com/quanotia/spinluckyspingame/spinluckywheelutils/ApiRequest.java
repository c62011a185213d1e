/*
 * Runs one form POST per sendRequest call on a new thread and delivers the outcome on the main
 * thread through mainHandler. A parsed JSON reply goes to the listener with the caller's request
 * code. An I/O error or a body that is not a JSON object instead shows the exception message as a
 * toast. post does the blocking HTTP work, and dismissProgress runs before either outcome is
 * delivered.
 */
package com.quanotia.spinluckyspingame.spinluckywheelutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quanotia.spinluckyspingame.network.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Posts form parameters to the game server on a worker thread and hands the JSON reply to the
 * listener on the main thread. A failed request or a reply that is not JSON shows a toast and
 * reaches no listener.
 */
public class ApiRequest {

    private final Context context;
    private final ResponseListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only when a request asks for progress. It stays null otherwise, which dismissProgress
     * checks.
     */
    private SweetAlertDialog progressDialog;

    public ApiRequest(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void sendRequest(boolean showProgress, final String url, final RequestParams params, final int requestCode) {
        if (showProgress) {
            progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText("Loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // The network call must not run on the main thread, so it gets its own thread for each
        // request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Throws JSONException when the body is not a JSON object, such as an HTML
                    // error page, which sends control to the toast branch.
                    final JSONObject response = new JSONObject(post(url, params));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            // Runs on the main thread through mainHandler, so the listener may
                            // touch views directly.
                            listener.onResponse(response, requestCode);
                        }
                    });
                } catch (final IOException | JSONException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            // String.valueOf turns a null exception message into the text "null"
                            // rather than passing null to the toast.
                            Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void dismissProgress() {
        // Guards requests sent without progress, where the field is null, and a dialog that is
        // already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissWithAnimation();
        }
    }

    private static String post(String url, RequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The body is sent as URL-encoded form fields in UTF-8, matching the bytes written
            // below.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(params.toFormString().getBytes("UTF-8"));
            out.close();

            // For HTTP error statuses HttpURLConnection throws IOException here, so those replies
            // end in the toast, not the listener.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // Decoding only after all chunks are collected keeps a multi-byte UTF-8 character
            // intact when it spans two 4096-byte reads.
            return body.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is released on failure
            // too.
            connection.disconnect();
        }
    }
}
