/*
 * Holds one folder row's views and handles its taps. The menu icon, text colors, divider color and
 * ripple background are read from the fragment's theme only once, when the holder is built. The
 * adapter fills in the texts and folderSet on each bind. A tap on the menu button opens the music
 * menu dialog for that set, and a tap anywhere else on the row opens the set's song list.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.view.BaseViewHolder;

import samsunge.musicapp.playerpro.appsdev.R;

final class FolderItemHolder extends BaseViewHolder implements
		View.OnClickListener {
	ImageView albumImage;
	public FolderItemHolder(FolderFragment fragment, View view) {
		super(view);
		this.fragment = fragment;
		albumImage = (ImageView) view.findViewById(R.id.music_item_album);
		menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
		titleText = (TextView) view.findViewById(R.id.music_item_title);
		countText = (TextView) view.findViewById(R.id.music_item_artist);
		descriptionText = (TextView) view.findViewById(R.id.music_item_des);
		// The divider may be absent from the layout, hence the null check below.
		splitter = view.findViewById(R.id.music_item_splite);
		// Dark menu icon on light themes, white one otherwise.
		menuButton
				.setImageResource(fragment.theme.isLightTheme() ? R.drawable.ic_item_menu
						: R.drawable.ic_item_menu_w);
		if (splitter != null) {
			splitter.setBackgroundColor(fragment.theme.getDividerColor());
		}
		titleText.setTextColor(fragment.theme.getTitleColor());
		countText.setTextColor(fragment.theme.getSecondaryColor());
		descriptionText.setTextColor(fragment.theme.getSecondaryColor());
		// The row listens for its own taps; FolderAdapter.onBindViewHolder points the menu
		// button's listener at this holder.
		itemView.setOnClickListener(this);
		com.lb.library.ViewUtil.setBackground(itemView,
				fragment.theme.createRippleDrawable());
	}

	final FolderFragment fragment;
	ImageView menuButton;
	TextView titleText;
	TextView countText;
	TextView descriptionText;
	View splitter;
	MusicSet folderSet;

	@Override
	public final void onClick(View view) {
		// folderSet comes from the latest bind, so a recycled holder acts on the folder it now
		// shows.
		if (view == menuButton) {
			MusicMenuDialog.newInstance(folderSet).show(
					fragment.getFragmentManager(), null);
		} else {
			((MainActivity) fragment.activity)
					.showFragment(MusicListFragment.newInstance(folderSet));
		}
	}

}
