/*
 * Singleton that owns the SQLiteOpenHelper for music.db. init creates the helper, and
 * MusiDBProvider gets the writable database through getDatabase. The music table is created on
 * first open with a composite primary key of id and local; version 1 has no upgrade steps.
 */
package com.velrobex.watch.music.db.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 音乐数据库（已下载、已同步到手表的歌曲），init 后由 MusiDBProvider 读写
 */
public class MusicDBManager {
    static final String DB_NAME = "music.db";
    static final int DB_VERSION = 1;
    static final String TABLE_MUSIC = "music";
    private SQLiteOpenHelper helper;
    private Context context;

    private MusicDBManager() {
    }

    public static MusicDBManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static final class SingleHolder {
        private static final MusicDBManager INSTANCE = new MusicDBManager();
    }

    /**
     * 同一个 Application 只打开一次
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // Calling init again with the same application context keeps the existing helper. A
        // different context closes the old helper first.
        if (helper != null && this.context == app) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        this.context = app;
        // The helper does not open the file here; onCreate runs on the first getWritableDatabase
        // call.
        helper = new SQLiteOpenHelper(app, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // 本地歌曲（MediaStore id）与在线歌曲（服务器 id）的 id 可能相同，以 id + local 区分
                db.execSQL("CREATE TABLE " + TABLE_MUSIC + " (id INTEGER NOT NULL, local INTEGER NOT NULL, "
                        + "name TEXT, artist TEXT, duration INTEGER, filepath TEXT, uri TEXT, size INTEGER, "
                        + "hassend INTEGER, time INTEGER, PRIMARY KEY (id, local))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    SQLiteDatabase getDatabase() {
        // Fails if called before init, because helper is still null.
        return helper.getWritableDatabase();
    }
}
