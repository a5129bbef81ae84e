package com.pellalix.channelsdk.kvv.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
    private JSONUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The value under key as a string (an object as its JSON text), "" when the JSON or the key is
     * missing.
     */
    public static String getString(String json, String key) {
        if (json == null) {
            return "";
        }
        try {
            return new JSONObject(json).getString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
