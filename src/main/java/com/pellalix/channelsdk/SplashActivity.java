/*
 * Splash screen built on SDKSplashActivity that shows a white background and, when the splash
 * stops, opens AppActivity and finishes itself.
 */
package com.pellalix.channelsdk;

import android.content.Intent;
import android.graphics.Color;

import com.galtenix.sdk.ui.SDKSplashActivity;

import org.cocos2dx.javascript.AppActivity;

public class SplashActivity extends SDKSplashActivity {
    @Override
    public void onSplashStop() {
        startActivity(new Intent(SplashActivity.this, AppActivity.class));
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
