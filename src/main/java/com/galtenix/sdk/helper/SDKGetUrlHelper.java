/*
 * Builds the request URLs for an Android game SDK's backend, covering login, registration,
 * password and phone changes, payment, anti-addiction checks, event logging and web pages. Most
 * builders start from a sorted map of shared app, device and user fields and add their own fields.
 * They then pass the map to the private getUrlSign, which URL-encodes the pairs in key order and
 * appends an MD5 signature over the concatenated values plus the app key. Hosts come from domain
 * getters that prefer names stored in SDKUtils.sSDKUserData and otherwise fall back to built-in
 * defaults. All input is read from SDKUtils' static objects, so these must be populated before any
 * builder runs.
 */
package com.galtenix.sdk.helper;

import com.reyun.tracking.sdk.Tracking;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.util.AppUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKEncryptAndDecryptUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Holds no state of its own; every method is static and reads the shared SDKUtils objects afresh
 * on each call.
 */
public class SDKGetUrlHelper {

    /**
     * url签名
     */
    public static String getUrlSign(String[] params) {
        // An odd count means the last key has no value, so no query is built and the empty string
        // is returned instead.
        if (params.length % 2 != 0)
            return "";
        TreeMap<String, String> treeParams = new TreeMap<>();
        // Reads params[i] as the key and params[i+1] as the value, then steps by two, so
        // {"b","2","a","1"} stores b=2 and a=1. A repeated key keeps its later value.
        for (int i = 0; i < params.length - 1; ) {
            treeParams.put(params[i], params[++i]);
            i++;
        }
        String query = "";
        String signSource = "";
        try {
            // The TreeMap yields keys in ascending order, so the map above gives the query
            // "a=1&b=2" and the sign source "12".
            for (Iterator<String> it = treeParams.keySet().iterator(); it.hasNext(); ) {
                String key = it.next();
                String value = treeParams.get(key);
                if (query.equals("")) {
                    query += key + "=" + URLEncoder.encode(value, "UTF-8");
                } else {
                    query += "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
                }
                signSource += value;
            }
        } catch (Exception e) {
            // A null value makes URLEncoder.encode throw. The exception is caught here, so the
            // loop stops and the partial query is still signed over the values read so far.
            e.printStackTrace();
        }
        // Only the values are hashed, not the keys. The sign is MD5 of the joined values followed
        // by the app key. An empty input still yields "&sign=..." with a leading ampersand.
        return query + "&" + "sign" + "=" + SDKEncryptAndDecryptUtils.MD5(signSource + SDKUtils.sSDKInfo.getAppKey());
    }

    public static String getInitConfigUrl() {
        // Resolves to the TreeMap overload because getPublicParameter returns a TreeMap. The host
        // is fixed here rather than taken from getMainDomain.
        return "https://gw1.sdk-host.example" + "/sdk/conf.php?" + getUrlSign(getPublicParameter());
    }

    /**
     * 登录
     */
    public static String getLoginUrl(String userName, String passwd) {
        // The time is taken once, so the token and the sent time field use the same second. The
        // shared map already holds a time from a separate getTime call that could fall in a later
        // second, and the put below overwrites it.
        String time = getTime();
        String tokenStr = getToken(passwd, time);
        TreeMap<String, String> map = getPublicParameter();
        map.put("token", tokenStr);
        map.put("name", userName);
        map.put("time", time);
        map.put("emulator", DeviceTool.isEmulator());
        String phoneNum = DeviceTool.getLine1Number();
        // The phone number is added only when DeviceTool.isEquals reports false for it.
        if (!DeviceTool.isEquals(phoneNum)) {
            map.put("iphoneN", phoneNum);
        }
        // Drops any stored current user id, so this request carries only the name and token.
        map.remove("user_id");
        return getMainDomain() + "/user/login.php?" + getUrlSign(map);
    }

    /**
     * 通过 aliveId 自动登录
     */
    public static String getLoginByAliveIdUrl(String aliveId, String userName) {
        String time = getTime();
        // Same fields as getLoginUrl, except that the token is built from the alive id instead of
        // the salted password hash.
        String tokenStr = getTokenByAliveId(aliveId, time);
        TreeMap<String, String> map = getPublicParameter();
        map.put("token", tokenStr);
        map.put("name", userName);
        map.put("time", time);
        map.put("emulator", DeviceTool.isEmulator());
        String phoneNum = DeviceTool.getLine1Number();
        if (!DeviceTool.isEquals(phoneNum)) {
            map.put("iphoneN", phoneNum);
        }
        map.remove("user_id");
        return getMainDomain() + "/user/login.php?" + getUrlSign(map);
    }

