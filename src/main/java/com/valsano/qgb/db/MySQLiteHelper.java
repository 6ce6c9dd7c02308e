/*
 * Keeps one helper whose database file name is chosen from the current chat user when the helper
 * is built; the friend table has a single username column. Because the name is fixed at
 * construction, switching users needs closeDB before the next getInstance.
 */
package com.valsano.qgb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.valsano.qgb.application.MyApplication;

/**
 * 本地数据库：每个聊天用户一个库（"用户名_qgb.db"），保存该用户的好友表
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    /** 好友表 */
    public static final String TABLE_USERS = "users";
    /** 好友用户名 */
    public static final String COLUMN_USERNAME = "username";

    private static final String USERS_TABLE_CREATE = "CREATE TABLE " + TABLE_USERS + " ("
            + COLUMN_USERNAME + " TEXT PRIMARY KEY);";

    private static MySQLiteHelper instance;

    private MySQLiteHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static synchronized MySQLiteHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps this long-lived singleton from holding on to an
            // activity.
            instance = new MySQLiteHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 库名随当前聊天用户变化；还没有用户时用公共库名
     */
    private static String getUserDatabaseName() {
        MyApplication app = MyApplication.getInstance();
        String user = app != null ? app.getCurrentUserName() : null;
        // User "abc" gives "abc_qgb.db"; a null or empty user name gives "qgb.db".
        return TextUtils.isEmpty(user) ? "qgb.db" : user + "_qgb.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USERS_TABLE_CREATE);
    }

    /**
     * DATABASE_VERSION is 1, so there is no older schema to move from.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 关闭数据库；下次 getInstance 时按当时的用户重新打开
     */
    public static synchronized void closeDB() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
