/*
 * Robolectric run that starts MainActivity and then XWalkMainActivity and prints, for each, the
 * URL its web view loaded and whether the splash image, guide layout, error page and web view are
 * on screen. It asserts nothing and only reports.
 */
package com.eltevio.ecstore;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.xwalk.core.XWalkView;

import android.webkit.WebView;

/** The app's start: the phone (Robolectric) opens each main screen; run with mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        WebView webView = main.findViewById(R.id.webview);
        print("MainActivity", Shadows.shadowOf(webView).getLastLoadedUrl(), main,
                R.id.launcherImageview, R.id.webview);

        Activity xwalk = Robolectric.setupActivity(XWalkMainActivity.class);
        // The Crosswalk layout uses differently cased ids (webView, launcherImageView) from the
        // WebView layout.
        XWalkView xWalkView = xwalk.findViewById(R.id.webView);
        print("XWalkMainActivity", xWalkView.getUrl(), xwalk, R.id.launcherImageView, R.id.webView);
    }

    private static void print(String name, String url, Activity activity, int splash, int web) {
        System.out.println(name + " loaded " + url);
        System.out.println("  splash " + shows(activity, splash) + ", guide " + shows(activity, R.id.guideLayout)
                + ", error page " + shows(activity, R.id.error_page) + ", web view " + shows(activity, web));
    }

    /** shows when it and every parent are visible */
    private static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown() is false if this view or any ancestor is not VISIBLE, or if the view is not
        // attached; an id missing from the layout throws here.
        return view.isShown();
    }
}
