package com.prisario.music.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.prisario.music.model.data.MusicDataManager;
import com.lb.library.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes a song of the library the phone's ringtone.
 */
public final class RingtoneUtils {

    private RingtoneUtils() {
    }

    /**
     * Marks the song's entry of the system's media library as a ringtone and makes it the default
     * ringtone; false when the song, its file or the setting could not be had.
     */
    public static boolean setRingtone(Context context, int musicId) {
        String path = null;
        String title = null;
        MusicDataManager dataManager = MusicDataManager.getInstance();
        Cursor cursor = null;
        try {
            // An unknown id leaves path null, so the method returns false below.
            cursor = dataManager.getDatabase().rawQuery("select path, title from musictbl where _id = ?",
                    new String[]{String.valueOf(musicId)});
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
                title = cursor.getString(1);
            }
        } finally {
            dataManager.close(cursor);
        }
        if (path == null || !new File(path).exists()) {
            return false;
        }
        try {
            // An existing library entry is reused, so no second row is made for the same file.
            Uri ringtone = findMedia(context, path);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            if (ringtone != null) {
                context.getContentResolver().update(ringtone, values, null, null);
            } else {
                // Only a new entry takes the title from the app's table; an existing one keeps its
                // own.
                values.put(MediaStore.MediaColumns.TITLE, title);
                ringtone = addMedia(context, path, values);
            }
            if (ringtone == null) {
                return false;
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringtone);
            // Reads the setting back, so a write the system did not keep gives false.
            return ringtone.equals(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        } catch (Exception e) {
            // Any failure of the resolver or the settings, e.g. a refused permission, gives false.
            e.printStackTrace();
            return false;
        }
    }

    /** The file's entry in the system's media library, or null. */
    private static Uri findMedia(Context context, String path) {
        // The table (internal or external storage) that fits the path.
        Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
        Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // When several rows share the path, only the first counts.
            return cursor.moveToFirst() ? ContentUris.withAppendedId(table, cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Puts a file the media library does not hold into it: by its path before Android 10, after
     * that as a copy in the Ringtones folder (apps may no longer name the path of an entry).
     */
    private static Uri addMedia(Context context, String path, ContentValues values) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATA, path);
            return resolver.insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
        }
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        // While pending, the new entry is hidden from other apps until its bytes are written.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        InputStream in = new FileInputStream(path);
        OutputStream out = resolver.openOutputStream(uri);
        try {
            IoUtils.copyStream(in, out);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        // Drops the earlier columns so this update only ends the pending state.
        values.clear();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        resolver.update(uri, values, null, null);
        return uri;
    }
}
