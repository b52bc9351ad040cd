/*
 * Reads and writes boolean flags in one private SharedPreferences file named config; apply()
 * writes to disk asynchronously, but the new value can be read at once.
 */
package com.eltevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    private static final String NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
