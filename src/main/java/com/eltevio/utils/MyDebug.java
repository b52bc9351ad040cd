/*
 * Writes error messages to logcat under one fixed tag.
 */
package com.eltevio.utils;

import android.util.Log;

public class MyDebug {

    private static final String TAG = "MyDebug";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
