package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.PlayContentFragment;
import com.prisario.music.activity.browse.PlayControlFragment;
import com.prisario.music.activity.browse.PlayExtraFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.util.SettingsManager;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * The player screen, opened from the mini player and the notification: the current song's cover
 * behind the pages of the queue with their lyrics (PlayContentFragment), the controls below
 * (PlayControlFragment), and the queue panel (PlayExtraFragment) over them on request; back
 * closes the panel, then the screen.
 */
public class MusicPlayActivity extends BaseActivity implements MusicStateListener {
    /**
     * Length in ms of the fade between lyrics and cover when the setting changes while the screen
     * is open.
     */
    private static final long FADE_DURATION = 300;

    private ImageView albumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lyric pages live in containers made at run time, which a restored state could not
        // find: the screen is always built afresh.
        super.onCreate(null);
        setContentView(R.layout.activity_music_play);
        albumView = (ImageView) findViewById(R.id.music_play_album);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.music_play_content, new PlayContentFragment())
                .add(R.id.music_play_control, new PlayControlFragment())
                .commit();
        // Registered before the first onMusicChanged call and removed in onDestroy; the
        // application keeps this list, so a listener left in it would keep the closed screen
        // reachable.
        MyApplication.instance.listeners.add(this);
        // The song already current gets its cover now, and later songs arrive through the
        // listener. A null song loads nothing, so the view keeps what the layout gives it.
        onMusicChanged(MyApplication.instance.getPlayQueue().getCurrent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read again on every start without a fade, so a setting changed while the screen was
        // hidden shows at once.
        updatePlayOption(true);
    }

    @Override
    protected void onDestroy() {
        MyApplication.instance.listeners.remove(this);
        super.onDestroy();
    }

    /**
     * Shows the lyric pages over the cover, or the cover alone, as the setting says; full-screen
     * lyrics dim the cover. init sets it at once, a change fades.
     */
    public void updatePlayOption(boolean init) {
        View pages = findViewById(R.id.recycler_viewpager);
        // Null while the pages are not yet in the layout; nothing changes then, and a later start
        // or settings change applies the option.
        if (pages == null) {
            return;
        }
        SettingsManager settings = SettingsManager.getInstance();
        // Hidden pages stay in place: a swipe still changes the song and a tap shows the lyrics.
        float pagesAlpha = settings.isShowLyric() ? 1f : 0f;
        // Example: lyrics shown and full-screen gives pages 1 and cover 0.3. Lyrics hidden gives
        // pages 0 and cover 1, whatever the full-screen switch says.
        float albumAlpha = settings.isShowLyric() && settings.isFullLrcView() ? 0.3f : 1f;
        if (init) {
            pages.setAlpha(pagesAlpha);
            albumView.setAlpha(albumAlpha);
        } else {
            // A new alpha animation replaces one still running on the same view, so quick changes
            // end on the last setting.
            pages.animate().alpha(pagesAlpha).setDuration(FADE_DURATION);
            albumView.animate().alpha(albumAlpha).setDuration(FADE_DURATION);
        }
    }

    /** Opens the queue panel over the player; back closes it. */
    public void showExtraMenu() {
        // Only one panel at a time: a second request while it is open adds nothing to the back
        // stack.
        if (getSupportFragmentManager().findFragmentById(R.id.music_play_extra_layout) != null) {
            return;
        }
        // Put on the back stack, so back removes the panel, with its exit animation, before it
        // closes the screen.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.play_extra_in, R.anim.play_extra_out, R.anim.play_extra_in,
                        R.anim.play_extra_out)
                .add(R.id.music_play_extra_layout, new PlayExtraFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onMusicChanged(MusicItem music) {
        if (music != null) {
            AlbumArtLoader.load(albumView, music, R.drawable.music_play_default_album);
        }
    }

    @Override
    public void onSettingsChanged() {
        updatePlayOption(true);
    }
}
