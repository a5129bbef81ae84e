/*
 * Robolectric tests of KvvSDK: its string switches, role uploads and order-ID requests sent to a
 * local ChannelServer, and the static LoadWaitDialog. setUp clears the sKvvSDK singleton so that
 * getInstance() builds one with a fresh KvvParam, fills that param, makes a plain Activity and
 * starts the server with the same app key so that AUTH6KW checks pass. getOrderID() pumps the main
 * looper until the callback has answered, because the callbacks and the dialog work run there.
 */
package com.pellalix.channelsdk.kvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pellalix.channelsdk.kvv.callback.KvvGetOrderIDCallBack;
import com.pellalix.channelsdk.kvv.ui.LoadWaitDialog;
import com.pellalix.channelsdk.kvv.util.ResourceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import standin.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class KvvSDKTest {
    /**
     * ROLE leaves the JSON object open: tests append "}" for a role upload or the pay fields for
     * PAY.
     */
    private static final String ROLE = "{\"ZoneID\":\"7\",\"RoleLevel\":\"30\",\"RoleName\":\"Hero\",\"GuildName\":\"\","
            + "\"ZoneName\":\"S7\",\"RoleID\":\"r9\",\"Diamond\":\"50\",\"VIP\":\"2\",\"UserID\":\"u1\","
            + "\"CreateTime\":\"1700000000\",\"RoleCapability\":\"999\"";
    /**
     * ExtrasParams arrives as gameOrder, and ProductDesc (not ProductName) arrives as productName,
     * as the order test checks.
     */
    private static final String PAY = ROLE + ",\"ExtrasParams\":\"game-order-1\",\"ProductDesc\":\"60 diamonds\","
            + "\"ProductName\":\"diamond\"}";
    private ChannelServer server;
    private Activity activity;
    private KvvParam param;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(KvvSDK.class, "sKvvSDK", null);
        param = KvvSDK.getInstance().getKvvParam();
        param.setAppID("1001");
        param.setAppKey("kvvkey");
        param.setSDKChannelID("ch1");
        param.setSubChannelID("sub1");
        param.setToken("tok");
        param.setUploadSwitch("1");
        param.setPaySwitch("1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created after the params, with the same key set by setAppKey. Its constructor sets the
        // JVM's HTTPS proxy and trust store, so the SDK's requests reach it.
        server = new ChannelServer("kvvkey");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // LoadWaitDialog keeps its dialog statically, so one left showing would carry into the
        // next test.
        LoadWaitDialog.dismiss();
    }

    /** The callback's answer, "ok: ..." or "failed: ...", once the main looper has run what it was given. */
    private String getOrderID(String json) throws InterruptedException {
        return getOrderID(json, 200);
    }

    private String getOrderID(String json, int tries) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        // The price 6.0 shows up in the request as money "600".
        KvvSDK.getInstance().getOrderID(json, 6.0, activity, new KvvGetOrderIDCallBack() {
            @Override
            public void onSuccess(String orderid) {
                result.set("ok: " + orderid);
            }

            @Override
            public void onFailed(String errorMsg) {
                result.set("failed: " + errorMsg);
            }
        });
        // Each pass runs what the request thread posted to the main looper, then sleeps 50 ms: 200
        // tries allow about 10 s, while 2 tries (for a call that should never answer) wait about
        // 100 ms.
        for (int i = 0; i < tries && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle, so work posted right after the callback, such as dismissing the wait
        // dialog, has run before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    @Test
    public void stringSwitchesAreOnForOneOnly() {
        assertTrue(param.getUploadSwitch());
        param.setUploadSwitch("true");
        // Only the string "1" turns a switch on; "true" leaves it off, while the Boolean setter is
        // taken as given.
        assertFalse(param.getUploadSwitch());
        param.setPaySwitch("0");
        assertFalse(param.getPaySwitch());
        param.setPaySwitch(Boolean.TRUE);
        assertTrue(param.getPaySwitch());
    }

    @Test
    public void roleUploadReachesTheServerSignedUnlessOffOrWithoutToken() throws Exception {
        // Three uploads: switch off, a blank token " ", then a valid one. Only the last may reach
        // the server.
        param.setUploadSwitch("0");
        KvvSDK.getInstance().submitUserInfo(KvvUploadType.TYPE_LOGIN_ROLE, ROLE + "}");
        param.setUploadSwitch(true);
        param.setToken(" ");
        KvvSDK.getInstance().submitUserInfo(KvvUploadType.TYPE_LOGIN_ROLE, ROLE + "}");
        param.setToken("tok");
        KvvSDK.getInstance().submitUserInfo(KvvUploadType.TYPE_LOGIN_ROLE, ROLE + "}");
        for (int i = 0; i < 200 && server.received.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // After the first request arrives, the test waits another 300 ms so a stray extra upload
        // would be counted before asserting one.
        Thread.sleep(300);
        assertEquals(1, server.received.size());
        // Each recorded entry is "route body", split at its first space.
        String[] request = server.received.get(0).split(" ", 2);
        assertEquals("usrole", request[0]);
        JSONObject body = new JSONObject(request[1]);
        assertEquals("3", body.getString("dataType"));
        assertEquals("r9", body.getString("roleID"));
        assertEquals("Hero", body.getString("roleName"));
        assertEquals("7", body.getString("serverID"));
        assertEquals("ch1", body.getString("sdkChannelID"));
        assertEquals("tok", body.getString("token"));
        // The udid is the galtenix DeviceTool UUID, shared between both SDKs.
        assertEquals(com.galtenix.sdk.util.sdk.DeviceTool.getDeviceUUID(), body.getString("udid"));
    }

    @Test
    public void orderIdComesBackWhileTheWaitDialogShows() throws Exception {
        AtomicReference<Boolean> shownDuringRequest = new AtomicReference<>();
        // Queued before the call, this runs at getOrderID's first idle, after the dialog was shown
        // but while the request is pending.
        activity.getWindow().getDecorView().post(() -> shownDuringRequest.set(LoadWaitDialog.isShow()));
        String result = getOrderID(PAY);
        assertTrue(shownDuringRequest.get());
        assertFalse(LoadWaitDialog.isShow());
        assertTrue(result, result.matches("ok: KVV\\d+"));
        JSONObject body = new JSONObject(server.received.get(0).substring("uspay ".length()));
        assertEquals("600", body.getString("money"));
        assertEquals("game-order-1", body.getString("gameOrder"));
        assertEquals("60 diamonds", body.getString("productName"));
    }

    @Test
    public void waitDialogHasDefaultTextIsReusedAndIgnoresBack() {
        LoadWaitDialog.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tip = dialog.findViewById(ResourceUtils.getIdByName(activity, "yy_wait_dialog_tip_tv"));
        assertEquals("加载中...", tip.getText().toString());
        LoadWaitDialog.show(activity, "paying");
        // A second show reuses the same dialog and only replaces its text.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        tip = dialog.findViewById(ResourceUtils.getIdByName(activity, "yy_wait_dialog_tip_tv"));
        assertEquals("paying", tip.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the default, non-cancelable dialog leaves it showing; the idles around it let
        // any posted show or dismiss run first.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoadWaitDialog.isShow());
        LoadWaitDialog.dismiss();
        assertFalse(LoadWaitDialog.isShow());

        // A cancelable one that Back closed is not reused: a show from the next activity builds one for it.
        LoadWaitDialog.show(activity, "", true);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoadWaitDialog.isShow());
        activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // With the first activity finished, the dialog is built for next, and its context wraps
        // that activity.
        LoadWaitDialog.show(next);
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void orderIdBranchesBeforeTheRequest() throws Exception {
        param.setPaySwitch(false);
        // With pay switched off, the game's own ExtrasParams comes back as the order ID, and no
        // request is sent.
        assertEquals("ok: game-order-1", getOrderID(PAY));
        param.setPaySwitch(true);
        param.setToken("");
        // An empty token fails before any request.
        assertEquals("failed: token error", getOrderID(PAY));
        param.setToken("tok");
        // Without ZoneName no callback comes at all, no dialog is left showing and nothing reaches
        // the server.
        assertNull(getOrderID(PAY.replace("\"ZoneName\"", "\"Zone\""), 2));
        assertFalse(LoadWaitDialog.isShow());
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void orderIdFailuresFromTheServer() throws Exception {
        param.setAppKey("wrongkey");
        // With a wrong key the server answers code -1, which the SDK passes on as "error code:
        // -1".
        assertEquals("failed: error code: -1", getOrderID(PAY));
        server.close();
        param.setAppKey("kvvkey");
        server = new ChannelServer("kvvkey") {
            @Override
            protected String newOrderId() {
                return "";
            }
        };
        assertEquals("failed: kvv orderID empty", getOrderID(PAY));
        int closedPort;
        // The port was open and is now closed, so nothing listens there; a proxy pointed at it
        // makes the connection fail. tearDown's close() clears the property again.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        assertEquals("failed: network error", getOrderID(PAY));
        assertFalse(LoadWaitDialog.isShow());
    }
}
