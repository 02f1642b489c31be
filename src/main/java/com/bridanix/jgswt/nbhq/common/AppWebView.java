/*
 * A WebView subclass from the X5 SDK whose two constructors both call initSettings, so a view
 * built in code and one inflated from layout XML get the same settings.
 */
package com.bridanix.jgswt.nbhq.common;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView：开启 JavaScript 和 DOM storage
 */
public class AppWebView extends WebView {

    public AppWebView(Context context) {
        super(context);
        initSettings();
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Wide viewport plus overview mode lays a page out at its viewport width, then zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
