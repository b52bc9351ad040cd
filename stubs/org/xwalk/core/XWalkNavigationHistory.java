/*
 * Stand-in for the Crosswalk web engine (org.xwalk.core), which no package registry serves.
 * It renders nothing; it keeps what the app gives it so that a test can play the page.
 */
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {

    public enum Direction { BACKWARD, FORWARD }

    private final List<String> mUrls = new ArrayList<>();
    private int mIndex = -1;

    void add(String url) {
        mUrls.subList(mIndex + 1, mUrls.size()).clear();
        mUrls.add(url);
        mIndex++;
    }

    String current() {
        return mIndex < 0 ? null : mUrls.get(mIndex);
    }

    public boolean canGoBack() {
        return mIndex > 0;
    }

    public void navigate(Direction direction, int steps) {
        int index = direction == Direction.BACKWARD ? mIndex - steps : mIndex + steps;
        if (index >= 0 && index < mUrls.size()) {
            mIndex = index;
        }
    }
}
