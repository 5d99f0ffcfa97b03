/*
 * Binds the play queue's tracks to the rows of the PlayExtraFragment list. The row at the queue's
 * current index gets the skin accent colour and a playing state indicator. Rows move one swap at a
 * time through onItemMove. Each swap changes the local list, asks MusicPlayService to swap the
 * same positions in the queue, and rewrites the fragment's header from the current track's new
 * position.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;

import java.util.Collections;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * 播放列表adapter
 */
final class PlayListAdapter extends BaseRecyclerAdapter implements
		ItemMoveListener {

	final PlayExtraFragment fragment;
	private LayoutInflater inflater;
	/**
	 * List of MusicItem; null until setPlayList, and getCount treats null as empty.
	 */
	private List playList;

	public PlayListAdapter(PlayExtraFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		PlayListHolder viewHolder = (PlayListHolder) holder;
		MusicItem music = (MusicItem) playList.get(position);
		viewHolder.music = music;
		viewHolder.titleView.setText(music.getTitle());
		viewHolder.artistView.setText(music.getArtist());
		// Only the row whose position equals the queue index is highlighted; all others use the
		// title and secondary colours.
		if (position == MyApplication.instance.getPlayQueue().getIndex()) {
			viewHolder.titleView.setTextColor(fragment.skin.color);
			viewHolder.artistView.setTextColor(fragment.skin.color);
			viewHolder.stateView.setPlaying(true);
		} else {
			viewHolder.titleView.setTextColor(fragment.skin.getTitleColor());
			viewHolder.artistView
					.setTextColor(fragment.skin.getSecondaryColor());
			viewHolder.stateView.setPlaying(false);
		}
	}

	@Override
	public int getCount() {
		return playList != null ? playList.size() : 0;
	}

	@Override
	public BaseViewHolder onCreateViewHolder() {
		View itemView = inflater.inflate(R.layout.fragment_play_list_item,
				null);
		return new PlayListHolder(fragment, itemView);
	}

	/**
	 * Replaces the list reference and redraws every row.
	 */
	public void setPlayList(List playList) {
		this.playList = playList;
		notifyDataSetChanged();
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Positions at or past the item count are ignored.
		if (playList != null && fromPosition < getItemCount()
				&& toPosition < getItemCount()) {
			Collections.swap(playList, fromPosition, toPosition);
			// The service swaps the same two positions, so the queue keeps the order shown in the
			// list.
			MusicPlayService.swapQueueItems(fragment.activity, fromPosition, toPosition);
			// The header index is found by searching for the current track in the reordered list;
			// if the current track moves from position 0 to 1, it reads (2/count).
			fragment.nowPlayingView.setText(fragment.nowPlayingText + "("
					+ (playList.indexOf(MyApplication.instance.getPlayQueue().getCurrent()) + 1) + "/"
					+ fragment.adapter.getItemCount() + ")");
		}
	}

}
