/*
 * Draws a mini player bar showing the current song's title, artist, progress and album art, with
 * play/pause, next and queue buttons. The "target" argument picks the look: 0 follows the
 * application skin and is the only target with click handlers, while 1 and 2 build colors from the
 * theme. onCreateView fills the bar once from the player and play queue. After that, the
 * onMusicChanged, onPlayProgress and onPlayStateChanged callbacks keep it current. Tapping the
 * album area plays a vibrate animation, and onAnimationEnd then opens MusicPlayActivity.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlayQueueFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;

import samsunge.musicapp.playerpro.appsdev.R;

public class PlayerControlFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {
    private View rootView;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView listButton;
    private TextView titleText;
    private TextView artistText;
    private ProgressBar progressBar;
    private ImageView albumImage;
    /**
     * Loaded per view with this fragment as its listener, which is what makes onAnimationEnd start
     * the player screen.
     */
    private Animation vibrateAnimation;
    /**
     * Holds the previous skin when applySkin runs; target 2 reads its theme and background before
     * replacing it.
     */
    private SkinDrawables skin;
    /**
     * Stays 0 when no "target" argument is given.
     */
    private int target;

    public PlayerControlFragment() {
        // Copies only color and background into a new SkinDrawables instead of holding the shared
        // instance. MyApplication's skin must therefore exist when the fragment is constructed.
        SkinDrawables current = MyApplication.instance.skin;
        SkinDrawables skinDrawables = new SkinDrawables();
        skinDrawables.color = current.color;
        skinDrawables.background = current.background;
        this.skin = skinDrawables;
        this.target = 0;
    }

    public static PlayerControlFragment newInstance(int target) {
        PlayerControlFragment fragment = new PlayerControlFragment();
        Bundle args = new Bundle();
        args.putInt("target", target);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.target = getArguments().getInt("target", 0);
        }
        this.rootView = inflater.inflate(R.layout.fragment_main_control, null);
        this.playPauseButton = (ImageView) this.rootView.findViewById(R.id.main_play_pause);
        this.nextButton = (ImageView) this.rootView.findViewById(R.id.main_next);
        this.listButton = (ImageView) this.rootView.findViewById(R.id.main_list);
        this.albumImage = (ImageView) this.rootView.findViewById(R.id.main_music_album);
        this.artistText = (TextView) this.rootView.findViewById(R.id.main_music_artist);
        this.titleText = (TextView) this.rootView.findViewById(R.id.main_music_title);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.main_music_progress);
        this.vibrateAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.vibrate);
        this.vibrateAnimation.setAnimationListener(this);
        // onMusicChanged runs before onPlayProgress, so the progress bar's max is set before the
        // position. ProgressBar clamps progress to its max.
        onPlayStateChanged(MyApplication.instance.getPlayer().isPlaying());
        onMusicChanged(MyApplication.instance.getPlayQueue().getCurrent());
        onPlayProgress(MyApplication.instance.getPlayer().getCurrentPosition());
        applySkin();
        // Only the default target reacts to clicks
        if (this.target == 0) {
            this.playPauseButton.setOnClickListener(this);
            this.nextButton.setOnClickListener(this);
            this.listButton.setOnClickListener(this);
            this.rootView.findViewById(R.id.main_album_layout).setOnClickListener(this);
        }
        return this.rootView;
    }

    /**
     * Nothing to reload; the bar is driven by the playback callbacks.
     */
    @Override
    public final void reloadData() {
    }

    @Override
    public final void onMusicChanged(MusicItem musicItem) {
        // A null item leaves the previous title, artist, max and art in place.
        if (musicItem != null) {
            this.titleText.setText(musicItem.getTitle());
            this.artistText.setText(musicItem.getArtist());
            this.progressBar.setMax(musicItem.getDuration());
            int defaultAlbumResID;
            // The fallback art depends on whether the application skin is light.
            if (MyApplication.instance.skin.isLightTheme()) {
                defaultAlbumResID = com.daasuu.ei.R.drawable.abc_textfield_search_activated_mtrl_alpha;
            } else {
                defaultAlbumResID = com.daasuu.ei.R.drawable.abc_textfield_search_default_mtrl_alpha;
            }
            AlbumArtLoader.load(this.albumImage, musicItem, defaultAlbumResID);
        }
    }

    @Override
    public final void onPlayProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    @Override
    public final void onPlayStateChanged(boolean playing) {
        this.playPauseButton.setSelected(playing);
    }

    @Override
    public final void applySkin() {
        SkinDrawables newSkin;
        // Target 0 follows the application skin, other targets derive their colors from the theme
        if (this.target == 1) {
            newSkin = new SkinDrawables();
            newSkin.color = SkinManager.getThemeColor(this.activity);
        } else if (this.target == 2) {
            newSkin = new SkinDrawables();
            newSkin.color = SkinManager.getThemeDrawableColor(this.activity);
            // For target 2, a dark application skin lends its background. Under a light
            // application skin, a missing or light previous skin leads to loading the current
            // skin's drawable, and a dark previous skin keeps its own background.
            if (!MyApplication.instance.skin.isLightTheme()) {
                newSkin.background = MyApplication.instance.skin.background;
            } else if (this.skin == null || this.skin.isLightTheme()) {
                newSkin.background = SkinManager.loadSkinDrawable(this.activity, SkinManager.getCurrentSkin(this.activity));
            } else {
                newSkin.background = this.skin.background;
            }
        } else {
            // Target 0, and any value other than 1 or 2, uses the shared application skin instance
            // itself.
            newSkin = MyApplication.instance.skin;
        }
        this.skin = newSkin;
        this.titleText.setTextColor(this.skin.getTitleColor());
        this.artistText.setTextColor(this.skin.getSecondaryColor());
        this.rootView.setBackgroundColor(this.skin.getNormalColor());
        this.progressBar.setProgressDrawable(this.skin.createProgressDrawable());
        this.playPauseButton.setColorFilter(this.skin.getColorFilter());
        this.nextButton.setColorFilter(this.skin.getColorFilter());
        this.listButton.setColorFilter(this.skin.getColorFilter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_album_layout:
                // Navigation waits for onAnimationEnd, so the animation is seen before the player
                // screen opens.
                v.startAnimation(this.vibrateAnimation);
                return;
            case R.id.main_play_pause:
                MusicPlayService.sendAction(this.activity, MusicPlayService.ACTION_PLAY_PAUSE);
                return;
            case R.id.main_next:
                MusicPlayService.sendAction(this.activity, MusicPlayService.ACTION_NEXT);
                return;
            case R.id.main_list:
                // The hosting activity must be a BaseActivity for the queue dialog's fragment
                // manager.
                PlayQueueFragment.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                return;
            default:
                return;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.startActivity(new Intent(this.activity, MusicPlayActivity.class));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
