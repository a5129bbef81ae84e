/*
 * Gives a WebView as the fragment's whole view and loads the static sUrl into it when the view is
 * created.
 */
package com.galtenix.sdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at sUrl, which the caller sets before opening SDKActivity.
 */
public class WebViewFragment extends Fragment {
    /**
     * Read only in onCreateView, so changing it later does not reload a page already shown.
     */
    public static String sUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(sUrl);
        return webView;
    }
}
