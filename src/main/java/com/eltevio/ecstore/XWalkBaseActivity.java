/*
 * Calls the subclass's onXWalkReady() exactly once per activity instance, on the first onResume,
 * after the parent's permission request has run.
 */
package com.eltevio.ecstore;

/**
 * Crosswalk 页面基类：运行时嵌入在应用中，首次 onResume（视图已在 onCreate 中创建）时即就绪，
 * 此时调用一次 onXWalkReady()
 */
public abstract class XWalkBaseActivity extends CheckPermissionsActivity {

    private boolean mXWalkReady = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!mXWalkReady) {
            mXWalkReady = true;
            onXWalkReady();
        }
    }

    protected abstract void onXWalkReady();
}
