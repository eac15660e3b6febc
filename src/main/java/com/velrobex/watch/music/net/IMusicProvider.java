/*
 * Retrofit interface for the two paged song lists. Each call returns an Observable of the server's
 * ResultBody wrapper, resolved against the base URL MusicManager sets, with its shared headers.
 */
package com.velrobex.watch.music.net;

import com.bralelio.net.model.ResultBody;
import com.velrobex.watch.music.model.Music;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 音乐服务器接口（Retrofit）
 */
public interface IMusicProvider {
    //推荐分类下的歌曲
    String GET_RECOM_MUSIC = "/api/music/recom";
    //歌单下的歌曲
    String GET_TOPLIST_MUSIC = "/api/music/toplist";

    @GET(GET_RECOM_MUSIC)
    Observable<ResultBody<List<Music>>> getRecomMusics(@Query("categoryid") long categoryId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The playlist id goes out under the query name "id", not detailCategoryId.
     */
    @GET(GET_TOPLIST_MUSIC)
    Observable<ResultBody<List<Music>>> getTopListMusics(@Query("id") long detailCategoryId, @Query("offset") int offset, @Query("limit") int limit);
}
