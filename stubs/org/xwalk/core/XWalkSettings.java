/*
 * Stand-in for the Crosswalk web engine (org.xwalk.core), which no package registry serves.
 * It renders nothing; it keeps what the app gives it so that a test can play the page.
 */
package org.xwalk.core;

public class XWalkSettings {

    public static final int LOAD_DEFAULT = -1;

    private boolean mJavaScriptEnabled;
    private boolean mDomStorageEnabled;
    private String mUserAgent = "Mozilla/5.0 (Linux; Android) Crosswalk";

    /**
     * Ignored here, unlike Crosswalk, which applies this and the three setters below.
     */
    public void setCacheMode(int mode) {
    }

    public void setUseWideViewPort(boolean use) {
    }

    public void setAllowFileAccess(boolean allow) {
    }

    public void setSupportSpatialNavigation(boolean enable) {
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mJavaScriptEnabled = enabled;
    }

    public boolean getJavaScriptEnabled() {
        return mJavaScriptEnabled;
    }

    public void setDomStorageEnabled(boolean enabled) {
        mDomStorageEnabled = enabled;
    }

    public boolean getDomStorageEnabled() {
        return mDomStorageEnabled;
    }

    public String getUserAgentString() {
        return mUserAgent;
    }

    public void setUserAgentString(String userAgent) {
        mUserAgent = userAgent;
    }
}
