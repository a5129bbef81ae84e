/*
 * Holds the SDK's fixed settings as compile-time constants: a log tag, a directory name, a version
 * string, four key names prefixed xy_, two time intervals in milliseconds, server addresses,
 * endpoint paths and an encryption key string. Only CONF_URL, BASE_URL, LOG_URL and
 * START_EVENT_URL include a scheme and host. Every other address is a bare path beginning with a
 * slash, so it has to be joined to a host before a request can be made.
 */
package com.galtenix.sdk.config;

/**
 * SDK 配置参数
 * */
public class SDKConfig {

    public final static String TAG = "GameSDK";

    public final static String SDK_DIR_NAME = "gamesdk";

    public final static String SDK_VERSION = "1.0.54";

    public final static String XY_GAME_ID = "xy_game_id";

    public final static String XY_GAME_KEY = "xy_game_key";

    public final static String XY_SCREEN_ORIENTATION = "xy_screen_orientation";

    public final static String XY_TRACKING_KEY = "xy_tracking_key";

    /**
     * 10 * 60 * 1000L gives 600,000 ms, which is ten minutes. The L suffix makes the product a
     * long.
     */
    public static final long EVENT_INTERVAL = 10 * 60 * 1000L;

    /**
     * 60 * 1000L is 60,000 ms, so one minute between verify-code sends.
     */
    public static final long SEND_VERIFY_CODE_INTERVAL = 60 * 1000L;

    /**
     * A complete address, unlike the slash-prefixed paths below, so it needs no host prefix.
     */
    public static final String CONF_URL = "https://gw1.sdk.example/sdk/conf.php";

    public static final String BASE_URL = "https://gw1.sdk.example";

    public static final String LOG_URL = "https://log1.sdk.example";

    public static final String LOGIN_URL = "/user/login.php";

    public static final String REGISTER_URL = "/user/register.php";

    public static final String UPDATE_URL = "/user/update.php";

    public static final String SIGN_URL = "/pay/open.php";

    public static final String QUERY_QUERY_ORDER = "/pay/get_order_state.php";

    public static final String QUERY_DEVICE_ACCOUNT_URL = "/user/user_device.php";

    public final static String UPLOAD_SHOW_LOGIN = "/event/enter_login.php";

    public final static String UPLOAD_SELECT_SERVER = "/event/enter_server.php";

    public final static String UPLOAD_UPDATE = "/event/event_update.php";

    public final static String UPLOAD_ENTER_GAME = "/event/enter_game.php";

    public final static String WEB_URL = "/bubble/home.php";

    /**
     * Same host as BASE_URL with the EVENT_URL path already appended, kept here as one full
     * string.
     */
    public final static String START_EVENT_URL = "https://gw1.sdk.example/log/event.php";

    public final static String SEND_CODE = "/user/send_code.php";

    public final static String ONE_KEY_LOGIN_URL = "/user/one_key_login.php";

    public final static String CERTIFICATION_URL = "/fcm/check_auth.php";

    public final static String ONLINE_TIME = "/fcm/online_duration.php";

    public final static String ALLOW_PAY_URL = "/fcm/check_pay.php";

    /**
     * Ends in a slash, so a file name can be appended directly to form an image path.
     */
    public final static String FLOAT_WINDOW_IMAGE = "/static/img/float/";

    public final static String START_EVENT_EXTEND_URL = "/event/event_extend.php";

    public final static String PAY_ORDER_URL = "/pay/list.php";

    public static final String USER_PRIVACY_URL = "/article/privacy.php";

    public static final String USER_AGREEMENT_URL = "/article/agreement.php";

    public static final String EVENT_URL = "/log/event.php";

    public final static String QUERY_CUSTOMER_SERVICE = "/user/customer_service.php";

    public final static String BIND_WE_CHAT = "/user/bind_weixin.php";

    public final static String QQ_WEB_CHAT = "/user/qq.php";

    /**
     * As a static final String constant, this value is inlined into every class that references
     * it. Changing it therefore means recompiling those classes as well.
     */
    public final static String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

}
