/*
 * Shows a full-width banner with a title and a description across the top of an activity's window.
 * The constructor inflates the layout by resource name, finds the two text views and configures
 * the window. setPopWindow fills the text, show places the banner, and tryDismiss closes it.
 */
package com.galtenix.sdk.ui.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;

public class PermissionTipPopupWindow extends PopupWindow {

    private Activity mActivity;
    private View mPopWindow;

    private TextView titleTextView;
    private TextView descTextView;

    public PermissionTipPopupWindow(Activity activity) {
        mActivity = activity;
        mPopWindow = LayoutInflater.from(mActivity).inflate(ResourceUtils.getLayoutIdByName("xfgame_permission_tip_pop"), null);

        titleTextView = mPopWindow.findViewById(ResourceUtils.getIdByName("xfgame_permission_tip_title_tv"));
        descTextView = mPopWindow.findViewById(ResourceUtils.getIdByName("xfgame_permission_top_desc_tv"));

        setContentView(mPopWindow);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left unfocusable so key input stays with the activity beneath the banner.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setPopWindow(String title, String desc) {
        // When either string fails Utils.isSpace, the call logs an error and returns without
        // touching either view, so both keep their previous text.
        if (Utils.isSpace(title) || Utils.isSpace(desc)) {
            LogUtils.e("title or desc space.");
            return;
        }
        titleTextView.setText(title);
        descTextView.setText(desc);
    }

    public void show() {
        // The decor view supplies the window to attach to, and Gravity.TOP with zero offsets pins
        // the banner to the top edge.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void tryDismiss() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }


    public static int dip2px(Context context, float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
