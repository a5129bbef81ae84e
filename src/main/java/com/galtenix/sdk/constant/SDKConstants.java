/*
 * Groups the integer and string codes shared across the SDK: the platform name, orientation
 * strings, request types, navigation targets, screen types, verify-code purposes, payment
 * channels, a phone-number length, the runtime permissions to request and a currency unit. Each
 * family is its own number space. Equal values in different families do not collide as long as
 * each value is compared only against constants of its own family. For example, 10 is a request
 * type, a navigation target and a screen type at once.
 */
package com.galtenix.sdk.constant;

import android.Manifest;

public class SDKConstants {
    /**
     * 手机系统
     */
    public final static String PHONE_SYSTEM = "Android";

    /**
     * 竖屏方向
     */
    public final static String ORIENTATION_PORTRAIT = "portrait";

    /**
     * 横屏方向
     */
    public final static String ORIENTATION_LANDSCAPE = "landscape";

    /**
     * 登录
     */
    public final static int REQUEST_TYPE_LOGIN = 1;
    /**
     * 自动创建游客账号
     */
    public final static int REQUEST_TYPE_AUTO_REG = 2;
    /**
     * 注册普通账号
     */
    public final static int REQUEST_TYPE_REGISTER = 3;
    /**
     * 用户信息更新
     */
    public final static int REQUEST_TYPE_UPDATE = 4;
    /**
     * 数据上报
     */
    public final static int REQUEST_TYPE_REPORT = 5;

    public final static int REQUEST_TYPE_CODE = 6;
    public final static int REQUEST_TYPE_PAY_ORDER = 7;
    public final static int REQUEST_TYPE_REAL_NAME = 8;
    public final static int REQUEST_TYPE_PHONE_AUTO_LOGIN = 9;
    public final static int REQUEST_TYPE_MSG_LOGIN = 9;
    public final static int REQUEST_TYPE_RESET_PWD = 10;
    public final static int REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT = 11;

    public final static int REQUEST_TYPE_CONTACT_GM_INFO = 12;

    /**
     * Zero, so it sits below the other request types, which run from 1 to 12.
     */
    public final static int REQUEST_TYPE_CONF = 0;

    /**
     * These navigation codes, 10 to 12, reuse values that also appear among the request types and
     * screen types. Compare them only with other TO_ constants.
     */
    public final static int TO_MSG_LOGIN = 10;

    public final static int TO_FORGET_ACCOUNT = 11;

    public final static int TO_FAST_REGISTOR = 12;

    /**
     * 仅登录
     */
    public final static int ACTIVITY_TYPE_LOGIN = 0;
    /**
     * 仅支付
     */
    public final static int ACTIVITY_TYPE_PAY = 1;
    /**
     * 仅显示悬浮球
     */
    public final static int ACTIVITY_TYPE_FLOAT = 2;
    /**
     * 仅绑定手机号
     */
    public final static int ACTIVITY_TYPE_BIND_PHONE = 3;
    /**
     * 快速注册
     */
    public final static int ACTIVITY_TYPE_FAST_REGISTER = 4;
    /**
     * 实名认证
     */
    public final static int ACTIVITY_TYPE_CERTIFICATION = 5;
    /**
     * 充值时实名认证
     */
    public final static int ACTIVITY_TYPE_PAY_CERTIFICATION = 6;
    /**
     * 手机号登录界面
     */
    public final static int ACTIVITY_TYPE_PHONE_LOGIN = 7;
    /**
     * 电话注册
     */
    public final static int ACTIVITY_TYPE_PHONE_REGISTER = 8;
    /**
     * 联系客服
     */
    public final static int ACTIVITY_TYPE_CONTACT_GM = 9;
    /**
     * 重置密码Activity
     */
    public final static int ACTIVITY_TYPE_FIND_PASSWORD = 10;
    /**
     * 悬浮球实名认证
     */
    public final static int ACTIVITY_TYPE_CERTIFICATION_FLOAT = 11;
    /**
     * 打开webview界面
     */
    public final static int ACTIVITY_TYPE_OPEN_WENVIEW = 12;
    /**
     * 一键登录界面
     */
    public final static int ACTIVITY_TYPE_PHONE_ON_KEY_LOGIN = 13;

    /**
     * 电话号码位数
     */
    public final static int NUMBER_PHONE_NUMBERS = 11;

    /**
     * Four purpose strings, one for each code flow: registration, phone binding, SMS login and
     * password reset.
     */
    public final static String CODE_TYPE_REGISTER = "register";

    public final static String CODE_TYPE_BIND_PHONE = "bind_phone";

    public final static String CODE_TYPE_SMS_LOGIN = "login";

    public final static String CODE_TYPE_NEW_RESET_PWD = "new_reset_pwd";

    // 微信支付
    public final static int PAY_TYPE_WEIXIN = 2;

    // 支付宝
    public final static int PAY_TYPE_ALI = 1;

    // 银联
    public final static int PAY_TYPE_UNION = 3;

    // 官网微信
    public final static int PAY_TYPE_OFFICIAL_WEIXIN = 4;

    // 支付宝网页
    public final static int PAY_TYPE_WEB_ALI = 5;

    // 汇付宝
    public final static int PAY_TYPE_HEEPAY = 10;

    // 微信网页
    public final static int PAY_TYPE_WEB_WEIXIN = 11;

    // 易宝
    public final static int PAY_TYPE_YEEPAY_1 = 20;

    /**
     * Second code for the same channel as PAY_TYPE_YEEPAY_1, one higher. The payment codes are not
     * contiguous (1 to 5, 10, 11, 20, 21, 40), so a range check cannot stand in for comparing
     * against the named values.
     */
    public final static int PAY_TYPE_YEEPAY_2 = 21;

    // iApp支付
    public final static int PAY_IAPP_PAY = 40;
    /**
     * 申请的权限：电话状态、储存
     */
    public static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Unit text for displayed amounts. It is a non-ASCII literal, so the source file must be
     * compiled with a matching encoding such as UTF-8.
     */
    public final static String CURRENCY_UNIT = "元";
}
