/*
 * Shows a single modal wait dialog shared across the process and hides it again. show builds a
 * dialog or reuses the one already showing, installs the wait layout, sets how the back key
 * behaves and writes the message. dismiss closes the dialog and drops the reference, and isShow
 * reports whether it is visible.
 */
package com.pellalix.channelsdk.kvv.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pellalix.channelsdk.kvv.util.ResourceUtils;

/**
 * 等待加载加载框.
 *
 */
public class LoadWaitDialog {

    /**
     * One shared dialog. It keeps the context of the show call that built it until dismiss clears
     * it, or until it is no longer showing and the next show builds a new one.
     */
    private static AlertDialog mAlertDialog;

    private LoadWaitDialog() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void show(Context mContext) {
        show(mContext, "");
    }

    public static void show(Context mContext, String msg) {
        show(mContext, msg, false);
    }

    public static void show(Context mContext, String msg, boolean cancelable) {
        // A null or empty message falls back to the default loading text.
        if (TextUtils.isEmpty(msg)) {
            msg = "加载中...";
        }
        // A dialog that is still showing is reused, so a second show only updates its message and
        // back-key behavior.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            mAlertDialog = new AlertDialog.Builder(mContext, ResourceUtils.getStyleIdByName(mContext, "YYCustomProgressDialog")).create();
        }
        // The content view is set after show, so the layout is in place before findViewById looks
        // up the tip TextView below.
        mAlertDialog.show();
        mAlertDialog.getWindow().setContentView(ResourceUtils.getLayoutIdByName(mContext, "yygame_wait_dialog_view"));
        mAlertDialog.setCanceledOnTouchOutside(false);
        if (!cancelable) {
            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first back press (repeat count 0) is consumed; a held key's repeats
                    // return false and pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // Clears any blocking listener left by an earlier non-cancelable call on a reused
            // dialog.
            mAlertDialog.setOnKeyListener(null);
        }
        TextView textTV = mAlertDialog.findViewById(ResourceUtils.getIdByName(mContext, "yy_wait_dialog_tip_tv"));
        textTV.setText(msg);
    }


    public static void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            try {
                mAlertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reference is cleared even if dismiss threw, so the next show builds a new
            // dialog.
            mAlertDialog = null;
        }
    }

    public static boolean isShow() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }
        return false;
    }
}
