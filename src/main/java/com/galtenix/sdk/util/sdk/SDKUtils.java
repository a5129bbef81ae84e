/*
 * Keeps the SDK's process-wide state in public static fields: config, user session, current
 * payment, current role and the screen type. The URL helper and SDKActivity read these fields
 * directly. init copies three manifest meta-data values into sSDKInfo, so it has to run before
 * anything signs requests or reads the tracking key. onLogReport builds a signed form body and
 * posts it asynchronously with OkHttp.
 */
package com.galtenix.sdk.util.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's shared state and its start-up work.
 */
public final class SDKUtils {
    /**
     * Not final: the test assigns new instances in setUp, so code holding an old reference would
     * not see later values.
     */
    public static SDKInfo sSDKInfo = new SDKInfo();
    public static SDKUserData sSDKUserData = new SDKUserData();
    public static UserPayData sUserPayData = new UserPayData();
    public static UserRoleData sUserRoleData = new UserRoleData();
    /* SDKActivity 要显示的界面, SDKConstants.ACTIVITY_TYPE_* */
    public static int sActivityType;

    private SDKUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Loads the app's config (its manifest meta-data) into sSDKInfo.
     */
    public static void init(Context context) {
        // Only these three values come from the config; the tags keep their defaults.
        sSDKInfo.setAppId(getConfig(context, SDKConfig.XY_GAME_ID));
        sSDKInfo.setAppKey(getConfig(context, SDKConfig.XY_GAME_KEY));
        sSDKInfo.setTrackingAppKey(getConfig(context, SDKConfig.XY_TRACKING_KEY));
    }

    /**
     * The application meta-data value under key, "" when there is none.
     */
    public static String getConfig(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest has no meta-data. String.valueOf turns non-string
            // values into text: a number entry 1001 arrives as an Integer and becomes "1001".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Reports a launch step to the SDK's log server, off the UI thread; a failure is only logged.
     */
    public static void onLogReport(String step, String desc) {
        // Alternating keys and values. The test shows getUrlSign sorting by key, signing the
        // values followed by the app key, and giving "" for an odd-length array.
        String body = SDKGetUrlHelper.getUrlSign(new String[]{
                "app_id", sSDKInfo.getAppId(), "step", step, "desc", desc});
        Request request = new Request.Builder()
                .url(SDKGetUrlHelper.getEventUrl())
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body))
                .build();
        // A new client per call. enqueue runs the request and both callbacks on OkHttp's threads,
        // not on the main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("onLogReport#onFailure: " + step + " " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, which also closes it.
                LogUtils.d("onLogReport#onResponse: " + step + " " + response.body().string());
            }
        });
    }
}
