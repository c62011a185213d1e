package com.quanotia.spinluckyspingame.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one request, kept in the order they were put. A null value is sent empty.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * The parameters form-encoded in UTF-8, e.g. "user_id=7&coin=10".
     */
    public String toFormString() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            body.append('=');
            body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
