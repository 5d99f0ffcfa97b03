/*
 * Lists songs for AddToListFragment with a check toggle on each row. A song already in the owner's
 * originalSongs gets a disabled toggle, and any other song shows as selected while it is in
 * selectedSongs. SelectableSongHolder changes selectedSongs on a tap, and this adapter reads both
 * collections again on every bind.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import com.daasuu.ei.R;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

final class SelectableSongAdapter extends BaseRecyclerAdapter {
	private LayoutInflater inflater;
	final AddToListFragment owner;

	List songs;

	public SelectableSongAdapter(AddToListFragment owner, LayoutInflater inflater){
		this.owner = owner;
		this.inflater = inflater;
	}
	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		SelectableSongHolder songholder = (SelectableSongHolder) holder;
		MusicItem song = (MusicItem) songs.get(position);
		AlbumArtLoader.load(songholder.albumImage, song,
				owner.skin.getIconResId(-1, false));
		songholder.titleText.setText(song.getTitle());
		songholder.artistText.setText(song.getArtist());
		// Stores the bound song, because the holder's click handler adds or removes this exact
		// object.
		songholder.song = song;
		// Both branches set the enabled state, because recycled holders carry over the previous
		// row's state.
		if (owner.originalSongs.contains(song)) {
			songholder.checkImage.setEnabled(false);
		} else {
			songholder.checkImage.setEnabled(true);
			songholder.checkImage.setSelected(owner.selectedSongs.contains(song));
		}
	}

	public final void setSongs(List songs) {
		this.songs = songs;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// Returns 0 until setSongs has supplied a list.
		return songs != null ? songs.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View itemView = inflater.inflate(R.layout.abc_action_mode_bar, null);
		return new SelectableSongHolder(owner, itemView);
	}
}
