/*
 * Shows the lyric line for the current playback position in a window over other apps. onCreate
 * adds a TextView to the WindowManager, registers the service as a MusicStateListener and feeds it
 * the current track. onMusicChanged shows the title at once and loads that track's lyrics in a
 * background task, handing the result back through the main-thread handler. onPlayProgress then
 * replaces the text with the line for each position. onDestroy undoes the registration and then
 * the window.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.lrc.LrcContent;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.util.SettingsManager;
import com.prisario.music.widget.BackgroundTasks;

/**
 * Desktop lyrics: while the setting is on, one line over other apps (a window of its own, which
 * takes no touches) shows the lyric line sung now, coloured with the theme colour; the song's
 * title stands in while it has no lyrics (LrcLoader's file) or before their first line.
 */
public class DeskLrcService extends Service implements MusicStateListener {
    /**
     * Bound to the main looper so the loaded lyrics are assigned on the main thread, not on the
     * BackgroundTasks thread that read them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    TextView lrcText;
    MusicItem music;
    /**
     * Null while no track is set, while its lyrics are still loading, or when LrcLoader returned
     * nothing; onPlayProgress changes nothing then, so the title stays.
     */
    LrcContent lrcContent;

    /** Runs the service while desktop lyrics are on, and stops it when they are off. */
    public static void refresh(Context context) {
        Intent intent = new Intent(context, DeskLrcService.class);
        // Calling this repeatedly does no harm: starting a running service only reaches
        // onStartCommand, which does nothing here, and stopping a stopped service has no effect.
        if (SettingsManager.getInstance().isDeskLrcShown()) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        lrcText = new TextView(this);
        lrcText.setTextSize(18);
        lrcText.setSingleLine(true);
        lrcText.setGravity(Gravity.CENTER);
        lrcText.setTextColor(MyApplication.instance.skin.color);
        lrcText.setShadowLayer(2, 1, 1, Color.BLACK);
        // Full width and as tall as the text. The overlay type is used from API 26 and TYPE_PHONE
        // before it. The window is neither focusable nor touchable, so keys and touches reach the
        // apps beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        // With gravity TOP, y is the distance from the top edge; on a display 1920 pixels tall the
        // line sits 480 pixels down.
        params.y = getResources().getDisplayMetrics().heightPixels / 4;
        windowManager.addView(lrcText, params);
        MyApplication.instance.listeners.add(this);
        // Listeners only hear of later changes, so the track already current when the service
        // starts is shown by this direct call.
        onMusicChanged(MyApplication.instance.getPlayQueue().getCurrent());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the process it does not recreate the service; the next refresh call
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering before removing the view keeps callbacks from setting text on a view that
        // is no longer in the window.
        MyApplication.instance.listeners.remove(this);
        windowManager.removeView(lrcText);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onMusicChanged(final MusicItem music) {
        this.music = music;
        // Cleared at once so the new track's progress is never matched against the previous
        // track's lyrics.
        this.lrcContent = null;
        lrcText.setText(music == null ? "" : music.getTitle());
        if (music != null) {
            BackgroundTasks.execute(new Runnable() {
                @Override
                public void run() {
                    // The file is read here, away from the main thread.
                    final LrcContent content = LrcLoader.read(LrcLoader.getLrcFile(music));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A song changed meanwhile keeps its own lyrics.
                            if (music == DeskLrcService.this.music) {
                                lrcContent = content;
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPlayProgress(int progress) {
        if (lrcContent != null) {
            int line = lrcContent.getLineIndex(progress);
            // A negative index shows the track's title instead of a lyric line.
            lrcText.setText(line < 0 ? music.getTitle() : lrcContent.getLine(line).text);
        }
    }
}
