/*
 * Holds one login session's user data together with switches and texts from the server that
 * control bind-phone, real-name and floating-ball UI, plus the domain names used for requests.
 * Callers fill it through setters, and resetData clears the per-user part when the session ends.
 * Several flags have a String overload in which only the exact text "1" counts as true. Nothing is
 * synchronized, so callers on different threads must coordinate.
 */
package com.galtenix.sdk.bean.sdk;

/**
 * SDK中间实体类(存储本地数据).
 *
 */
public class SDKUserData {
    /*当前登录用户*/
    private String mCurUserName = "";
    private String mCurPassword = "";
    private String mCurUserId = "";
    private String mSessionId = "";
    /**
     * Kept as a String, not a number; it starts at "0", and resetData puts it back to "0" rather
     * than "".
     */
    private String age = "0";
    private String mCurExtUserId = "";
    /*是否是注册之后*/
    private boolean mRegisterState = false;
    /*是否是绑定手机号*/
    private boolean mBindPhoneState = false;

    /**
     * Cleared by resetData, while the floating-ball image, URL and width fields below keep their
     * values.
     */
    private boolean mShowFloatState = false;
    /*渠道后台是否显示我们的平台的logo*/
    private boolean mShowLogoState = true;
    /*是否显示改造绑定*/
    private boolean mShowBindPhone = false;
    /*注册完成以后显示绑定*/
    private boolean mShowBindPhoneRegister = false;
    /*当日首次登录*/
    private boolean mShowBindPhoneWhenSameDayClose = false;
    /**
     * Can be set from a server String, where only "1" means true.
     */
    private boolean mOpenRealNameCertification = false;
    private boolean mRealNameCertificationState = false;
    /* 启动游戏实名认证弹窗 */
    private boolean mShowLoginCertification = false;
    /* 支付时实名认证弹窗 */
    private boolean mShowPayCertification = false;
    /* 再次实名认证未成年防沉迷 */
    private boolean mShowCertificationAgain = false;
    /* 再次实名认证提示文本 */
    private String mAntiAddictionText = "";
    /**
     * resetData empties this along with the anti-addiction text.
     */
    private String mOnlineText = "";

    /**
     * resetData does not touch this, so it survives a logout.
     */
    private String mWeChatH5Url = "";
    /*悬浮球路径*/
    private String mFloatImage = "";
    /*点击悬浮球的网址*/
    private String mFloatUrl = "";
    /*悬浮球宽度*/
    private String mFloatWidth = "";

    /**
     * These five domain names start as null, not "", and resetData leaves them alone, so a getter
     * returns null until its setter has been called.
     */
    private String mMainDomainName;
    private String mPayDomainName;
    private String mLogDomainName;
    private String mFloatDomainName;
    private String mOtherDomainName;

    /**
     * resetData sets this back to false.
     */
    private boolean mUploadRegisterEventWhenLogin = false;

    /**
     * Clears only per-user state: name, password, ids, session, age, registration and bind status,
     * float flag, real-name flags and texts. The logo flag, the three bind-phone display flags,
     * the WeChat URL, the floating-ball fields and the domain names keep their values, so server
     * configuration outlives a logout.
     */
    public void resetData() {
        mCurUserName = "";
        mCurPassword = "";
        mCurUserId = "";
        mSessionId = "";
        age = "0";
        mCurExtUserId = "";
        mRegisterState = false;
        mBindPhoneState = false;
        mShowFloatState = false;
        mOpenRealNameCertification = false;
        mRealNameCertificationState = false;
        mShowLoginCertification = false;
        mShowPayCertification = false;
        mShowCertificationAgain = false;
        mAntiAddictionText = "";
        mOnlineText = "";
        mUploadRegisterEventWhenLogin = false;
    }

    public String getCurUserName() {
        return mCurUserName;
    }

    public void setCurUserName(String mCurUserName) {
        this.mCurUserName = mCurUserName;
    }

    public String getCurPassword() {
        return mCurPassword;
    }

    public void setCurPassword(String mCurPassword) {
        this.mCurPassword = mCurPassword;
    }

    public String getCurUserId() {
        return mCurUserId;
    }

    public void setCurUserId(String mCurUserId) {
        this.mCurUserId = mCurUserId;
    }

    public boolean isRegisterState() {
        return mRegisterState;
    }

    public void setRegisterState(boolean mRegisterState) {
        this.mRegisterState = mRegisterState;
    }

    public boolean isBindPhoneState() {
        return mBindPhoneState;
    }

    public void setBindPhoneState(boolean mBindPhoneState) {
        this.mBindPhoneState = mBindPhoneState;
    }

    public boolean isShowFloatState() {
        return mShowFloatState;
    }

    public void setShowFloatState(boolean mShowFloatState) {
        this.mShowFloatState = mShowFloatState;
    }

    public boolean isShowLogoState() {
        return mShowLogoState;
    }

    public void setShowLogoState(boolean mShowLogoState) {
        this.mShowLogoState = mShowLogoState;
    }

    public boolean isShowBindPhone() {
        return mShowBindPhone;
    }

    public void setShowBindPhone(boolean mShowBindPhone) {
        this.mShowBindPhone = mShowBindPhone;
    }

    public boolean isShowBindPhoneRegister() {
        return mShowBindPhoneRegister;
    }

    public void setShowBindPhoneRegister(boolean mShowBindPhoneRegister) {
        this.mShowBindPhoneRegister = mShowBindPhoneRegister;
    }

