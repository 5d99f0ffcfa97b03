package com.prisario.music.model.lrc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.FileUtils;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.widget.BackgroundTasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lyrics of a song: the .lrc file bound to it (LrcSearchDialog), else the .lrc file of the same
 * name beside it. Files are read off the main thread; the LrcView's tag holds the song it waits
 * for, so a view given another song meanwhile drops the older lyrics.
 */
public final class LrcLoader {
    /**
     * Maps a song's path to the path of the .lrc file bound to it.
     */
    private static final String PREFS = "lrc_files";
    /** Folders deeper than this under a storage root are not searched. */
    private static final int MAX_DEPTH = 8;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private LrcLoader() {
    }

    public static void load(final MusicItem music, final LrcView view) {
        final String key = "lrc:" + music.getPath();
        view.setTag(key);
        // The old lyrics are cleared at once. The result is posted even when it is null.
        view.setLrcContent(null);
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                final LrcContent content = read(getLrcFile(music));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(view.getTag())) {
                            view.setLrcContent(content);
                        }
                    }
                });
            }
        });
    }

    /** The song's lyric file, or null when it has none. */
    public static File getLrcFile(MusicItem music) {
        if (music.getPath() == null) {
            return null;
        }
        // A bound file is used only while it still exists; otherwise the file beside the song is
        // tried.
        String bound = prefs().getString(music.getPath(), null);
        if (bound != null && new File(bound).isFile()) {
            return new File(bound);
        }
        File song = new File(music.getPath());
        // For /music/a.mp3 this is /music/a.lrc.
        File beside = new File(song.getParentFile(), FileUtils.getFileNameWithoutExtension(song.getName()) + ".lrc");
        return beside.isFile() ? beside : null;
    }

    /** From now on the song's lyrics are read from that file. */
    public static void bind(MusicItem music, String lrcPath) {
        // Keyed by the song's path, so a song that moves loses its binding.
        prefs().edit().putString(music.getPath(), lrcPath).apply();
    }

    /** The parsed file, or null when there is no file, it can't be read or it has no timed line. */
    public static LrcContent read(File file) {
        if (file == null) {
            return null;
        }
        Reader reader = null;
        try {
            // Always read as UTF-8.
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return LrcContent.parse(reader);
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The .lrc files whose names hold the song's title or its file name, from its own folder and
     * the storage volumes (the external storage when none is known). Runs long: call it off the
     * main thread.
     */
    public static List<File> findLrcFiles(Context context, MusicItem music) {
        List<String> names = new ArrayList<String>();
        // Names are lowercased with the default locale, as file names are in search, so matching
        // ignores case.
        if (music.getTitle() != null && music.getTitle().trim().length() > 0) {
            names.add(music.getTitle().trim().toLowerCase(Locale.getDefault()));
        }
        File song = music.getPath() == null ? null : new File(music.getPath());
        if (song != null) {
            names.add(FileUtils.getFileNameWithoutExtension(song.getName()).toLowerCase(Locale.getDefault()));
        }
        List<String> roots = new ArrayList<String>();
        if (song != null && song.getParent() != null) {
            // The song's own folder is searched first. The LinkedHashSet keeps its files first and
            // drops the same files found again under a volume; getAbsoluteFile makes those entries
            // equal.
            roots.add(song.getParent());
        }
        List<String> volumes = FileUtils.getVolumePaths(context);
        if (volumes.isEmpty()) {
            // This adds to the list FileUtils returned, so that list must accept additions.
            volumes.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        roots.addAll(volumes);
        Set<File> found = new LinkedHashSet<File>();
        for (String root : roots) {
            search(new File(root), names, found, 0);
        }
        return new ArrayList<File>(found);
    }

    private static void search(File dir, List<String> names, Set<File> found, int depth) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.getDefault());
            // Hidden files and folders are skipped, along with everything under them.
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // The root is depth 0, so folders up to MAX_DEPTH levels below it are listed.
                if (depth < MAX_DEPTH) {
                    search(file, names, found, depth + 1);
                }
            } else if (name.endsWith(".lrc") && matches(name, names)) {
                found.add(file.getAbsoluteFile());
            }
        }
    }

    private static boolean matches(String fileName, List<String> names) {
        for (String name : names) {
            // A substring of the whole lowercased file name: the title "love" matches
            // "lovely.lrc".
            if (fileName.contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences prefs() {
        return MyApplication.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
