/*
 * Stand-in for the Crosswalk web engine (org.xwalk.core), which no package registry serves.
 * It renders nothing; it keeps what the app gives it so that a test can play the page.
 */
package org.xwalk.core;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
    }

    public void onProgressChanged(XWalkView view, int progressInPercent) {
    }
}
