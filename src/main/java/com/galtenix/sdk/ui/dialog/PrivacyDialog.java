package com.galtenix.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.galtenix.sdk.util.ResourceUtils;

/**
 * 隐私协议弹窗. The layout is set here, so its views can be looked up before show().
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_privacy_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
