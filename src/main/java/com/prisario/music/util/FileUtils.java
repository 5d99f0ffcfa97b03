package com.prisario.music.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Files of the music library: deleting a song's file, and the file path behind a picked Uri.
 */
public final class FileUtils {
    /** deleteFile: the file is gone. */
    public static final int DELETED = 1;
    /** deleteFile: the file is still there. */
    public static final int FAILED = 2;

    private FileUtils() {
    }

    /**
     * Deletes the file and takes it out of the system's media library; returns DELETED (1) when
     * the file is gone afterwards, else FAILED (2).
     */
    public static int deleteFile(Context context, String path) {
        File file = new File(path);
        // A failed delete counts only when the file is still there; a path already gone still has
        // its library row cleared.
        if (!file.delete() && file.exists()) {
            return FAILED;
        }
        try {
            // Matches the exact path, so only that file's row is dropped.
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
        } catch (Exception e) {
            // Not in the media library, or not this app's entry: the media scanner drops it.
        }
        // DELETED even when the library row stays, since the file itself is gone.
        return DELETED;
    }

    /** The file path of a picked file (file: or content: Uri), or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file: Uri carries its path, so no query is needed.
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                        null, null, null);
                // A null cursor or an empty result falls through to null.
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                // Provider errors, e.g. a missing DATA column, also end as null.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
