/*
 * Reads and writes the music table through the database opened by MusicDBManager, which must be
 * initialised first. Rows are keyed by id plus the local flag. insertMusic replaces a row with the
 * same key and stamps the current time. Every query orders by that time descending, and query maps
 * each cursor row into a new Music.
 */
package com.velrobex.watch.music.db.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrobex.watch.music.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐表的读写。同一首（id + local 相同）再次插入时覆盖原记录；查询按插入时间倒序
 */
public class MusiDBProvider {
    /**
     * Matches the table's composite primary key; keyArgs supplies the values in this order.
     */
    private static final String WHERE_KEY = "id = ? AND local = ?";

    private SQLiteDatabase db() {
        return MusicDBManager.getInstance().getDatabase();
    }

    public void insertMusic(Music music) {
        ContentValues values = new ContentValues();
        values.put("id", music.getId());
        // Booleans are stored as 1 or 0 and read back as true only for 1.
        values.put("local", music.isLocal() ? 1 : 0);
        values.put("name", music.getName());
        values.put("artist", music.getArtist());
        values.put("duration", music.getDuration());
        values.put("filepath", music.getFilepath());
        values.put("uri", music.getUri());
        values.put("size", music.getSize());
        values.put("hassend", music.isHasSend() ? 1 : 0);
        // Re-inserting a song refreshes its time and moves it to the front of queryAllMusics.
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the old row with the same id and local and inserts this one, so
        // every column, hassend included, takes the new value.
        db().insertWithOnConflict(MusicDBManager.TABLE_MUSIC, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return 表中同一首的记录，没有时为 null
     */
    public Music queryMusic(Music music) {
        List<Music> list = query(WHERE_KEY, keyArgs(music));
        // The selection is the primary key, so at most one row comes back.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Music> queryAllMusics() {
        return query(null, null);
    }

    public void delete(Music music) {
        db().delete(MusicDBManager.TABLE_MUSIC, WHERE_KEY, keyArgs(music));
    }

    public void deleteList(List<Music> list) {
        SQLiteDatabase db = db();
        // One transaction covers the whole list: either every delete is kept or, if one throws,
        // none are.
        db.beginTransaction();
        try {
            for (Music music : list) {
                db.delete(MusicDBManager.TABLE_MUSIC, WHERE_KEY, keyArgs(music));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String[] keyArgs(Music music) {
        return new String[]{String.valueOf(music.getId()), music.isLocal() ? "1" : "0"};
    }

    private List<Music> query(String selection, String[] args) {
        List<Music> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor cursor = db().query(MusicDBManager.TABLE_MUSIC, null, selection, args, null, null, "time DESC")) {
            while (cursor.moveToNext()) {
                Music music = new Music();
                music.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                music.setLocal(cursor.getInt(cursor.getColumnIndexOrThrow("local")) == 1);
                music.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                music.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("artist")));
                music.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                music.setFilepath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));
                music.setUri(cursor.getString(cursor.getColumnIndexOrThrow("uri")));
                music.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                music.setHasSend(cursor.getInt(cursor.getColumnIndexOrThrow("hassend")) == 1);
                list.add(music);
            }
        }
        return list;
    }
}
