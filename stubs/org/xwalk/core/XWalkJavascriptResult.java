/*
 * Stand-in for the Crosswalk web engine (org.xwalk.core), which no package registry serves.
 * It renders nothing; it keeps what the app gives it so that a test can play the page.
 */
package org.xwalk.core;

public interface XWalkJavascriptResult {

    void confirm();

    void confirmWithResult(String result);

    void cancel();
}
