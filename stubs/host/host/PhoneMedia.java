// Stand-in for the phone's media store (the system's "media" provider, which Robolectric does not
// have): audio rows over real files, answered to MediaStore.Audio queries.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** {@code PhoneMedia.install().addSong(file, artist, durationMs)}: songs the phone's music apps see. */
public final class PhoneMedia extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE};
    private final List<Object[]> songs = new CopyOnWriteArrayList<>();

    /** Registers the media store of the running application's phone. */
    public static PhoneMedia install() {
        PhoneMedia media = new PhoneMedia();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        return media;
    }

    public PhoneMedia addSong(File file, String artist, int durationMs) {
        String name = file.getName();
        songs.add(new Object[]{songs.size() + 1L, name, name.replaceFirst("\\.[^.]*$", ""), artist, "", 0L, 2024,
                durationMs, file.getAbsolutePath(), file.length()});
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored here, unlike the platform's media
        // store: every song comes back with all columns, in insertion order.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        if (uri.getPath() != null && uri.getPath().contains("/audio/media")) {
            for (Object[] song : songs) cursor.addRow(song);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = songs.size();
        // The selection text is ignored; one argument deletes the songs whose file path equals it.
        if (selectionArgs != null && selectionArgs.length == 1) songs.removeIf(s -> selectionArgs[0].equals(s[8]));
        return before - songs.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
