/*
 * Lazily creates one manager, bound to the database helper of whichever user is logged in at that
 * moment, and replaces the friend table in a single transaction. closeDB drops both the helper and
 * this manager, so the next getInstance reopens everything under the new user's name.
 */
package com.valsano.qgb.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.valsano.qgb.application.MyApplication;

import java.util.List;

/**
 * 本地数据库的读写入口：保存聊天好友列表；切换登录用户前 closeDB 关闭当前用户的库
 */
public class DemoDBManager {

    private static DemoDBManager dbMgr;
    private MySQLiteHelper dbHelper;

    private DemoDBManager() {
        dbHelper = MySQLiteHelper.getInstance(MyApplication.getInstance());
    }

    public static synchronized DemoDBManager getInstance() {
        if (dbMgr == null) {
            dbMgr = new DemoDBManager();
        }
        return dbMgr;
    }

    /**
     * 用给定列表替换好友表的内容
     */
    public synchronized void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.beginTransaction();
            try {
                // Clearing and refilling inside one transaction means an exception rolls back to
                // the old list instead of leaving it empty.
                db.delete(MySQLiteHelper.TABLE_USERS, null, null);
                for (EaseUser user : contactList) {
                    ContentValues values = new ContentValues();
                    values.put(MySQLiteHelper.COLUMN_USERNAME, user.getUsername());
                    // replace rather than insert, so a username listed twice overwrites its row
                    // instead of failing on the primary key.
                    db.replace(MySQLiteHelper.TABLE_USERS, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 关闭数据库（换用户登录前调用），下次使用时按新用户重新打开
     */
    public synchronized void closeDB() {
        MySQLiteHelper.closeDB();
        dbMgr = null;
    }
}
