/*
 * Checks how MusiDBProvider stores tracks: a row is found by the track id together with its local
 * flag, so inserting the same online track again replaces it while a local track with the same id
 * stays a separate row. Single and list deletes remove rows by the same key.
 */
package com.velrobex.watch.music.db.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrobex.watch.music.model.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusiDBProviderTest {

    /**
     * Builds a track whose name, file path and URI derive from the id and path, with a fixed size
     * of 1234 to check that the size is stored.
     */
    private static Music music(long id, boolean local, String path) {
        Music music = new Music();
        music.setId(id);
        music.setLocal(local);
        music.setName("m" + id);
        music.setFilepath(path);
        music.setUri(path);
        music.setSize(1234);
        return music;
    }

    @Test
    public void sameTrackIsReplacedAndLocalIdsStayApart() {
        // The database manager must be set up with the application before the provider is used.
        MusicDBManager.getInstance().init(RuntimeEnvironment.getApplication());
        MusiDBProvider provider = new MusiDBProvider();
        provider.insertMusic(music(5, false, "/cache/5.mp3"));
        Music sent = music(5, false, "/cache/5.mp3");
        sent.setHasSend(true);
        provider.insertMusic(sent);
        provider.insertMusic(music(5, true, "/sdcard/Music/a.mp3"));
        provider.insertMusic(music(6, false, "/cache/6.mp3"));

        List<Music> all = provider.queryAllMusics();
        // Four inserts leave three rows: the second insert of online track 5 replaced the first,
        // while local track 5 and online track 6 each have their own.
        assertEquals(3, all.size());
        // The lookup key has a null path, so the match comes from id and local flag alone, and the
        // row returned is the replacing one, with its sent flag set.
        Music online = provider.queryMusic(music(5, false, null));
        assertTrue(online.isHasSend());
        assertEquals("/cache/5.mp3", online.getFilepath());
        assertEquals(1234, online.getSize());
        assertEquals("/sdcard/Music/a.mp3", provider.queryMusic(music(5, true, null)).getFilepath());

        // Deleting online tracks 5 and 6 leaves only local track 5, which the single delete then
        // removes, leaving an empty table.
        provider.deleteList(Arrays.asList(music(5, false, null), music(6, false, null)));
        assertNull(provider.queryMusic(music(5, false, null)));
        assertEquals(1, provider.queryAllMusics().size());
        provider.delete(music(5, true, null));
        assertTrue(provider.queryAllMusics().isEmpty());
    }
}
