/*
 * Sends game role events and payment-order requests to a remote service as signed JSON POSTs,
 * using settings from a shared KvvParam. submitUserInfo and getOrderID each parse the game's
 * userInfo JSON, check the matching switch and the token, build a request map and pass it to
 * postData. postData derives the URL and an MD5 signature header from the route, IDs and app key,
 * runs the call off the main thread, and reports the raw body or the error through a
 * KvvLinkCallBack. getOrderID also shows a wait dialog on the given Activity while its request is
 * in flight. It then turns the response into an order ID, or a failure, for its caller.
 */
package com.pellalix.channelsdk.kvv;

import android.app.Activity;

import com.pellalix.android.DeviceTool;
import com.pellalix.channelsdk.kvv.callback.KvvGetOrderIDCallBack;
import com.pellalix.channelsdk.kvv.callback.KvvLinkCallBack;
import com.pellalix.channelsdk.kvv.ui.LoadWaitDialog;
import com.pellalix.channelsdk.kvv.util.JSONUtils;
import com.pellalix.channelsdk.kvv.util.LogUtils;
import com.pellalix.channelsdk.kvv.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class KvvSDK {

    /**
     * getInstance hands out one KvvSDK, so every caller configures and reads this same KvvParam.
     */
    private KvvParam mKvvParam = new KvvParam();
    /**
     * 获取 Kvv 参数
     *
     * @return KvvParam
     */
    public KvvParam getKvvParam() {
        return mKvvParam;
    }


    private static KvvSDK sKvvSDK = null;
    private KvvSDK() { }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static KvvSDK getInstance(){
        if (sKvvSDK == null) {
            sKvvSDK = new KvvSDK();
        }
        return sKvvSDK;
    }

    /**
     * Reads the current KvvParam values at call time, so a later change only affects later
     * requests. The signature covers exactly the jsonData string that is sent as the body.
     */
    private void postData(String route, String jsonData, KvvLinkCallBack kvvLinkCallBack) {
        String appId = getInstance().getKvvParam().getAppID();
        String sdkId = getInstance().getKvvParam().getSDKChannelID();
        String subID = getInstance().getKvvParam().getSubChannelID();
        String appKey = getInstance().getKvvParam().getAppKey();

        // Example: route "usrole", app ID "A", channel "S" and sub-channel "B" give baseInfo
        // "usrole/A/S/B". The URL then has host usrole.<server domain> and path /usrole/A/S/B.
        final String baseInfo = route + "/" + appId + "/" + sdkId + "/" + subID;
        final String url = "https://" + route + "." + getInstance().getKvvParam().getServerDomain() + "/" + baseInfo;
        // 签名: MD5(路径 + 请求体 + AppKey)
        final String AUTH6KW = Utils.MD5(baseInfo + jsonData + appKey);

        LogUtils.i("postData#url: " + url);
        LogUtils.i("postData#AUTH6KW: " + AUTH6KW);
        // The thread only builds the request. enqueue then runs the HTTP call on OkHttp's
        // dispatcher threads, so neither callback arrives on the main thread.
        new Thread() {
            @Override
            public void run() {
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(JSON, jsonData);
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .addHeader("AUTH6KW", AUTH6KW)
                        .build();

                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only transport failures such as a lost connection or a timeout arrive
                        // here. The exception message passed on can be null.
                        LogUtils.e("sixKWSubmitExtraData#onFailure");
                        kvvLinkCallBack.onFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Any HTTP status reaches onSuccess, because the body is read whatever the
                        // status code. string() consumes the body, so it can be read only once.
                        String result = response.body().string();
                        LogUtils.i("sixKWSubmitExtraData#onResponse: " + result);
                        kvvLinkCallBack.onSuccess(result);
                    }
                });
            }
        }.start();
    }


    /**
     * 上传数据
     * type: 2 角色创建 3 角色登陆 4 升级
     */
    public void submitUserInfo(String type, String userInfo) {
        LogUtils.i("KvvSDK#submitUserInfo type: " + type + "\n" + "userInfo: " + userInfo);

        // This unboxes the Boolean, so setUploadSwitch must have run first. When the switch is
        // off, the event is dropped without a network call.
        if (!getInstance().getKvvParam().getUploadSwitch()) {
            LogUtils.i("KvvSDK submitUserInfo close");
            return;
        }

        String token = getInstance().getKvvParam().getToken();
        // A token that Utils.isSpace rejects stops the upload with only a log line, because the
        // request body must carry the token.
        if (Utils.isSpace(token)) {
            LogUtils.i("KvvSDK submitUserInfo token error");
            return;
        }

        try {
            // getString throws JSONException for any absent key, so userInfo must contain all
            // eleven keys read below, or the upload is abandoned in the catch.
            JSONObject o = new JSONObject(userInfo);

            String ZoneID = o.getString("ZoneID");
            String RoleLevel = o.getString("RoleLevel");
            String RoleName = o.getString("RoleName");
            String GuildName = !o.getString("GuildName").equals("")? o.getString("GuildName") : "";
            String ZoneName = o.getString("ZoneName");
            String RoleID = o.getString("RoleID");
            String Diamond = o.getString("Diamond");
            String VIP = o.getString("VIP");
            String UserID = o.getString("UserID");
            String CreateTime = o.getString("CreateTime");
            String RoleCapability = o.getString("RoleCapability");

            String udid = DeviceTool.getDeviceID();

            // Renames the game's keys to the server's field names, for example ZoneID to serverID
            // and VIP to payLevel. type is passed through as dataType, one of the KvvUploadType
            // values.
            JSONObject map = new JSONObject();
            map.put("udid", udid);
            map.put("sdkChannelID", getKvvParam().getSDKChannelID());
            map.put("subChannelID", getKvvParam().getSubChannelID());
            // 数据类型 2 角色创建 3 角色登陆 4 升级
            map.put("dataType", type);
            map.put("userID", UserID);
            map.put("payLevel", VIP);
            map.put("roleID", RoleID);
            map.put("roleName", RoleName);
            // 角色等级
            map.put("roleLevel", RoleLevel);
            // 角色创建时间
            map.put("roleCreateTime", CreateTime);
            map.put("serverID", ZoneID);
            map.put("serverName", ZoneName);
            map.put("ua", "iphone");
            map.put("os", "1");
            map.put("token", getKvvParam().getToken());

            String json = map.toString();

            // Fire-and-forget: both outcomes are only logged, and nothing is reported back to the
            // game.
            postData(getKvvParam().getUploadRoute(), json, new KvvLinkCallBack() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.i("UploadRoute:" + response);

                }
                @Override
                public void onFailed(String error) {
                    LogUtils.i("UploadRoute:" + error);
                }
            });

        } catch (Exception e) {
            // A parse error, or a JSONException from put, is printed and the upload is skipped.
            e.printStackTrace();
        }
    }

    /**
     * 获取 orderID
     */
    public void getOrderID(String userInfo, double dPayAmount, Activity activity, KvvGetOrderIDCallBack kvvGetOrderIDCallBack) {
        LogUtils.i("KvvSDK#getOrderID: userInfo: " + userInfo + "\n" + "amount: " + dPayAmount);

        try {
            JSONObject o = new JSONObject(userInfo);

            // ExtrasParams is read before the switch check because it is needed even when payment
            // is off. A missing key throws into the catch, where no callback is invoked.
            String extrasParams = o.getString("ExtrasParams");

            // With payment off, the game's own ExtrasParams is handed back as the order ID and no
            // request is made. The Boolean must have been set beforehand.
            if (!getInstance().getKvvParam().getPaySwitch()) {
                LogUtils.i("KvvSDK#getOrderID close");
                kvvGetOrderIDCallBack.onSuccess(extrasParams);
                return;
            }

            // Unlike the role upload, an unusable token is reported to the caller through
            // onFailed.
            String token = getInstance().getKvvParam().getToken();
            if (Utils.isSpace(token)) {
                LogUtils.i("KvvSDK#getOrderID token empty");
                kvvGetOrderIDCallBack.onFailed("token error");
                return;
            }

            // 充值界面标题
            String productDesc = o.getString("ProductDesc");
            String productName = o.getString("ProductName");
            String zoneID = o.getString("ZoneID");
            String roleLevel = o.getString("RoleLevel");
            String roleName = o.getString("RoleName");
            String guildName = !o.getString("GuildName").equals("")? o.getString("GuildName") : "";
            String zoneName = o.getString("ZoneName");
            String roleID = o.getString("RoleID");
            String diamond = o.getString("Diamond");
            String VIP = o.getString("VIP");
            String userID = o.getString("UserID");
            String createTime = o.getString("CreateTime");

            // Converts the amount to fen: 6.5 becomes 650.0 and then "650". The int cast drops any
            // fraction left after the multiplication.
            double amount = dPayAmount * 100;
            // 充值金额(分)
            String payAmount = String.valueOf((int)amount);
            String RoleCapability = o.getString("RoleCapability");

            String udid = DeviceTool.getDeviceID();

            JSONObject map = new JSONObject();
            map.put("udid", udid);
            map.put("sdkChannelID", getKvvParam().getSDKChannelID());
            map.put("subChannelID", getKvvParam().getSubChannelID());
            map.put("uid", userID);
            map.put("nums", "1");
            // 交易金额 单位：分
            map.put("money", payAmount);
            // 支付总金额 （单位分）
            map.put("total", payAmount);
            map.put("payLevel", VIP);
            // 游戏订单号
            map.put("gameOrder", extrasParams);
            // 游戏内道具/物品ID
            map.put("productID", payAmount);
            // 游戏内道具/物品名
            map.put("productName", productDesc);
            map.put("roleID", roleID);
            map.put("roleName", roleName);
            // 角色等级
            map.put("roleLevel", roleLevel);
            map.put("serverID", zoneID);
            map.put("serverName", zoneName);
            // 回调地址
            map.put("notifyUrl", "");
            // 扩展参数
            map.put("extension", extrasParams);
            map.put("ua", "iphone");
            map.put("os", "1");
            map.put("token", getKvvParam().getToken());


            String json = map.toString();
            // The dialog is shown only after the map is built. It is hidden on both callback
            // paths, so it stays up until the server answers or the call fails.
            showLoadWaitDialog(activity);
            postData(getKvvParam().getPayRoute(), json, new KvvLinkCallBack() {
                @Override
                public void onSuccess(String response) {
                    hideLoadWaitDialog(activity);
                    LogUtils.i("PayRoute#onSuccess: " + response);

                    // code and data are read from the raw body, and orderID from the nested data
                    // string. Success needs code to be exactly "1" and a non-empty orderID.
                    String code = JSONUtils.getString(response, "code");
                    String dataResult = JSONUtils.getString(response, "data");
                    String orderID = JSONUtils.getString(dataResult, "orderID");

                    if (!code.equals("1")) {
                        kvvGetOrderIDCallBack.onFailed("error code: " + code);
                        return;
                    }

                    if (Utils.isSpace(orderID)) {
                        kvvGetOrderIDCallBack.onFailed("kvv orderID empty");
                        return;
                    }

                    kvvGetOrderIDCallBack.onSuccess(orderID);
                }
                @Override
                public void onFailed(String error) {
                    // Network failures report the fixed text "network error" to the caller, while
                    // the underlying message is only logged.
                    hideLoadWaitDialog(activity);
                    LogUtils.i("PayRoute#onFailed: " + error);
                    kvvGetOrderIDCallBack.onFailed("network error");
                }
            });

        } catch (Exception e) {
            // Errors caught here end the call with no callback. The dialog has not been shown yet
            // at any point where parsing can throw.
            e.printStackTrace();
        }



    }

    private void showLoadWaitDialog(Activity activity) {
        // runOnUiThread posts the Runnable to the UI thread, or runs it at once when already
        // there. This lets the dialog helpers be called from OkHttp's callback threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadWaitDialog.show(activity);
            }
        });
    }

    private void hideLoadWaitDialog(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadWaitDialog.dismiss();
            }
        });
    }
}
