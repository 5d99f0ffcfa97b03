package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the one MusicPlayer (made on the main looper), the current skin, the open
 * activities and the listeners that the play service tells about the player and the library.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, before any activity or service of the app is created.
     */
    public static MyApplication instance;

    public SkinDrawables skin;

    public final List<MusicStateListener> listeners = new ArrayList<MusicStateListener>();

    /** Open activities, added and removed by BaseActivity. */
    final List<Activity> activities = new ArrayList<Activity>();

    private MusicPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        skin = loadSkin();
        player = new MusicPlayer(this, Looper.getMainLooper());
    }

    public MusicPlayer getPlayer() {
        return player;
    }

    public MusicQueue getPlayQueue() {
        return player.getQueue();
    }

    /** Theme type 1 is the skin picture (dark) with its own colour; otherwise the colour theme (light). */
    private SkinDrawables loadSkin() {
        SkinDrawables drawables = new SkinDrawables();
        if (SkinManager.getThemeType(this) == 1) {
            drawables.color = SkinManager.getThemeDrawableColor(this);
            drawables.background = SkinManager.loadSkinDrawable(this, SkinManager.getCurrentSkin(this));
        } else {
            drawables.color = SkinManager.getThemeColor(this);
        }
        return drawables;
    }

    /** The skin settings changed: every open screen takes the new skin. */
    public void refreshTheme() {
        // Replaced, not changed in place: views coloured from the old object keep it until
        // applySkin reads this field again.
        skin = loadSkin();
        // A copy is iterated, so an activity opening or closing during applySkin cannot break the
        // loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).applySkin();
            }
        }
    }

    /** Stops playback, the play service and the desk lyrics, and closes every activity. */
    public void exit() {
        // Paused at once, without the fade, before the service goes.
        player.pauseWithoutFade();
        stopService(new Intent(this, MusicPlayService.class));
        stopService(new Intent(this, DeskLrcService.class));
        // A copy, since each finishing activity removes itself in onDestroy.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }
}
