/*
 * Stores the application Context in a static field at process start so static helpers can reach
 * it; getContext() returns null until onCreate has run.
 */
package com.eltevio.ecstore;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局 Context（ToastUtils 等工具类使用）
 */
public class MyApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
