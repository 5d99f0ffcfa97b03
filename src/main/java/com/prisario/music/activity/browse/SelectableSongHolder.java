/*
 * Holds one selectable song row. A tap anywhere on the row flips the check toggle, adds or removes
 * the song in the owner's selectedSongs, and then calls owner.updateSelection. The adapter sets
 * the song and the toggle's enabled state on every bind, so onClick acts on the song currently
 * shown.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsunge.musicapp.playerpro.appsdev.R;

final class SelectableSongHolder extends BaseViewHolder implements
		View.OnClickListener {
	ImageView albumImage;
	ImageView checkImage;
	TextView titleText;
	TextView artistText;
	View splitLine;

	MusicItem song;

	final AddToListFragment owner;

	@SuppressWarnings("deprecation")
	public SelectableSongHolder(AddToListFragment owner, View itemView) {
		super(itemView);
		this.owner = owner;

		albumImage = (ImageView) itemView.findViewById(R.id.music_item_album);
		// The check toggle reuses the row's menu-icon view and gets a radio drawable below.
		checkImage = (ImageView) itemView.findViewById(R.id.music_item_menu);
		titleText = (TextView) itemView.findViewById(R.id.music_item_title);
		artistText = (TextView) itemView.findViewById(R.id.music_item_artist);
		splitLine = itemView.findViewById(R.id.music_item_splite);
		if (splitLine != null) {
			splitLine.setBackgroundColor(owner.skin.getDividerColor());
		}
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, owner.skin.createRippleDrawable());
		titleText.setTextColor(owner.skin.getTitleColor());
		artistText.setTextColor(owner.skin.getSecondaryColor());
		// The radio drawable follows the view's selected state, which onClick and the adapter both
		// set.
		checkImage.setImageDrawable(owner.skin
				.createRadioDrawable(owner.activity));
	}

	@Override
	public final void onClick(View v) {
		// A song already in the list keeps its disabled toggle and is not picked again.
		if (!checkImage.isEnabled()) {
			return;
		}
		// The new selected state decides whether the song is added to or removed from the owner's
		// set.
		checkImage.setSelected(!checkImage.isSelected());
		if(checkImage.isSelected()){
			owner.selectedSongs.add(song);
		}else{
			owner.selectedSongs.remove(song);
		}
		// Runs after selectedSongs is updated, so the owner sees the new selection.
		owner.updateSelection();
	}
}