    /**
     * 注册
     */
    public static String getRegisterUrl(String userName, String passwd, String verificationCode) {
        TreeMap<String, String> map = getPublicParameter();
        map.put("name", userName);
        // The password is sent only as its salted MD5 hash, the same hash getToken computes
        // internally.
        map.put("passwd", SDKEncryptAndDecryptUtils.MD5(passwd + "PASSWORD_SALT_PLACEHOLDER"));
        map.put("code", verificationCode);
        map.put("emulator", DeviceTool.isEmulator());
        return getMainDomain() + "/user/register.php?" + getUrlSign(map);
    }

    /**
     * 重置密码
     */
    public static String getResetPwdUrl(String userName, String passwd, String verCode) {
        String time = getTime();
        // data carries the new password's salted hash, and the token is derived from the same
        // plain password and time.
        String data = SDKEncryptAndDecryptUtils.MD5(passwd + "PASSWORD_SALT_PLACEHOLDER");
        String tokenStr = getToken(passwd, time);
        TreeMap<String, String> map = getPublicParameter();
        map.put("time", time);
        map.put("token", tokenStr);
        map.put("name", userName);
        map.put("data", data);
        map.put("code", verCode);
        map.put("type", "passwd");
        return getOtherDomain() + "/user/update.php?" + getUrlSign(map);
    }

    /**
     * 绑定手机
     */
    public static String getBindingMobileUrl(String userName, String mobile, String verificationCode) {
        String time = getTime();
        // The mobile number takes the password's place in getToken, so it is salted and hashed
        // into the token.
        String tokenStr = getToken(mobile, time);
        TreeMap<String, String> map = getPublicParameter();
        map.put("time", time);
        map.put("token", tokenStr);
        map.put("name", userName);
        map.put("data", mobile);
        map.put("code", verificationCode);
        map.put("type", "bindphone");
        return getOtherDomain() + "/user/update.php?" + getUrlSign(map);
    }


    /**
     * 充值
     */
    public static String getPaySignUrl(int payType) {

        TreeMap<String, String> map = getPublicParameter();
        // Order details come from sUserPayData and role details from sUserRoleData. Any null value
        // among them is left out of both the query and the sign by getUrlSign.
        map.put("app_data", SDKUtils.sUserPayData.getExtraData());
        map.put("app_order_id", SDKUtils.sUserPayData.getOrderId());
        map.put("desc", SDKUtils.sUserPayData.getGoodsName());
        map.put("money", String.valueOf(SDKUtils.sUserPayData.getMoney()));
        map.put("pay_type", String.valueOf(payType));
        map.put("server_id", SDKUtils.sUserRoleData.getServerId());
        map.put("role_id", SDKUtils.sUserRoleData.getRoleId());

        // The tracking app key and the tracking device id are sent only when a non-blank tracking
        // key is configured.
        if (!isSpace(SDKUtils.sSDKInfo.getTrackingAppKey())) {
            map.put("tracking_appkey", SDKUtils.sSDKInfo.getTrackingAppKey());
            map.put("reyun_deviceId", Tracking.getDeviceId());
        }

        // This is the default pay endpoint. For official WeChat pay with a stored H5 address, the
        // whole base URL is replaced before the signed query is appended.
        String url = getPayDomain() + "/pay/open.php";
        // 官网微信支付使用微信H5地址
        if (payType == SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN && !Utils.isSpace(SDKUtils.sSDKUserData.getWeChatH5Url())) {
            url = SDKUtils.sSDKUserData.getWeChatH5Url();
        }
        url += "?" + getUrlSign(map);
        return url;
    }

    /**
     * 发送短信验证码
     */
    public static String getSendCodeUrl(String user_name, String mobile, String type) {
        TreeMap<String, String> map = getPublicParameter();
        map.put("name", user_name);
        map.put("type", type);
        map.put("phone", mobile);
        return getOtherDomain() + "/user/send_code.php?" + getUrlSign(map);
    }

    /**
     * 获取充值成功订单请求地址
     */
    public static String getPayOrderUrl() {
        TreeMap<String, String> map = getPublicParameter();
        // No extra fields are added; the user is identified by the user_id from the shared
        // parameters, if one is stored.
        return getOtherDomain() + "/pay/list.php?" + getUrlSign(map);
    }

    /**
     * 短信验证码登陆
     */
    public static String getMsgLoginUrl(String name, String code) {
        String time = getTime();
        TreeMap<String, String> map = getPublicParameter();
        // Overwrites the shared time. Unlike getLoginUrl, user_id is kept and the code is sent
        // instead of a token.
        map.put("time", time);
        map.put("name", name);
        map.put("code", code);
        map.put("emulator", DeviceTool.isEmulator());
        return getMainDomain() + "/user/login.php?" + getUrlSign(map);
    }

