/*
 * Holds the settings KvvSDK reads when it builds requests: the server domain, two route names, app
 * and channel IDs, the user token, and on/off switches for role uploads and payment orders. The
 * fields are plain mutable values with no checks. The switches can be set from a Boolean or from a
 * string flag.
 */
package com.pellalix.channelsdk.kvv;

public class KvvParam {

    // 接口URL
    public String getServerDomain() {
        return "6kw.com";
    }
    /**
     * KvvSDK.postData uses the route as both the host prefix and the first path segment.
     */
    public String getUploadRoute() {
        return "usrole";
    }
    public String getPayRoute() {
        return "uspay";
    }


    private String mAppID;
    private String mAppKey;
    private String mSDKChannelID;
    private String mSubChannelID;
    private String mToken;
    /**
     * Both switches are boxed and stay null until set. KvvSDK unboxes them, so a setter must run
     * before submitUserInfo or getOrderID.
     */
    private Boolean mUploadSwitch;
    private Boolean mPaySwitch;

    public String getAppID() {
        return mAppID;
    }

    public void setAppID(String appID) {
        this.mAppID = appID;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    public String getSDKChannelID() {
        return mSDKChannelID;
    }

    public void setSDKChannelID(String SDKChannelID) {
        this.mSDKChannelID = SDKChannelID;
    }

    public String getSubChannelID() {
        return mSubChannelID;
    }

    public void setSubChannelID(String subChannelID) {
        this.mSubChannelID = subChannelID;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }


    public Boolean getUploadSwitch() {
        return mUploadSwitch;
    }

    public void setUploadSwitch(Boolean uploadSwitch) {
        this.mUploadSwitch = uploadSwitch;
    }

    public void setUploadSwitch(String uploadSwitch) {
        // Only the exact string "1" turns the switch on, while "0", "" or "true" turn it off. A
        // null argument throws NullPointerException from equals.
        if (uploadSwitch.equals("1")) {
            setUploadSwitch(true);
        } else {
            setUploadSwitch(false);
        }
    }

    public Boolean getPaySwitch() {
        return mPaySwitch;
    }

    public void setPaySwitch(Boolean paySwitch) {
        this.mPaySwitch = paySwitch;
    }

    public void setPaySwitch(String paySwitch) {
        if (paySwitch.equals("1")) {
            setPaySwitch(true);
        } else {
            setPaySwitch(false);
        }
    }


}
