package com.eltevio.ecstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String SITE = "http://localhost:8080/wap/";
    private static final String HOME = SITE + "?version_code=1&os=android";

    private MainActivity activity;
    private WebView webView;
    private ShadowWebView page;

    private void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        webView = activity.findViewById(R.id.webview);
        page = shadowOf(webView);
    }

    @Test
    public void startLoadsHome() {
        start();
        assertEquals(HOME, page.getLastLoadedUrl());
    }
}
