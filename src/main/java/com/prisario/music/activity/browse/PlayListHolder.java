/*
 * Holds one row of the play queue list: its views and the track bound to it. A tap on the row
 * plays the queue entry at the row's adapter position, and a tap on the menu icon removes the
 * bound track from the queue. Pressing the album image starts a drag through the fragment's
 * ItemTouchHelper. While dragged the row is grey; afterwards its pressed-state selector returns.
 */
package com.prisario.music.activity.browse;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.SelectorUtils;
import com.lb.library.ViewUtil;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * 播放列表项
 */
final class PlayListHolder extends BaseViewHolder implements OnClickListener,
		OnTouchListener, ItemStateListener {

	ImageView albumView;
	TextView titleView;
	TextView artistView;
	PlayStateView stateView;
	ImageView menuView;
	final PlayExtraFragment fragment;
	/**
	 * Set by PlayListAdapter on each bind; the menu tap removes this track.
	 */
	MusicItem music;

	public PlayListHolder(PlayExtraFragment fragment, View itemView) {
		super(itemView);
		this.fragment = fragment;
		albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
		menuView = (ImageView) itemView.findViewById(R.id.music_item_menu);
		titleView = (TextView) itemView.findViewById(R.id.music_item_title);
		artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
		stateView = (PlayStateView) itemView
				.findViewById(R.id.music_item_state);
		// The indicator takes the accent colour and starts from its reset state before any bind
		// calls setPlaying.
		stateView.setColor(fragment.skin.color);
		stateView.reset();

		itemView.setOnClickListener(this);
		// The same selector is put back by onItemClear after a drag.
		ViewUtil.setBackground(itemView,
				SelectorUtils.createStateDrawable(0x0DFFFFFF, 0x0D000000));
		menuView.setOnClickListener(this);
		// The album image acts as the drag handle.
		albumView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == menuView) {
			// Removal goes by track, so it does not depend on the row's current position.
			MusicPlayService.removeFromQueue(fragment.activity, music);
		} else {
			// Playback goes by position, which matches the queue index because the adapter list
			// mirrors the queue's order.
			MusicPlayService.playAtIndex(fragment.activity, getAdapterPosition());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Consuming the down event keeps the press from reaching the row, so starting a drag
			// does not also play the track.
			fragment.itemTouchHelper.startDrag(this);
			return true;
		}
		return false;
	}

	@Override
	public void onItemSelected() {
		// Half-opaque grey while dragged; onItemClear puts back the selector set in the constructor.
		itemView.setBackgroundColor(0x80CCCCCC);
	}

	@Override
	public void onItemClear() {
		// Restores the selector set in the constructor, replacing the grey drag colour.
		ViewUtil.setBackground(itemView,
				SelectorUtils.createStateDrawable(0x0DFFFFFF, 0x0D000000));
	}
}
