/*
 * Stand-in for the Crosswalk web engine (org.xwalk.core), which no package registry serves.
 * It renders nothing; it keeps what the app gives it so that a test can play the page.
 */
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records calls instead of rendering, unlike Crosswalk's view: loadUrl only pushes onto the
 * history, reload only counts, and evaluateJavascript stores the script without running it or
 * calling back.
 */
public class XWalkView extends FrameLayout {

    private final XWalkSettings mSettings = new XWalkSettings();
    private final XWalkNavigationHistory mHistory = new XWalkNavigationHistory();
    private final Map<String, Object> mJavascriptInterfaces = new HashMap<>();
    private final List<String> mScripts = new ArrayList<>();
    private XWalkUIClient mUIClient;
    private XWalkResourceClient mResourceClient;
    private String mTitle;
    private int mReloadCount;
    private boolean mCacheCleared;

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(String url) {
        mHistory.add(url);
    }

    public String getUrl() {
        return mHistory.current();
    }

    public void reload(int mode) {
        mReloadCount++;
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return mHistory;
    }

    public XWalkSettings getSettings() {
        return mSettings;
    }

    public void addJavascriptInterface(Object object, String name) {
        mJavascriptInterfaces.put(name, object);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        mScripts.add(script);
    }

    public void clearCache(boolean includeDiskFiles) {
        mCacheCleared = true;
    }

    public void setUIClient(XWalkUIClient client) {
        mUIClient = client;
    }

    public void setResourceClient(XWalkResourceClient client) {
        mResourceClient = client;
    }

    public String getTitle() {
        return mTitle;
    }

    void setTitle(String title) {
        mTitle = title;
    }

    // What the app gave the engine, for tests.

    public XWalkUIClient getUIClient() {
        return mUIClient;
    }

    public XWalkResourceClient getResourceClient() {
        return mResourceClient;
    }

    public Object getJavascriptInterface(String name) {
        return mJavascriptInterfaces.get(name);
    }

    public List<String> getScripts() {
        return mScripts;
    }

    public int getReloadCount() {
        return mReloadCount;
    }

    public boolean isCacheCleared() {
        return mCacheCleared;
    }
}
