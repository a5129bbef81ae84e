/*
 * Robolectric tests of the SDK launch flow, driven through SplashActivity: splash images, the
 * privacy dialog and its two links to signed web pages, stored consent, permission requests with
 * their tip popups, and finally the game activity and a step report. Before each test, setUp
 * replaces the static SDKUtils state and points the log domain at a local LogServer. launch()
 * clears SDKSplashActivity's static mActivity so that each build acts as a fresh start. answer()
 * hands a permission result to the activity through Activity's own dispatch path, after checking
 * that this permission was the last one asked for.
 */
package com.galtenix.sdk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;
import com.pellalix.channelsdk.SplashActivity;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import standin.LogServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    /**
     * The flow asks for PHONE first and STORAGE second; answer() and assertTip() are called in
     * that order below.
     */
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private LogServer logServer;

    @Before
    public void setUp() throws Exception {
        // The static SDK info and user data are replaced for each test, so values one launch set,
        // such as the app ID checked at the end, cannot leak into the next test.
        SDKUtils.sSDKInfo = new SDKInfo();
        SDKUtils.sSDKUserData = new SDKUserData();
        // The key must equal the one the SDK signs its reports with (the config's xy_game_key).
        // Otherwise LogServer refuses each report, steps stays empty and the last test times out
        // on its poll.
        logServer = new LogServer("samplegamekey");
        SDKUtils.sSDKUserData.setLogDomainName(logServer.getDomain());
    }

    @After
    public void tearDown() {
        logServer.close();
    }

    /**
     * A new process (the splash's static instance is gone) started; the looper's clock runs on
     * until the splash images have played.
     */
    private static SplashActivity launch() {
        // While this static still holds a splash, a new SplashActivity finishes itself at once
        // (see the second build in the first test), so clearing it makes this launch the first.
        ReflectionHelpers.setStaticField(SDKSplashActivity.class, "mActivity", null);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static <T extends android.view.View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getIdByName(id));
    }

    /** The answer comes back the way the system hands it to the activity. */
    private static void answer(Activity activity, String permission, int result) {
        // Fails fast if the flow asked for a different permission than the one being answered,
        // which is how the tests check the order of requests.
        assertArrayEquals(new String[]{permission}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // The hidden method is called reflectively with request code 0; it unpacks the names and
        // results from the extras and delivers them to the activity's permission callback.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 0), ClassParameter.from(Intent.class, data));
    }

    @Test
    public void splashPlaysImagesThenShowsPrivacyDialog() {
        long startTime = SystemClock.uptimeMillis();
        SplashActivity activity = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertSplashImage(activity, "xygame_splash_image_landscape_0");
        // A full Back press (down, then up) during the splash must not close it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // Built while the first splash is still the static instance, this second one finishes
        // straight away.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());

        // The one image faded in and out over 2 s of the main looper's clock before the dialog came.
        assertTrue(SystemClock.uptimeMillis() - startTime >= 2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = view(dialog, "xfgame_privacy_dialog_content_tv");
        assertEquals(activity.getString(ResourceUtils.getStringIdByName("xfgame_privacy_content")), content.getText().toString());
        // Two spans: the user agreement link and the privacy link, told apart by their text in the
        // links test.
        assertEquals(2, ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class).length);
        // The dialog is 80% of the display width, truncated by the int cast; a 480 px display
        // gives 384.
        assertEquals((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8),
                dialog.getWindow().getAttributes().width);
    }

    /** A configuration change destroys the splash and creates a new one, which goes on. */
    @Test
    public void recreatedSplashGoesOn() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Cleared after building but before setup(), so the first create counts as a fresh launch.
        // recreate() then destroys it and creates a second instance, which must carry on instead
        // of finishing as a duplicate.
        ReflectionHelpers.setStaticField(SDKSplashActivity.class, "mActivity", null);
        controller.setup().recreate();
        assertFalse(controller.get().isFinishing());
        // The privacy dialog still appears after the recreate.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void portraitConfigGivesPortraitAndItsImages() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The splash reads the xy_screen_orientation meta-data, so it is changed in the package's
        // application info before launch() creates the activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString("xy_screen_orientation", "portrait");
        SplashActivity activity = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertSplashImage(activity, "xygame_splash_image_portrait_0");
    }

    private static void assertSplashImage(Activity activity, String name) {
        // The image sits at content → frame → inner group → first child; a change to that nesting
        // breaks this cast chain.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        // The drawable's resource ID is compared with the ID looked up by name, so the wrong
        // orientation's image or the wrong index fails here.
        assertEquals(activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()),
                shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void agreeStoresConsentAndAsksFirstPermissionWithItsTip() {
        SplashActivity activity = launch();
        view(ShadowDialog.getLatestDialog(), "xfgame_privacy_dialog_agree_tv").performClick();
        // Consent is kept as the string "true" under AgreePrivacy.
        assertEquals("true", SPUtils.getInstance().getString("AgreePrivacy"));
        assertArrayEquals(new String[]{PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTip("android_permission_read_phone_state");
    }

    private static void assertTip(String permissionName) {
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        TextView title = tip.getContentView().findViewById(ResourceUtils.getIdByName("xfgame_permission_tip_title_tv"));
        TextView desc = tip.getContentView().findViewById(ResourceUtils.getIdByName("xfgame_permission_top_desc_tv"));
        // For "android_permission_read_phone_state" this looks up
        // xfgame_permission_android_permission_read_phone_state_title and the matching _desc
        // string.
        String prefix = "xfgame_permission_" + permissionName;
        assertEquals(RuntimeEnvironment.getApplication().getString(ResourceUtils.getStringIdByName(prefix + "_title")), title.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(ResourceUtils.getStringIdByName(prefix + "_desc")), desc.getText().toString());
    }

    @Test
    public void linksOpenSignedAgreementAndPrivacyPages() throws Exception {
        SplashActivity activity = launch();
        TextView content = view(ShadowDialog.getLatestDialog(), "xfgame_privacy_dialog_content_tv");
        Spanned text = (Spanned) content.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(content);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent that its own span started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
            SDKActivity page = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            // WebViewFragment.sUrl is static and holds the last URL the SDK built; it must equal
            // what the page's WebView actually loaded.
            assertEquals(WebViewFragment.sUrl, shadowOf(web).getLastLoadedUrl());
            String link = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            // The span's own text decides which page is expected: the user agreement string maps
            // to "agreement", anything else to "privacy".
            String path = link.equals(activity.getString(ResourceUtils.getStringIdByName("xfgame_privacy_user_agreement")))
                    ? "agreement" : "privacy";
            assertTrue(WebViewFragment.sUrl, WebViewFragment.sUrl.matches(
                    "https://gw1\\.sdk-host\\.example/article/" + path + "\\.php\\?app_id=game1001&.*&sign=[0-9a-f]{32}"));
            // The sign is the MD5 of the values in their order, then the config's xy_game_key.
            String query = WebViewFragment.sUrl.substring(WebViewFragment.sUrl.indexOf('?') + 1);
            StringBuilder values = new StringBuilder();
            // Takes each parameter value before &sign= in URL order, decoded and joined with no
            // separator; "app_id=game1001&t=5" gives "game10015" before the key is appended.
            for (String pair : query.substring(0, query.lastIndexOf("&sign=")).split("&")) {
                values.append(URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest((values + "samplegamekey").getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as positive, and %032x pads it to 32 lowercase hex
            // digits, including leading zeros.
            assertEquals(String.format("%032x", new BigInteger(1, md5)), query.substring(query.lastIndexOf("&sign=") + 6));
        }
    }

    @Test
    public void permissionsAskedInTurnAndARefusedOneNeverAgain() {
        SplashActivity activity = launch();
        view(ShadowDialog.getLatestDialog(), "xfgame_privacy_dialog_agree_tv").performClick();
        // Refusing PHONE does not stop the chain: the next request and its tip are for STORAGE.
        answer(activity, PHONE, PackageManager.PERMISSION_DENIED);
        assertTip("android_permission_write_external_storage");
        // The grant also lets later permission checks see STORAGE as held, as the second launch
        // below relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(activity, STORAGE, PackageManager.PERMISSION_GRANTED);
        // Each answer is stored under the permission's own name, as "refuse" or "agree".
        assertEquals("refuse", SPUtils.getInstance().getString(PHONE));
        assertEquals("agree", SPUtils.getInstance().getString(STORAGE));

        int dialogs = ShadowDialog.getShownDialogs().size();
        // On this second launch, stored consent means no new dialog, and a stored refusal plus a
        // held grant mean no request. The flow goes straight to the game.
        SplashActivity next = launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(next).getLastRequestedPermission());
        assertEquals(AppActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void endOfChainReportsLaunchAndStartsTheGame() throws InterruptedException {
        SplashActivity activity = launch();
        view(ShadowDialog.getLatestDialog(), "xfgame_privacy_dialog_agree_tv").performClick();
        answer(activity, PHONE, PackageManager.PERMISSION_GRANTED);
        answer(activity, STORAGE, PackageManager.PERMISSION_GRANTED);

        // The tip popup from the last request is dismissed once the chain ends.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("game1001", SDKUtils.sSDKInfo.getAppId());
        assertFalse(com.reyun.tracking.sdk.Tracking.getDeviceId().isEmpty());
        // The report goes out asynchronously, so the test polls for up to 100 × 50 ms = 5 s until
        // LogServer has recorded a report with a valid sign.
        for (int i = 0; i < 100 && logServer.steps.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Exactly one step is reported, its step value being "Splash"; each entry is "step desc".
        assertEquals("[Splash 启动游戏]", logServer.steps.toString());
    }
}
