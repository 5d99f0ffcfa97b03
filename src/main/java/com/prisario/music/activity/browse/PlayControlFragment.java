/*
 * Drives the playback control panel: a seek bar with elapsed and total times, play/pause, next,
 * previous, play mode, equalizer and favourite buttons, add/share/detail/remove actions for the
 * current track, and an audio visualizer. User input goes out as actions to MusicPlayService
 * through sendAction. The BaseFragment callbacks pull state from MyApplication's player and play
 * queue back into the views. The VisualizerController is built from the player's audio session in
 * onCreateView, enabled between onStart and onStop, and released in onDestroy.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.equalizer.VisualizerController;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.OnSeekChangeListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.TimeUtils;
import com.lb.library.ViewUtil;

import java.io.File;

import samsunge.musicapp.playerpro.appsdev.R;

public class PlayControlFragment extends BaseFragment implements OnClickListener,
		OnSeekChangeListener {

	private TextView currTimeView;
	private TextView totalTimeView;
	private SeekBar progressBar;
	private VisualizerView visualizerView;
	/**
	 * Created in onCreateView for the player's audio session; onStart, onStop and onDestroy all
	 * use it, so they depend on the view having been created.
	 */
	private VisualizerController visualizerController;
	private ImageView modeButton;
	private ImageView playPauseButton;
	private ImageView nextButton;
	private ImageView previousButton;
	private ImageView equalizerButton;
	/**
	 * Selected while the current track is a favourite; updated by onMusicChanged and
	 * onMusicStateChanged.
	 */
	private ImageView favouriteButton;

	@Override
	public final void onDestroy() {
		// The visualizer is released before the superclass tears the fragment down.
		visualizerController.release();
		super.onDestroy();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fragment_play_control, null);

		visualizerView = (VisualizerView) contentView
				.findViewById(R.id.music_play_visualizer);
		// The session id ties the visualizer to the player's own audio output.
		int audioSessionId = MyApplication.instance.getPlayer().getAudioSessionId();
		visualizerController = new VisualizerController(audioSessionId);
		visualizerView.setController(visualizerController);

		currTimeView = (TextView) contentView
				.findViewById(R.id.music_play_curr_time);
		totalTimeView = (TextView) contentView
				.findViewById(R.id.music_play_total_time);
		progressBar = (SeekBar) contentView
				.findViewById(R.id.music_play_progress);
		// Drags and programmatic progress updates both arrive in onProgressChanged.
		progressBar.setOnSeekChangeListener(this);

		modeButton = (ImageView) contentView
				.findViewById(R.id.music_play_control_model);
		playPauseButton = (ImageView) contentView
				.findViewById(R.id.music_play_control_play_pause);
		nextButton = (ImageView) contentView
				.findViewById(R.id.music_play_control_next);
		previousButton = (ImageView) contentView
				.findViewById(R.id.music_play_control_previous);
		equalizerButton = (ImageView) contentView
				.findViewById(R.id.music_play_control_equalizer);
		favouriteButton = (ImageView) contentView
				.findViewById(R.id.music_play_control_favourite);
		modeButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		equalizerButton.setOnClickListener(this);
		favouriteButton.setOnClickListener(this);

		// These four actions are only wired to onClick and are not kept as fields, so applySkin
		// does not tint them.
		contentView.findViewById(R.id.music_play_control_add)
				.setOnClickListener(this);
		contentView.findViewById(R.id.music_play_control_share)
				.setOnClickListener(this);
		contentView.findViewById(R.id.music_play_control_detail)
				.setOnClickListener(this);
		contentView.findViewById(R.id.music_play_control_remove)
				.setOnClickListener(this);

		// 渐变黑背景
		ViewUtil.setBackground(
				contentView,
				new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
						0xCC000000, Color.TRANSPARENT }));

		// Syncs the track, play/pause state, skin colours and mode icon once at creation, since
		// change callbacks fire only on later changes.
		onMusicChanged(MyApplication.instance.getPlayQueue().getCurrent());
		onPlayStateChanged(MyApplication.instance.getPlayer().isPlaying());
		applySkin();
		onPlayModeChanged();
		return contentView;
	}

	@Override
	public final void onProgressChanged(int progress, boolean fromUser) {
		// Only user drags seek the player; programmatic setProgress calls from onPlayProgress also
		// land here and must not send a seek back.
		if (fromUser) {
			// The bar's max is the track duration set in onMusicChanged, so progress is a position
			// in the same units as getDuration and getCurrentPosition; dragging to the middle of a
			// 180000 track sends a seek to 90000.
			MusicPlayService.sendAction(activity, MusicPlayService.ACTION_SEEK, progress);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_control_play_pause:
			MusicPlayService.sendAction(activity, MusicPlayService.ACTION_PLAY_PAUSE);
			break;
		case R.id.music_play_control_next:
			MusicPlayService.sendAction(activity, MusicPlayService.ACTION_NEXT);
			break;
		case R.id.music_play_control_previous:
			MusicPlayService.sendAction(activity, MusicPlayService.ACTION_PREVIOUS);
			break;
		case R.id.music_play_control_model:
			MusicPlayService.sendAction(activity, MusicPlayService.ACTION_CHANGE_MODE);
			break;
		case R.id.music_play_control_equalizer:
			// The equalizer opens as its own activity instead of a service action.
			Intent intent = new Intent(activity, ActivityEqualizer.class);
			activity.startActivity(intent);
			break;
		case R.id.music_play_control_favourite:
			MusicItem musicFavourite = MyApplication.instance.getPlayQueue().getCurrent();
			// Favourite, add, share, detail and remove all skip a current track whose id is 0.
			if (musicFavourite.getId() != 0) {
				MusicPlayService.sendAction(activity, MusicPlayService.ACTION_CHANGE_FAVOURITE,
						musicFavourite);
			}
			break;
		case R.id.music_play_control_add:
			MusicItem musicAdd = MyApplication.instance.getPlayQueue().getCurrent();
			if (musicAdd.getId() != 0) {
				AddToPlaylistDialog.newInstance(musicAdd).show(getFragmentManager(), null);
			}
			break;
		case R.id.music_play_control_share:
			MusicItem musicShare = MyApplication.instance.getPlayQueue().getCurrent();
			if (musicShare.getId() != 0) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(musicShare.getPath())));
				share.setType("audio/*");
				startActivity(Intent.createChooser(share, getString(R.string.dlg_share_music)));
			}
			break;
		case R.id.music_play_control_detail:
			MusicItem musicDetail = MyApplication.instance.getPlayQueue().getCurrent();
			if (musicDetail.getId() != 0) {
				MusicDetailDialog.newInstance(musicDetail).show(getFragmentManager(), null);
			}
			break;
		case R.id.music_play_control_remove:
			MusicItem musicRemove = MyApplication.instance.getPlayQueue().getCurrent();
			if (musicRemove.getId() != 0) {
				// Removal is not sent to the service here; it only opens a confirmation dialog for
				// the track.
				ConfirmDialogFragment.newInstanceForMusic(musicRemove).show(getFragmentManager(),
						null);
			}
			break;
		}
	}

	@Override
	public final void onMusicChanged(MusicItem music) {
		// A null track leaves the previous max, times and favourite state on screen.
		if (music != null) {
			// The max is set first, so the position passed next is measured against the new
			// track's length.
			progressBar.setMax(music.getDuration());
			// Calls this fragment's own onPlayProgress, which fills the bar and the elapsed time
			// from the player's current position.
			onPlayProgress(MyApplication.instance.getPlayer().getCurrentPosition());
			totalTimeView.setText(TimeUtils.formatDuration(music.getDuration()));
			// The favourite state is looked up by track id, not by object.
			favouriteButton.setSelected(MusicDataManager.getInstance().isFavourite(music.getId()));
		}
	}

	@Override
	public final void onMusicStateChanged() {
		// A favourite toggled by the service shows at once.
		MusicItem music = MyApplication.instance.getPlayQueue().getCurrent();
		favouriteButton.setSelected(MusicDataManager.getInstance().isFavourite(music.getId()));
	}

	@Override
	public final void onPlayProgress(int progress) {
		progressBar.setProgress(progress);
		currTimeView.setText(TimeUtils.formatDuration(progress));
	}

	@Override
	public final void onPlayStateChanged(boolean isPlaying) {
		playPauseButton.setSelected(isPlaying);
	}

	@Override
	public final void onQueueChanged() {
	}

	@Override
	public final void applySkin() {
		// Time labels and five control buttons take the skin's title colour and filter; the
		// favourite button is left untinted.
		SkinDrawables skin = MyApplication.instance.skin;
		currTimeView.setTextColor(skin.getTitleColor());
		totalTimeView.setTextColor(skin.getTitleColor());
		modeButton.setColorFilter(skin.getColorFilter());
		playPauseButton.setColorFilter(skin.getColorFilter());
		nextButton.setColorFilter(skin.getColorFilter());
		previousButton.setColorFilter(skin.getColorFilter());
		equalizerButton.setColorFilter(skin.getColorFilter());
		visualizerView.setColor(skin.color);
		// A fresh progress drawable is built on each call, so a skin change replaces the old
		// drawable rather than recolouring it.
		progressBar.setProgressDrawable(skin.createProgressDrawable());
		progressBar.setColor(skin.getColorFilter());
	}

	@Override
	public final void onStart() {
		// The visualizer runs only while this fragment is in the state onStart enters, and is switched
		// off again in onStop.
		visualizerController.setEnabled(true);
		super.onStart();
	}

	@Override
	public final void onStop() {
		visualizerController.setEnabled(false);
		super.onStop();
	}

	@Override
	public final void onPlayModeChanged() {
		// The mode button shows the white icon of the queue's current play mode.
		modeButton.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getModeWhiteIcon());
	}

}
