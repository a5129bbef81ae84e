/*
 * Checks SDKGetUrlHelper's URL builders against the shared SDKUtils state under Robolectric. setUp
 * replaces every static bean, with app ID "1001" and key "secret", so no test's values leak into
 * the next. query parses a URL, checks its base, and recomputes the sign as the MD5 of all other
 * values in URL order plus the app key. The tests cover login fields and token, domain overrides,
 * pay URL choice, float and user-data routes, odd-length signing and what resetData keeps.
 */
package com.galtenix.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SDKGetUrlHelperTest {
    private static final String HOST = "https://gw1.sdk-host.example";

    @Before
    public void setUp() {
        // The fields are static and outlive a single test, hence fresh instances each time.
        SDKUtils.sSDKInfo = new SDKInfo();
        SDKUtils.sSDKInfo.setAppId("1001");
        SDKUtils.sSDKInfo.setAppKey("secret");
        SDKUtils.sSDKUserData = new SDKUserData();
        SDKUtils.sUserPayData = new UserPayData();
        SDKUtils.sUserRoleData = new UserRoleData();
    }

    private static String md5(String s) throws Exception {
        // Signum 1 reads the digest as positive. %032x pads leading zeros, so a digest starting
        // with a zero byte still gives 32 digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    /** The query's parameters in their order, after checking that the URL starts with base and carries a right sign. */
    private static Map<String, String> query(String url, String base) throws Exception {
        assertTrue(url, url.startsWith(base + "?"));
        Map<String, String> params = new LinkedHashMap<>();
        StringBuilder values = new StringBuilder();
        // Splits only at the first "=", so a value holding "=" stays whole. Values are URL-decoded
        // before signing, so "x+y" is signed as "x y".
        for (String pair : url.substring(base.length() + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            // The sign itself is left out, and values join in URL order. This also checks that the
            // builder emits parameters in the order it signed them.
            if (!kv[0].equals("sign")) values.append(params.get(kv[0]));
        }
        // No separators: for a=1 and b="x y" the input is "1x ysecret".
        assertEquals(md5(values + SDKUtils.sSDKInfo.getAppKey()), params.get("sign"));
        return params;
    }

    @Test
    public void loginUrlHasHostPathParametersAndSign() throws Exception {
        SDKUtils.sSDKInfo.setTag1("t1");
        SDKUtils.sSDKInfo.setTag2("t2");
        SDKUtils.sSDKInfo.setTag3("t3");
        SDKUtils.sSDKInfo.setTag4("t4");
        SDKUtils.sSDKUserData.setCurUserId("u9");
        Map<String, String> q = query(SDKGetUrlHelper.getLoginUrl("alice", "pw"), HOST + "/user/login.php");
        // time is the current second, so it is read back instead of fixed.
        String time = q.get("time");
        // Map.equals compares entries regardless of order; the order was already checked by the
        // sign inside query.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("android_id", DeviceTool.getAndroidId());
        expected.put("app_id", "1001");
        expected.put("device", DeviceTool.getDeviceUUID());
        // No telephony device ID is given in this environment, so the value is empty.
        expected.put("device_id", "");
        // "0" means none of DeviceTool.isEmulator's Build markers match under this runner.
        expected.put("emulator", "0");
        expected.put("name", "alice");
        expected.put("os", "Android");
        expected.put("pkg_name", "com.Calderel.xfyx");
        expected.put("pkg_ver", "1");
        expected.put("pkg_vname", "1.0");
        expected.put("sdk_ver", "1.0.54");
        expected.put("tag1", "t1");
        expected.put("tag2", "t2");
        expected.put("tag3", "t3");
        expected.put("tag4", "t4");
        expected.put("time", time);
        // The token is MD5 of app ID, app key, the MD5 of the password with a fixed suffix, and
        // time; for time "1700000000" it is md5("1001secret" + inner + "1700000000").
        expected.put("token", md5("1001secret" + md5("pwPASSWORD_SALT_PLACEHOLDER") + time));
        // user_agent appears only when DeviceTool.isEquals finds it meaningful; a blank, "null",
        // "unknown" or all-zero agent is left out.
        if (!DeviceTool.isEquals(DeviceTool.getUserAgent())) expected.put("user_agent", DeviceTool.getUserAgent());
        expected.put("ver", "1.0.54");
        // Copied from the result because query has already verified it.
        expected.put("sign", q.get("sign"));
        assertEquals(expected, q);
        // time is Unix seconds and must be within 5 seconds of now.
        assertTrue(time, Math.abs(Long.parseLong(time) - System.currentTimeMillis() / 1000) < 5);
    }

    @Test
    public void domainsSetInUserDataReplaceTheDefaults() throws Exception {
        // Default log domain, before any override.
        assertEquals("https://log1.sdk-host.example/log/event.php", SDKGetUrlHelper.getEventUrl());
        // Each domain routes its own URLs: main to one-key login, pay to pay sign, log to event,
        // float to privacy, other to the pay order list.
        SDKUtils.sSDKUserData.setMainDomainName("http://main.test");
        SDKUtils.sSDKUserData.setPayDomainName("http://pay.test");
        SDKUtils.sSDKUserData.setLogDomainName("http://log.test");
        SDKUtils.sSDKUserData.setFloatDomainName("http://float.test");
        SDKUtils.sSDKUserData.setOtherDomainName("http://other.test");
        query(SDKGetUrlHelper.getOneKeyLoginUrl("t"), "http://main.test/user/one_key_login.php");
        query(SDKGetUrlHelper.getPaySignUrl(2), "http://pay.test/pay/open.php");
        // getEventUrl has no query, so it is compared directly.
        assertEquals("http://log.test/log/event.php", SDKGetUrlHelper.getEventUrl());
        query(SDKGetUrlHelper.getPrivacyUrl(), "http://float.test/article/privacy.php");
        query(SDKGetUrlHelper.getPayOrderUrl(), "http://other.test/pay/list.php");
    }

    @Test
    public void payUrlTakesWeChatH5ForType4AndTrackingOnlyWithAKey() throws Exception {
        SDKUtils.sUserPayData.setOrderId("o1");
        SDKUtils.sUserPayData.setMoney(6);
        SDKUtils.sUserRoleData.setRoleId("r1");
        Map<String, String> q = query(SDKGetUrlHelper.getPaySignUrl(4), HOST + "/pay/open.php");
        assertEquals("o1", q.get("app_order_id"));
        assertEquals("6.0", q.get("money"));
        assertEquals("r1", q.get("role_id"));
        // Without a tracking key, neither tracking parameter appears.
        assertFalse(q.containsKey("tracking_appkey") || q.containsKey("reyun_deviceId"));

        SDKUtils.sSDKUserData.setWeChatH5Url("http://h5.test/pay");
        SDKUtils.sSDKInfo.setTrackingAppKey("tk");
        // Type 2 stays on the default pay path even with an H5 URL set; only type 4 switches.
        query(SDKGetUrlHelper.getPaySignUrl(2), HOST + "/pay/open.php");
        // For type 4 the H5 URL replaces host and path entirely.
        q = query(SDKGetUrlHelper.getPaySignUrl(4), "http://h5.test/pay");
        assertEquals("tk", q.get("tracking_appkey"));
        assertTrue(q.containsKey("reyun_deviceId"));
    }

    @Test
    public void floatUrlAndUserDataRoutes() throws Exception {
        // An empty float URL falls back to the "bubble" path.
        query(SDKGetUrlHelper.getWebUrl(), HOST + "/bubble/home.php");
        SDKUtils.sSDKUserData.setFloatUrl("center");
        // A set float URL becomes the path segment, and that URL carries no pkg_vname.
        assertFalse(query(SDKGetUrlHelper.getWebUrl(), HOST + "/center/home.php").containsKey("pkg_vname"));

        UserRoleData role = new UserRoleData();
        role.setServerId("s1");
        role.setRoleName("Hero");
        // Type 4 goes to enter_server without role_name. Types 0 and 1 go to enter_game, where
        // only 1 carries role_name. Type 2 goes to event_update.
        assertFalse(query(SDKGetUrlHelper.getUpdateUserDataURL(4, role), "https://log1.sdk-host.example/event/enter_server.php").containsKey("role_name"));
        query(SDKGetUrlHelper.getUpdateUserDataURL(0, role), "https://log1.sdk-host.example/event/enter_game.php");
        assertEquals("Hero", query(SDKGetUrlHelper.getUpdateUserDataURL(1, role), "https://log1.sdk-host.example/event/enter_game.php").get("role_name"));
        query(SDKGetUrlHelper.getUpdateUserDataURL(2, role), "https://log1.sdk-host.example/event/event_update.php");
    }

    @Test
    public void urlSignOfPairsAndOfAnOddCount() throws Exception {
        // An odd count gives "" as a whole, not a partial query.
        assertEquals("", SDKGetUrlHelper.getUrlSign(new String[]{"a", "1", "b"}));
        // Keys are sorted, so "b","x y","a","1" becomes a=1&b=x+y; the space is encoded as "+",
        // and the sign is md5("1x ysecret").
        assertEquals("a=1&b=x+y&sign=" + md5("1x ysecret"), SDKGetUrlHelper.getUrlSign(new String[]{"b", "x y", "a", "1"}));
    }

    @Test
    public void resetDataClearsLoginStateAndKeepsTheRest() {
        SDKUserData data = SDKUtils.sSDKUserData;
        data.setCurUserName("alice");
        data.setCurUserId("u1");
        data.setAge("18");
        data.setOpenRealNameCertification("1");
        data.setShowLogoState(false);
        data.setShowBindPhone(true);
        data.setWeChatH5Url("http://h5.test");
        data.setFloatUrl("center");
        data.setMainDomainName("http://main.test");
        // Afterwards name and ID are "", age is "0", and real-name certification and logo state
        // are off. Show-bind-phone, the H5 URL, the float URL and the main domain keep their
        // values.
        data.resetData();
        assertEquals("", data.getCurUserName());
        assertEquals("", data.getCurUserId());
        assertEquals("0", data.getAge());
        assertFalse(data.isOpenRealNameCertification());
        assertFalse(data.isShowLogoState());
        assertTrue(data.isShowBindPhone());
        assertEquals("http://h5.test", data.getWeChatH5Url());
        assertEquals("center", data.getFloatUrl());
        assertEquals("http://main.test", data.getMainDomainName());
    }
}