    /**
     * 设备历史登录账号
     */
    public static String getDeviceHistoryAccountUrl() {
        String time = getTime();
        TreeMap<String, String> map = getPublicParameter();
        map.put("time", time);
        // The same local time is put back, replacing the time from the shared map with a freshly
        // read one.
        return getOtherDomain() + "/user/user_device.php?" + getUrlSign(map);
    }

    /**
     * 获取客服信息接口
     */
    public static String getCustomerServiceUrl() {
        String time = getTime();
        TreeMap<String, String> map = getPublicParameter();
        map.put("time", time);
        return getOtherDomain() + "/user/customer_service.php?" + getUrlSign(map);
    }

    /**
     * 查询订单是否支付成功
     */
    public static String getQueryOrderURL(String orderId) {
        TreeMap<String, String> map = getPublicParameter();
        map.put("order_id", orderId);
        return getOtherDomain() + "/pay/get_order_state.php?" + getUrlSign(map);
    }

    /**
     * 悬浮球地址
     */
    public static String getWebUrl() {
        String time = getTime();
        // The token is built from the stored current password, the same way a password login
        // builds it.
        String token = getToken(SDKUtils.sSDKUserData.getCurPassword(), time);
        TreeMap<String, String> map = getPublicParameter();
        // pkg_vname is removed for this page request only; the other shared fields stay.
        map.remove("pkg_vname");
        map.put("time", time);
        map.put("token", token);
        map.put("name", SDKUtils.sSDKUserData.getCurUserName());
        String domain = getFloatDomain() + "/bubble/home.php";
        String url;
        if (Utils.isSpace(SDKUtils.sSDKUserData.getFloatUrl())) {
            url = domain + "?" + getUrlSign(map);
        } else {
            // String.replace substitutes every "bubble" in the string, so a float path "ball"
            // turns ".../bubble/home.php" into ".../ball/home.php".
            url = domain.replace("bubble", SDKUtils.sSDKUserData.getFloatUrl()) + "?" + getUrlSign(map);
        }
        return url;
    }

    /**
     * 进行实名验证
     */
    public static String getCertificationUrl(String user_name, String iden_id, String real_name) {
        // Only the card id and real name are added; the user is identified by the user_id in the
        // shared parameters.
        TreeMap<String, String> map = getPublicParameter();
        map.put("id_card", iden_id);
        map.put("real_name", real_name);
        return getOtherDomain() + "/fcm/check_auth.php?" + getUrlSign(map);
    }

    /**
     * 更新在线时间
     */
    public static String getUpdateOnlineTime(String online_time) {
        TreeMap<String, String> map = getPublicParameter();
        // The caller's value is sent under the key "type".
        map.put("type", online_time);
        return getOtherDomain() + "/fcm/online_duration.php?" + getUrlSign(map);
    }

    /**
     * 判断是否允许充值
     */
    public static String getAllowPayUrl(String money) {
        TreeMap<String, String> map = getPublicParameter();
        map.put("money", money);
        return getOtherDomain() + "/fcm/check_pay.php?" + getUrlSign(map);
    }

    /**
     * qq网页登录
     */
    public static String getQQWebChatUrl() {
        TreeMap<String, String> map = getPublicParameter();
        return getOtherDomain() + "/user/qq.php?" + getUrlSign(map);
    }

    /**
     * WX网页登录
     */
    public static String getWeChatUrl(String code) {
        TreeMap<String, String> map = getPublicParameter();
        map.put("code", code);
        return getOtherDomain() + "/user/bind_weixin.php?" + getUrlSign(map);
    }


    /**
     * 更新用户数据 type：4：进入服务器；0、1：进入游戏；其余：更新事件
     */
    public static String getUpdateUserDataURL(int type, UserRoleData param) {
        // Type 4 sends only user and server fields. Every other type also sends the role fields,
        // and only the endpoint differs.
        if (type == 4) {
            TreeMap<String, String> map = getPublicParameter();
            // Overwrites any user_id from the shared map with the one in the role data.
            map.put("user_id", param.getUserId());
            map.put("user_name", SDKUtils.sSDKUserData.getCurUserName());
            map.put("server_id", param.getServerId());
            map.put("server_name", param.getServerName());
            return getLogDomain() + "/event/enter_server.php?" + getUrlSign(map);
        } else {
            TreeMap<String, String> map = getPublicParameter();
            map.put("user_id", param.getUserId());
            map.put("user_name", SDKUtils.sSDKUserData.getCurUserName());
            map.put("server_id", param.getServerId());
            map.put("server_name", param.getServerName());
            map.put("role_id", param.getRoleId());
            map.put("role_name", param.getRoleName());
            map.put("role_level", param.getRoleLevel());
            map.put("role_power", param.getRolePower());
            map.put("role_createtime", param.getRoleCreateTime());
            if (type == 0 || type == 1) {
                return getLogDomain() + "/event/enter_game.php?" + getUrlSign(map);
            } else {
                return getLogDomain() + "/event/event_update.php?" + getUrlSign(map);
            }
        }
    }

