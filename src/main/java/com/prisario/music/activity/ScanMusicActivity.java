/*
 * The scan runs on its own thread from startScan, which walks each volume through scanFolder and
 * posts every progress update and the final onScanFinished to the main thread through handler. The
 * volatile scanning flag is the one state the two threads share: the walk checks it before each
 * entry, the posted updates check it before touching the views, and onScanFinished, exitScan and
 * onDestroy clear it. Clearing it stops the walk within one file and makes any later posts do
 * nothing.
 */
package com.prisario.music.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Scans the device's storage volumes (the external storage when none is listed) for audio files,
 * off the main thread, and adds each to the library with its tags; the title is the file name
 * when the file has no title tag. Shows the file being read and how many were found. Leaving
 * while it scans asks first (ConfirmDialogFragment, exit mode), which calls exitScan.
 */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Compared with the file's extension lower-cased, so an upper-case extension matches as well
     * as a lower-case one.
     */
    private static final Set<String> AUDIO_EXTENSIONS = new HashSet<String>(Arrays.asList(".mp3", ".wav", ".ogg",
            ".m4a", ".aac", ".flac", ".wma", ".amr", ".ape", ".mid", ".midi", ".opus", ".3gp"));

    /**
     * Bound to the main looper so that runnables posted from the scan thread may change the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView pathText;
    private TextView countText;
    private TextView scanButton;
    /**
     * Written on the main thread and read by the scan thread for each file; volatile so a stop is
     * seen there without delay.
     */
    volatile boolean scanning;
    /**
     * Reset by startScan, raised on the scan thread for each song inserted, and shown once more
     * when the scan ends.
     */
    int foundCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        View titleLayout = findViewById(R.id.main_title_layout);
        setActionBarHeight(titleLayout);
        pathText = (TextView) findViewById(R.id.scan_path);
        countText = (TextView) findViewById(R.id.scan_count);
        scanButton = (TextView) findViewById(R.id.scan_button);
        findViewById(R.id.scan_back).setOnClickListener(this);
        scanButton.setOnClickListener(this);
        SkinDrawables skin = MyApplication.instance.skin;
        titleLayout.setBackgroundColor(skin.getHighlightColor());
        pathText.setTextColor(skin.getSecondaryColor());
        countText.setTextColor(skin.getTitleColor());
        scanButton.setTextColor(skin.getTitleColor());
        startScan();
    }

    private void startScan() {
        scanning = true;
        foundCount = 0;
        countText.setText(getString(R.string.scan_count, 0));
        scanButton.setText(R.string.scan_stop);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty volume list falls back to the external storage root, so at least one
                // folder is always walked.
                List<String> volumes = FileUtils.getVolumePaths(ScanMusicActivity.this);
                if (volumes.isEmpty()) {
                    volumes = Arrays.asList(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
                for (String volume : volumes) {
                    scanFolder(new File(volume));
                }
                // Posted after every volume has been walked, or after a stop has cut the walk
                // short; onScanFinished tells the two apart by the flag.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onScanFinished();
                    }
                });
            }
        }, "scan").start();
    }

    /** Walks the folder and its subfolders until the scan is stopped. */
    void scanFolder(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a folder that cannot be read; it is skipped and the walk goes
        // on with the rest.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checked before every entry at every depth, so a stop returns from each nested call
            // in turn within one file.
            if (!scanning) {
                return;
            }
            if (file.isDirectory()) {
                scanFolder(file);
            } else if (AUDIO_EXTENSIONS.contains(FileUtils.getFileExtension(file.getName()).toLowerCase())) {
                MusicDataManager.getInstance().insertMusic(readMusic(file));
                // Copied to finals so each update shows the count at the moment it was posted: the
                // third song posts 3 even if the counter is at 5 when it runs.
                final int count = ++foundCount;
                final String path = file.getAbsolutePath();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Updates still queued after a stop are dropped, so they cannot overwrite
                        // the finished text.
                        if (scanning) {
                            countText.setText(getString(R.string.scan_count, count));
                            pathText.setText(path);
                        }
                    }
                });
            }
        }
    }

    /** The file's tags; a file without a title tag (or unreadable) is named after the file. */
    static MusicItem readMusic(File file) {
        MusicItem music = new MusicItem(0);
        // The path is set before the tags are read, so it is kept even when reading fails.
        music.setPath(file.getAbsolutePath());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            music.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            music.setArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            music.setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
            music.setGenre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));
            music.setYear(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)));
            music.setDuration(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // isEmpty covers both a missing tag (null) and an empty one.
        if (TextUtils.isEmpty(music.getTitle())) {
            music.setTitle(FileUtils.getFileNameWithoutExtension(file.getName()));
        }
        return music;
    }

    /**
     * Null, blank or non-numeric tags give 0: " 2004 " gives 2004, while "2004-05" gives 0.
     */
    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void onScanFinished() {
        // After exitScan or onDestroy this does nothing, so the library is announced only once.
        if (!scanning) {
            return;
        }
        scanning = false;
        countText.setText(getString(R.string.scan_count, foundCount));
        pathText.setText(R.string.scan_finished);
        scanButton.setText(R.string.scan_done);
        // The library changed: the play service and every open screen take the new songs.
        MusicPlayService.notifyDataChanged(this);
    }

    @Override
    public void onClick(View view) {
        // Both the back view and the scan button come here, so during a scan the button asks
        // before leaving, and after it the button closes the screen.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (scanning) {
            // The scan keeps running while the question shows.
            ConfirmDialogFragment.newInstanceForMode(2).show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    /** Stops the scan and leaves; the songs found so far stay in the library. */
    public void exitScan() {
        // Stops the walk at the next file and turns the pending onScanFinished into a no-op, so
        // this notice is the only one.
        scanning = false;
        MusicPlayService.notifyDataChanged(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the walk, so the thread does not go on inserting songs after the screen is gone.
        scanning = false;
        super.onDestroy();
    }
}
