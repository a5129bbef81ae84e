/*
 * Hosts the SDK's own screens. onCreate reads the static sActivityType: for the web-view type it
 * puts a WebViewFragment over the content area, and for any other value it logs and finishes at
 * once.
 */
package com.galtenix.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * The SDK's own screens, chosen by SDKUtils.sActivityType.
 */
public class SDKActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type comes from a static field, not from the intent, so it must be set before this
        // activity starts.
        if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new WebViewFragment())
                    .commit();
        } else {
            LogUtils.e("SDKActivity: no screen for type " + SDKUtils.sActivityType);
            finish();
        }
    }
}