    /**
     * 上报登录信息
     */
    public static String getLoginUploadUrl() {
        TreeMap<String, String> map = getPublicParameter();
        return getLogDomain() + "/event/enter_login.php?" + getUrlSign(map);
    }

    /**
     * 一键登录验证TOKEN
     */
    public static String getOneKeyLoginUrl(String token) {
        TreeMap<String, String> map = getPublicParameter();
        map.put("one_key_login_token", token);
        return getMainDomain() + "/user/one_key_login.php?" + getUrlSign(map);
    }

    /**
     * 用户协议
     */
    public static String getAgreementUrl() {
        // Uses the reduced parameter set, which carries no device identifiers and no user id.
        TreeMap<String, String> map = getSimplePublicParameter();
        return getFloatDomain() + "/article/agreement.php?" + getUrlSign(map);
    }

    /**
     * 隐私协议
     */
    public static String getPrivacyUrl() {
        TreeMap<String, String> map = getSimplePublicParameter();
        return getFloatDomain() + "/article/privacy.php?" + getUrlSign(map);
    }

    /**
     * 上报事件
     */
    public static String getEventUrl() {
        // Returned bare, with no query or signature appended.
        return getLogDomain() + "/log/event.php";
    }

    /**
     * 上报扩展数据
     */
    public static String getEventExtendUrl() {
        return getLogDomain() + "/event/event_extend.php";
    }

    public static String getFloatImgUrl() {
        // The trailing slash lets a caller append an image file name directly.
        return getFloatDomain() + "/static/img/float/";
    }

    /**
     * 参数列表
     */
    private static TreeMap<String, String> getPublicParameter() {
        // The sorted map fixes the order of the query and of the sign source. Keys compare by
        // String order, so "MEID" sorts before every lowercase key.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("ver", "1.0.54");
        map.put("os", "Android");
        map.put("app_id", SDKUtils.sSDKInfo.getAppId());
        map.put("pkg_name", Utils.getApp().getPackageName());
        map.put("pkg_ver", String.valueOf(AppUtils.getAppVersionCode()));
        map.put("pkg_vname", String.valueOf(AppUtils.getAppVersionName()));
        map.put("sdk_ver", "1.0.54");
        map.put("device", DeviceTool.getDeviceUUID());
        map.put("device_id", DeviceTool.getDeviceId());
        map.put("android_id", DeviceTool.getAndroidId());
        map.put("tag1", SDKUtils.sSDKInfo.getTag1());
        map.put("tag2", SDKUtils.sSDKInfo.getTag2());
        map.put("tag3", SDKUtils.sSDKInfo.getTag3());
        map.put("tag4", SDKUtils.sSDKInfo.getTag4());
        // Callers that build a token put their own time afterwards, replacing this one.
        map.put("time", getTime());

        // Optional identifiers are included only when DeviceTool.isEquals reports false; each
        // getter is called twice, once to test and once to store.
        if (!DeviceTool.isEquals(DeviceTool.getMEID()))
            map.put("MEID", DeviceTool.getMEID());
        if (!DeviceTool.isEquals(DeviceTool.getOaid())) {
            map.put("oaid", DeviceTool.getOaid());
        }
        if (!DeviceTool.isEquals(DeviceTool.getUserAgent()))
            map.put("user_agent", DeviceTool.getUserAgent());

        // user_id is present only while a non-blank current user id is stored, and some callers
        // remove it or overwrite it.
        if (!isSpace(SDKUtils.sSDKUserData.getCurUserId()))
            map.put("user_id", SDKUtils.sSDKUserData.getCurUserId());

        return map;
    }

