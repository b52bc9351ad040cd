/*
 * Opens the app's SQLite database at version 1 as soon as the helper is built and closes it
 * through destroy(); neither the create nor the upgrade callback adds any schema.
 */
package com.eltevio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的本地数据库：创建时打开，destroy() 时关闭
 */
public class LianShengDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "liansheng.db";
    private static final int DB_VERSION = 1;

    public LianShengDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Forces the database file to be created or opened now, not on the first query.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void destroy() {
        close();
    }
}
