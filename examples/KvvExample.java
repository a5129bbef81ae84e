/*
 * Runs the channel SDK end to end under Robolectric. It opens a ChannelServer, fills the KvvSDK
 * singleton's parameters, submits a role-login upload, then asks for an order ID of 6.0 with the
 * same role JSON plus product fields. The callback stores its text in an AtomicReference. The test
 * then drives the main looper until that text is set and the server has recorded two requests, and
 * prints it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellalix.channelsdk.kvv.KvvParam;
import com.pellalix.channelsdk.kvv.KvvSDK;
import com.pellalix.channelsdk.kvv.KvvUploadType;
import com.pellalix.channelsdk.kvv.callback.KvvGetOrderIDCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.ChannelServer;

/**
 * The game's part of the Kvv channel SDK, against the stand-in of the channel's server: set the
 * parameters, submit a role login, ask for an order ID for 6 yuan, and print the answer; the
 * stand-in prints each request that it received.
 * Run: mvn -q test -Dtest=KvvExample
 */
@RunWith(RobolectricTestRunner.class)
public class KvvExample {
    /**
     * The role fields are JSON members without braces, so a call can wrap them in "{...}" alone or
     * append order fields before closing.
     */
    private static final String ROLE = "\"ZoneID\":\"1\",\"ZoneName\":\"S1\",\"RoleID\":\"10086\",\"RoleName\":\"Hero\","
            + "\"RoleLevel\":\"12\",\"GuildName\":\"\",\"Diamond\":\"100\",\"VIP\":\"1\",\"UserID\":\"u1001\","
            + "\"CreateTime\":\"1700000000\",\"RoleCapability\":\"3500\"";

    @Test
    public void run() throws Exception {
        // try-with-resources closes the server when the test ends, even if a step throws.
        try (ChannelServer server = new ChannelServer("example-app-key")) {
            KvvParam param = KvvSDK.getInstance().getKvvParam();
            param.setAppID("1001");
            // The same key the server was built with.
            param.setAppKey("example-app-key");
            param.setSDKChannelID("10");
            param.setSubChannelID("1");
            param.setToken("example-token");
            param.setUploadSwitch("1");
            param.setPaySwitch("1");

            KvvSDK.getInstance().submitUserInfo(KvvUploadType.TYPE_LOGIN_ROLE, "{" + ROLE + "}");

            // getOrderID takes an Activity, so a real one is built and taken through setup()
            // (create, start, resume).
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AtomicReference<String> result = new AtomicReference<>();
            KvvSDK.getInstance().getOrderID("{" + ROLE + ",\"ExtrasParams\":\"game-order-1\",\"ProductDesc\":\"60 diamonds\","
                    + "\"ProductName\":\"diamond\"}", 6.0, activity, new KvvGetOrderIDCallBack() {
                @Override
                public void onSuccess(String orderid) {
                    result.set("orderID " + orderid);
                }

                @Override
                public void onFailed(String errorMsg) {
                    result.set("failed: " + errorMsg);
                }
            });
            // Waits at most 200 rounds of 50 ms, about 10 seconds. Each round idles the main
            // looper so callbacks posted to it run. It stops once a result is set and the server
            // holds at least 2 requests.
            for (int i = 0; i < 200 && (result.get() == null || server.received.size() < 2); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Prints null if the wait ran out before any callback.
            System.out.println("getOrderID callback: " + result.get());
        }
    }
}