    public boolean isShowBindPhoneWhenSameDayClose() {
        return mShowBindPhoneWhenSameDayClose;
    }

    public void setShowBindPhoneWhenSameDayClose(boolean mShowBindPhoneWhenSameDayClose) {
        this.mShowBindPhoneWhenSameDayClose = mShowBindPhoneWhenSameDayClose;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public boolean isOpenRealNameCertification() {
        return mOpenRealNameCertification;
    }

    public void setOpenRealNameCertification(boolean mOpenRealNameCertification) {
        this.mOpenRealNameCertification = mOpenRealNameCertification;
    }

    /**
     * Compares against the literal, so null gives false without throwing; for example "1" gives
     * true, while "0", "true" and "" all give false.
     */
    public void setOpenRealNameCertification(String OpenRealNameCertification) {
        this.mOpenRealNameCertification = ("1".equals(OpenRealNameCertification));
    }

    public boolean isRealNameCertificationState() {
        return mRealNameCertificationState;
    }

    public void setRealNameCertificationState(boolean realNameCertificationState) {
        mRealNameCertificationState = realNameCertificationState;
    }

    /**
     * Same rule as the other String setters: only exactly "1" sets the state to true.
     */
    public void setRealNameCertificationState(String realNameCertificationState) {
        mRealNameCertificationState = ("1".equals(realNameCertificationState));
    }

    public boolean isShowLoginCertification() {
        return mShowLoginCertification;
    }

    public void setShowLoginCertification(boolean showLoginCertification) {
        mShowLoginCertification = showLoginCertification;
    }

    /**
     * Only "1" turns the login popup on; any other value, null included, turns it off.
     */
    public void setShowLoginCertification(String showLoginCertification) {
        mShowLoginCertification = ("1".equals(showLoginCertification));
    }

    public boolean isShowPayCertification() {
        return mShowPayCertification;
    }

    public void setShowPayCertification(boolean showPayCertification) {
        mShowPayCertification = showPayCertification;
    }

    /**
     * Only "1" turns the pay popup on; any other value, null included, turns it off.
     */
    public void setShowPayCertification(String showPayCertification) {
        mShowPayCertification = ("1".equals(showPayCertification));
    }

    public boolean isShowCertificationAgain() {
        return mShowCertificationAgain;
    }

    public void setShowCertificationAgain(boolean showCertificationAgain) {
        mShowCertificationAgain = showCertificationAgain;
    }

    /**
     * Only "1" turns the repeat check on; any other value, null included, turns it off.
     */
    public void setShowCertificationAgain(String showCertificationAgain) {
        mShowCertificationAgain = ("1".equals(showCertificationAgain));
    }

    public String getAntiAddictionText() {
        return mAntiAddictionText;
    }

    public void setAntiAddictionText(String antiAddictionText) {
        mAntiAddictionText = antiAddictionText;
    }

    public String getOnlineText() {
        return mOnlineText;
    }

    public void setOnlineText(String onlineText) {
        this.mOnlineText = onlineText;
    }

    public String getAge() {
        return age;
    }

    /**
     * Stores any value, null included; only resetData restores the "0" default.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getWeChatH5Url() {
        return mWeChatH5Url;
    }

    public void setWeChatH5Url(String mWeChatH5Url) {
        this.mWeChatH5Url = mWeChatH5Url;
    }

    public String getFloatImage() {
        return mFloatImage;
    }

    public void setFloatImage(String mFloatImage) {
        this.mFloatImage = mFloatImage;
    }

    public String getFloatUrl() {
        return mFloatUrl;
    }

    public void setFloatUrl(String mFloatUrl) {
        this.mFloatUrl = mFloatUrl;
    }

    public String getFloatWidth() {
        return mFloatWidth;
    }

    public void setFloatWidth(String mFloatWidth) {
        this.mFloatWidth = mFloatWidth;
    }

    public String getMainDomainName() {
        return mMainDomainName;
    }

    /**
     * No check is made, so passing null or "" is stored as given.
     */
    public void setMainDomainName(String mainDomainName) {
        this.mMainDomainName = mainDomainName;
    }

    public String getPayDomainName() {
        return mPayDomainName;
    }

    public void setPayDomainName(String payDomainName) {
        this.mPayDomainName = payDomainName;
    }

    public String getLogDomainName() {
        return mLogDomainName;
    }

    public void setLogDomainName(String logDomainName) {
        this.mLogDomainName = logDomainName;
    }

    public String getFloatDomainName() {
        return mFloatDomainName;
    }

    public void setFloatDomainName(String floatDomainName) {
        this.mFloatDomainName = floatDomainName;
    }

    public String getOtherDomainName() {
        return mOtherDomainName;
    }

    public void setOtherDomainName(String otherDomainName) {
        this.mOtherDomainName = otherDomainName;
    }

    public String getCurExtUserId() {
        return mCurExtUserId;
    }

    /**
     * resetData sets this back to "".
     */
    public void setCurExtUserId(String curExtUserId) {
        mCurExtUserId = curExtUserId;
    }

    public boolean isUploadRegisterEventWhenLogin() {
        return mUploadRegisterEventWhenLogin;
    }

    public void setUploadRegisterEventWhenLogin(boolean uploadRegisterEventWhenLogin) {
        mUploadRegisterEventWhenLogin = uploadRegisterEventWhenLogin;
    }
}
