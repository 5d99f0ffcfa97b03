/*
 * Shows the lyrics of one track inside the play screen and keeps them in step with playback. The
 * track comes from the fragment arguments or from restored state under the key "music". It is
 * handed to LrcLoader together with the LrcView, and onPlayProgress moves the lyrics only while
 * that track is the queue's current one. A setting chooses either a full-screen layout with a
 * visible search button or a bottom-aligned layout without it. A tap on the search button opens a
 * lyric search dialog, and any other tap asks the parent PlayContentFragment to toggle its
 * options.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.SettingsManager;
import com.lb.library.DensityUtils;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * 歌词fragment
 */
public final class LrcFragment extends BaseFragment implements OnClickListener {

	/**
	 * Track whose lyrics are shown; when it is null, refreshLrc clears the view instead of
	 * loading.
	 */
	private MusicItem music;

	private View searchButton;
	private LrcView lrcView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_play_lrc, null);
		searchButton = contentView.findViewById(R.id.play_lrc_search);
		lrcView = (LrcView) contentView.findViewById(R.id.music_play_lrc);
		searchButton.setOnClickListener(this);
		lrcView.setOnClickListener(this);
		contentView.setOnClickListener(this);
		// The lyric text takes the skin's accent colour once at creation.
		lrcView.setColor(MyApplication.instance.skin.color);

		// On first creation the track comes from the arguments; after recreation it comes from the
		// state saved in onSaveInstanceState.
		if (savedInstanceState == null) {
			music = (MusicItem) getArguments().getSerializable("music");
		} else {
			music = (MusicItem) savedInstanceState.getSerializable("music");
		}
		// Runs only after music is set above, so the loader gets the restored or passed-in track
		// rather than null.
		refreshLrc();

		boolean fullLrcView = SettingsManager.getInstance().isFullLrcView();
		if (lrcView != null) {
			if (fullLrcView) {
				// 全屏歌词
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				lrcView.setLayoutParams(params);
				// The params object is already attached to the view, so margins set on it here
				// still apply at the first layout; top and bottom both get 20dp.
				params.topMargin = DensityUtils.dp(activity, 20.0F);
				params.bottomMargin = params.topMargin;
				lrcView.setStyle(LrcView.createFullScreenStyle(activity));
				searchButton.setVisibility(View.VISIBLE);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// In bottom mode the lyrics wrap their height and sit at the bottom edge of the
				// parent.
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lrcView.setLayoutParams(params);
				lrcView.setStyle(LrcView.createBottomStyle(activity));
				searchButton.setVisibility(View.GONE);
			}
		}
		return contentView;
	}

	@Override
	public void onPlayProgress(int progress) {
		super.onPlayProgress(progress);
		// Progress ticks for any other track are ignored, so these lyrics never scroll against a
		// different song's time.
		if (music != null && lrcView != null
				&& music.equals(MyApplication.instance.getPlayQueue().getCurrent())) {
			lrcView.updateTime(progress);
		}
	}

	/**
	 * Reloads lyrics for the held track; with no track, it sets the tag to an empty string and
	 * clears the content so the view shows nothing.
	 */
	public void refreshLrc() {
		if (lrcView != null) {
			if (music != null) {
				LrcLoader.load(music, lrcView);
			} else {
				lrcView.setTag("");
				lrcView.setLrcContent(null);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreateView reads back after recreation.
		outState.putSerializable("music", music);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.play_lrc_search) {
			// Tracks with id 0 get no search dialog.
			if (music != null && music.getId() != 0) {
				LrcSearchDialog.newInstance(music).show(
						((BaseActivity) activity).getSupportFragmentManager(), null);
			}
		} else {
			// The parent is expected to be a PlayContentFragment; with no parent fragment the tap
			// does nothing.
			PlayContentFragment lrcOrCoverFragment = (PlayContentFragment) getParentFragment();
			if (lrcOrCoverFragment != null) {
				lrcOrCoverFragment.toggleOption();
			}
		}
	}

}
