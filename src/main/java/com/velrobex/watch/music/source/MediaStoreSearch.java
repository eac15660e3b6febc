/*
 * Reads audio rows from the device media store and turns each kept row into a local Music object.
 * getSongsFromDevice does this synchronously, and getLocalMusics runs it on a new thread and hands
 * the list to a callback. A row is kept only if its path contains ".mp3", its duration is positive
 * and its file exists on disk. deleteMusic removes a media-store row by its file path.
 */
package com.velrobex.watch.music.source;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velrobex.watch.music.model.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体搜索
 */
public class MediaStoreSearch {


    /**
     * getLocalMusics calls onMusics on the worker thread that ran the query, so UI work inside it
     * has to move to the main thread itself.
     */
    public interface OnGetMusicCallBack {
        void onMusics(List<Music> data);
    }
    /**
     * The row is matched on exact equality of the DATA column with filepath, and the count of
     * deleted rows is not returned.
     */
    public static void deleteMusic(Context context, String filepath){
        Uri uri =  MediaStore.Audio.Media.getContentUriForPath(filepath);

        context.getContentResolver().delete(uri, MediaStore.Audio.Media.DATA + " = ?", new String[]{filepath});
    }
    /**
     * A null callback still runs the query, and the list is then dropped.
     */
    public static  void getLocalMusics(Context context,OnGetMusicCallBack callBack){
        new Thread(()->{
            List<Music> mVisitList = getSongsFromDevice(context);
            if(callBack!=null){
                callBack.onMusics(mVisitList);
            }
        }).start();
    }
    public static List<Music> getSongsFromDevice(Context context) {

        List<Music> mVisitList = new ArrayList<Music>();
        Uri allSongsUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Uri sAlbumArtUri = Uri.parse("content://media/external/audio/albumart");

        String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.DATA};

        String selection = null;
        String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
        // A null projection returns every column, so _ID, ALBUM_ID and SIZE can all be read below;
        // rows come ordered by TITLE_KEY.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, null, sortOrder);

        // A null cursor gives an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {

                String fileName=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                long album = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String filePath=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                long size=cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));

                Music music = new Music();
                music.setLocal(true);
                music.setName(fileName);
                music.setId(id);
                music.setArtist(artist);
                music.setDuration(duration);
                music.setFilepath(filePath);
                music.setUri(filePath);
                music.setSize(size);
                Uri uri = ContentUris.withAppendedId(sAlbumArtUri, album);
                File file=new File(filePath);

                // ".mp3" is matched anywhere in the path, so /music/a.mp3 passes; a row with
                // duration 0, or whose file is gone from disk, is skipped.
                if(filePath.contains(".mp3")){
                    if(duration>0&&file.exists()){
                        mVisitList.add(music);
                    }
                }
            }
            cursor.close();
        }
        return mVisitList;
    }

}