    private static TreeMap<String, String> getSimplePublicParameter() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("ver", "1.0.54");
        map.put("os", "Android");
        map.put("app_id", SDKUtils.sSDKInfo.getAppId());
        map.put("pkg_name", Utils.getApp().getPackageName());
        map.put("pkg_ver", String.valueOf(AppUtils.getAppVersionCode()));
        map.put("pkg_vname", String.valueOf(AppUtils.getAppVersionName()));
        map.put("sdk_ver", "1.0.54");
        map.put("time", getTime());
        return map;
    }

    /**
     * TreeMap生成url参数（UTF-8编码，user_agent除外）并附加签名
     */
    private static String getUrlSign(TreeMap<String, String> parameters) {
        String query = "";
        String signSource = "";
        try {
            for (Iterator<String> it = parameters.keySet().iterator(); it.hasNext(); ) {
                String key = it.next();
                String value = parameters.get(key);
                // Blank keys and null values are skipped in both the query and the sign source, so
                // the server verifies the same value list.
                if (key != null && key.trim().length() > 0) {
                    if (value != null) {
                        if (query.equals("")) {
                            // The user_agent value is appended without URL encoding, while its raw
                            // value is still added to the sign source.
                            if (key.equals("user_agent"))
                                query += key + "=" + value;
                            else
                                query += key + "=" + URLEncoder.encode(value, "UTF-8");
                        } else {
                            if (key.equals("user_agent"))
                                query += "&" + key + "=" + value;
                            else
                                query += "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
                        }
                        signSource += value;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same sign as the array overload: MD5 of the values joined in key order, followed by the
        // app key.
        return query + "&" + "sign" + "=" + SDKEncryptAndDecryptUtils.MD5(signSource + SDKUtils.sSDKInfo.getAppKey());
    }

    private static String getMainDomain() {
        String domain;
        // A blank or null stored name falls back to the built-in host; otherwise the stored name
        // is used as is.
        if (Utils.isSpace(SDKUtils.sSDKUserData.getMainDomainName())) {
            domain = "https://gw1.sdk-host.example";
        } else {
            domain = SDKUtils.sSDKUserData.getMainDomainName();
        }
        return domain;
    }

    /**
     * Same fallback rule as getMainDomain, applied to the payment host.
     */
    private static String getPayDomain() {
        String domain;
        if (Utils.isSpace(SDKUtils.sSDKUserData.getPayDomainName())) {
            domain = "https://gw1.sdk-host.example";
        } else {
            domain = SDKUtils.sSDKUserData.getPayDomainName();
        }
        return domain;
    }

    /**
     * Same fallback rule, with its own default host for logging.
     */
    private static String getLogDomain() {
        String domain;
        if (Utils.isSpace(SDKUtils.sSDKUserData.getLogDomainName())) {
            domain = "https://log1.sdk-host.example";
        } else {
            domain = SDKUtils.sSDKUserData.getLogDomainName();
        }
        return domain;
    }

    /**
     * Same fallback rule, applied to the float ball and article pages.
     */
    private static String getFloatDomain() {
        String domain;
        if (Utils.isSpace(SDKUtils.sSDKUserData.getFloatDomainName())) {
            domain = "https://gw1.sdk-host.example";
        } else {
            domain = SDKUtils.sSDKUserData.getFloatDomainName();
        }
        return domain;
    }

    /**
     * Same fallback rule, used by most update, pay-query and anti-addiction requests.
     */
    private static String getOtherDomain() {
        String domain;
        if (Utils.isSpace(SDKUtils.sSDKUserData.getOtherDomainName())) {
            domain = "https://gw1.sdk-host.example";
        } else {
            domain = SDKUtils.sSDKUserData.getOtherDomainName();
        }
        return domain;
    }

    private static String getToken(String passwd, String time) {
        // The token is MD5(appId + appKey + MD5(passwd + salt) + time), so the same password
        // yields a different token in each second.
        String passwdSign = SDKEncryptAndDecryptUtils.MD5(passwd + "PASSWORD_SALT_PLACEHOLDER");
        return SDKEncryptAndDecryptUtils.MD5(SDKUtils.sSDKInfo.getAppId() + SDKUtils.sSDKInfo.getAppKey() + passwdSign + time);
    }

    /**
     * 通过 aliveId 生成自动登录token
     */
    private static String getTokenByAliveId(String aliveId, String time) {
        // Uses the same layout as getToken, with the alive id placed where the hashed password
        // would go.
        return SDKEncryptAndDecryptUtils.MD5(SDKUtils.sSDKInfo.getAppId() + SDKUtils.sSDKInfo.getAppKey() + aliveId + time);
    }

    private static String getTime() {
        // Whole seconds since the epoch, so 12345678 ms becomes "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 判断字符串是否全是空格
     *
     * @param str 字符串
     * @return true：全是  false：不全是
     */
    private static boolean isSpace(String str) {
        // Null returns true, and so does the empty string, because the loop never runs.
        if (str == null) {
            return true;
        }
        for (int i = 0, len = str.length(); i < len; ++i) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
