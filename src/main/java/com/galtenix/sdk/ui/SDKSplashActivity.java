/*
 * Plays a sequence of splash images and then takes the user through privacy consent and
 * storage-permission requests before handing off to the subclass. onCreate collects the numbered
 * drawables, and startAnimationFrom chains one fade per image through its animation listener. When
 * the images run out, stopSplash either shows the privacy dialog or goes to requestPermission,
 * depending on the stored "AgreePrivacy" value. Permissions are asked one at a time:
 * startRequestPermission sends a request, and onRequestPermissionsResult records the answer and
 * advances permissionIndex. After the last one, startGame calls onSplashStop.
 */
package com.galtenix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.dialog.PrivacyDialog;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.ui.popwindows.PermissionTipPopupWindow;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SDKSplashActivity extends Activity {
    /**
     * Set while an image's animation runs and cleared in onAnimationEnd, so a second call cannot
     * start an overlapping animation on the same layout.
     */
    private boolean inAnimation = false;
    /**
     * Drawable ids in display order (suffix 0, 1, 2 …); if it stays empty, startAnimationFrom(0)
     * goes straight to stopSplash.
     */
    private List<Integer> resources = new ArrayList<>();

    private ImageView imageView;
    private RelativeLayout layout;
    private FrameLayout frameLayout;

    private static Activity mActivity;
    /**
     * Created in onCreate; startRequestPermission and startGame both call tryDismiss on it, so
     * they rely on onCreate having run past the duplicate-instance check.
     */
    private PermissionTipPopupWindow mPopupWindow;

    /**
     * Timeline per image: fade in over 0–500 ms, hold at full opacity until 1500 ms, then fade out
     * until 2000 ms. AnimationSet(false) keeps each child's own interpolator instead of sharing
     * one.
     */
    private Animation getAnimation() {
        Animation in = new AlphaAnimation(0f, 1f);
        in.setInterpolator(new DecelerateInterpolator());
        in.setDuration(500);
        Animation out = new AlphaAnimation(1f, 0f);
        out.setInterpolator(new AccelerateInterpolator());
        out.setStartOffset(1500);
        out.setDuration(500);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(in);
        set.addAnimation(out);
        return set;
    }

    /**
     * Recurses through onAnimationEnd: image 0 ends and starts image 1, and so on, until index
     * equals resources.size() and the splash stops.
     */
    private void startAnimationFrom(final int index) {
        if (resources.size() <= index) {
            stopSplash();
            return;
        }
        if (inAnimation) return;
        inAnimation = true;
        imageView.setImageResource(resources.get(index));
        Animation anim = getAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter the view snaps back to full opacity when the animation ends,
                // so hiding it prevents a flash of the last frame before the next image.
                layout.setVisibility(View.INVISIBLE);
                inAnimation = false;
                startAnimationFrom(index + 1);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        layout.startAnimation(anim);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Filled once by requestPermission; permissionIndex walks it, one request per entry.
     */
    private List<String> permissionList = new ArrayList<>();
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : SDKConstants.PERMISSIONS_STORAGE) {
                // A permission recorded as "refuse" by onRequestPermissionsResult on an earlier
                // run is left out, so a denial is not asked again on later launches.
                String spPermission = SPUtils.getInstance().getString(permission);
                boolean isRefusePermission = spPermission.equals("refuse");
                LogUtils.d("isRefusePermission: " + permission + " : " + isRefusePermission);
                LogUtils.d("requestPermission: " + checkSelfPermission(permission) + " : " + ActivityCompat.shouldShowRequestPermissionRationale(this, permission));
                if ((checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                        && (!isRefusePermission)) {
                    permissionList.add(permission);
                }
            }

            // Runtime requests exist only from API 23 (M); older devices and lists with nothing to
            // ask go straight to startGame.
            if (!permissionList.isEmpty()) {
                startRequestPermission(0);
                return;
            }
        }
        startGame();
    }

    /**
     * index is the position in permissionList; reaching its size ends the chain and starts the
     * game.
     */
    private void startRequestPermission(int index) {
        if (index >= permissionList.size()) {
            startGame();
            return;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startGame();
            return;
        }

        String permission = permissionList.get(index);
        // The permission name becomes a resource-key fragment, e.g. "android.permission.CAMERA"
        // gives "android_permission_camera", read as
        // "xfgame_permission_android_permission_camera_title" and "..._desc".
        String permissionName = permission.replace(".", "_").toLowerCase();

        String permissionTitle = "xfgame_permission_" + permissionName + "_title";
        permissionTitle = getResources().getString(ResourceUtils.getStringIdByName(permissionTitle));
        String permissionDesc = "xfgame_permission_" + permissionName + "_desc";
        permissionDesc = getResources().getString(ResourceUtils.getStringIdByName(permissionDesc));

        LogUtils.d("requestPermission: " + checkSelfPermission(permission) + " : " + ActivityCompat.shouldShowRequestPermissionRationale(this, permission));
        LogUtils.d("permissionTitle: " + permissionTitle);
        LogUtils.d("permissionDesc: " + permissionDesc);

        // The popup shows the explanation for the permission being asked while the system dialog
        // is up; dismissing first replaces the previous permission's text.
        mPopupWindow.tryDismiss();
        mPopupWindow.setPopWindow(permissionTitle, permissionDesc);
        mPopupWindow.show();
        // The answer arrives in onRequestPermissionsResult, which advances to the next entry
        // whether or not this one was granted.
        requestPermissions(new String[]{permission}, 0);
    }

    /**
     * Reached when nothing needs asking, on pre-M devices, or after the last permission answer; it
     * ends with the subclass hook onSplashStop.
     */
    private void startGame() {
        SDKUtils.onLogReport("Splash", "启动游戏");

        mPopupWindow.tryDismiss();
        SDKUtils.init(getBaseContext());
        collection.agreePrivacy();
        onSplashStop();
    }

    /**
     * 按配置设置屏幕方向，加载并播放闪屏图片
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("SDKSplashActivity#onCreate");

        // Final names are prefix + orientation + index, e.g. "xygame_splash_image_portrait_0",
        // "xygame_splash_image_portrait_1".
        String imagePrefix = "xygame_splash_image_";
        SDKUtils.init(getBaseContext());

        // Any config value other than "portrait" selects sensor landscape and the landscape image
        // set.
        if (SDKUtils.getConfig(this, "xy_screen_orientation")
                .equals("portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imagePrefix += "portrait_";
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            imagePrefix += "landscape_";
        }

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Only one splash instance runs while the static mActivity holds another one; a second
        // instance finishes at once, so the privacy and permission flow is not started twice.
        // onDestroy clears it, so a relaunched or recreated splash runs.
        if ((mActivity != null) && (!mActivity.equals(this))) {
            finish();
            return;
        } else {
            mActivity = this;
        }

        mPopupWindow = new PermissionTipPopupWindow(mActivity);

        // getIdentifier returns 0 for a missing name, so the loop stops at the first gap: images
        // numbered 0, 1, 3 play only 0 and 1.
        int index = 0;
        while (true) {
            int drawableId = getResources().getIdentifier(imagePrefix + index++, "drawable", getPackageName());
            if (drawableId == 0) break;
            resources.add(drawableId);
        }
        frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(getBackgroundColor());
        layout = new RelativeLayout(this);
        layout.setBackgroundColor(getBackgroundColor());
        // Starts hidden; startAnimationFrom makes it visible once each fade has begun.
        layout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        frameLayout.addView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout, layoutParams);
        // Image playback starts here; everything after it (privacy, permissions, game start) is
        // driven from callbacks.
        startAnimationFrom(0);
    }

    /**
     * Called from startGame as the last step, after privacy agreement and the permission chain.
     */
    public abstract void onSplashStop();

    /**
     * Used for both the frame and the image layout, so the screen keeps one color while the layout
     * is hidden between images.
     */
    public abstract int getBackgroundColor();

    /**
     * Called when the images are exhausted. The agree button stores "true" under "AgreePrivacy",
     * so after the first agreement Utils.isSpace no longer matches and later launches skip
     * straight to the permission flow.
     */
    public void stopSplash() {
        String str = SPUtils.getInstance().getString("AgreePrivacy");
        if (Utils.isSpace(str)) {
            showPrivacy();
        } else {
            requestPermission();
        }
    }

    /**
     * 隐私协议
     */
    private void showPrivacy() {
        // The dialog is shown before its text is filled, and the width change below is applied to
        // the already-shown window.
        final PrivacyDialog dialog = new PrivacyDialog(SDKSplashActivity.this);
        TextView dialog_content_tv = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_content_tv"));
        TextView dialog_refuse_tv = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_refuse_tv"));
        TextView dialog_agree_tv = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_agree_tv"));
        dialog.show();
        String content = getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_content"));
        String userAgreement = getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_user_agreement"));
        String privacyPolicy = getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_privacy_policy"));
        // Both phrases must occur in the content string, because every span range below is
        // computed from their first occurrence and length.
        int userAgreementIndex = content.indexOf(userAgreement);
        int privacyPolicyIndex = content.indexOf(privacyPolicy);

        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3bc3f3")),userAgreementIndex,userAgreementIndex + userAgreement.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3bc3f3")),privacyPolicyIndex,privacyPolicyIndex + privacyPolicy.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The flag true makes 12 a density-independent size rather than raw pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), userAgreementIndex, userAgreementIndex + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The URL and activity type are passed to SDKActivity through static fields, so they must
        // be set before startActivity runs.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebViewFragment.sUrl = SDKGetUrlHelper.getAgreementUrl();
                LogUtils.d("getAgreementUrl: " + WebViewFragment.sUrl);
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW;
                startActivity(new Intent(getBaseContext(), SDKActivity.class));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // ClickableSpan underlines its text by default; this keeps the links styled only
                // by color and size.
                ds.setUnderlineText(false);
            }
        },userAgreementIndex,userAgreementIndex + userAgreement.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyUrl();
                LogUtils.d("getPrivacyUrl: " + WebViewFragment.sUrl);

                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW;
                startActivity(new Intent(getBaseContext(), SDKActivity.class));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        },privacyPolicyIndex,privacyPolicyIndex + privacyPolicy.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight stops a colored box from appearing on the tapped link.
        dialog_content_tv.setHighlightColor(Color.TRANSPARENT);
        dialog_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_content_tv.setText(spannableString);

        Display display = this.getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dialog width is 80 % of the display, e.g. 1080 px gives 864 px.
        params.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(params);

        // Refusing stores nothing and ends the whole process, so the dialog appears again on the
        // next launch.
        dialog_refuse_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtils.d("SDKSplashActivity#refuseButton");
                finish();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        });
        dialog_agree_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtils.d("SDKSplashActivity#agreeButton");
                // Stored before requestPermission so that later launches take the permission path
                // in stopSplash.
                SPUtils.getInstance().put("AgreePrivacy", "true");
                requestPermission();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared only by the instance that registered itself, so a duplicate finishing in
        // onCreate does not free the running splash's slot.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to collection before it is recorded here.
        collection.SplashOnRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.d("startRequestPermission: " + permissionIndex);
        LogUtils.d("startRequestPermission: " + requestCode + ":" + Arrays.toString(permissions) + ":" + Arrays.toString(grantResults));

        // Each answer is stored under the permission name; "refuse" makes requestPermission skip
        // that permission on later launches, and "agree" does not.
        for (int i = 0 ; i < grantResults.length ; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                SPUtils.getInstance().put(permissions[i], "refuse");
            } else {
                SPUtils.getInstance().put(permissions[i], "agree");
            }
        }

        // Advances on both grant and denial, so a single refusal never stalls the chain.
        permissionIndex++;
        startRequestPermission(permissionIndex);
    }

    /**
     * Starts at 0 to match the first startRequestPermission(0) call in requestPermission.
     */
    private int permissionIndex = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // Only the first back press (repeat count 0) is consumed; held-key repeats fall
            // through to super.onKeyDown.
            LogUtils.i("splash without back");
            return true;
        }

        // 交给父类相应
        return super.onKeyDown(keyCode, event);
    }
}
