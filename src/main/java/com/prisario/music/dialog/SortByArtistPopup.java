/*
 * Artist-sort variant of SortMenuPopup with two keys, by name and by track count, plus a reverse
 * checkbox. The current key and reverse flag come from SettingsManager when the content is built.
 * A tap stores the choice, tells MusicDataManager the artist sort changed, notifies the player
 * service and closes the window.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingsManager;
import com.lb.library.ScreenUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public final class SortByArtistPopup extends SortMenuPopup {
	/**
	 * Rows tagged 0 and 1 index this array; tag 2 is the reverse row.
	 */
	private static final String[] sortKeys = { "artist", "count(musictbl._id)" };

	public SortByArtistPopup(Activity activity) {
		super(activity);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected final View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_artist, null);
		int iconSize = getIconSize();
		Drawable drawable;
		// Returns -1 for a stored key not listed here, which leaves both sort rows unmarked.
		int index = indexOf(sortKeys, SettingsManager.getInstance().getArtistSort());
		int[] textViewIds = new int[] { R.id.sort_artist_title, R.id.sort_artist_music_count, R.id.sort_reverse };
		// Sized from the id list, so there are three rows in all.
		TextView[] textViews = new TextView[textViewIds.length];
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = (TextView) view.findViewById(textViewIds[i]);
			// Only the last row is the reverse checkbox; the other rows get the tinted marker when
			// selected.
			if (i < textViews.length - 1) {
				if (index == i) {
					textViews[i].setSelected(true);
					drawable = this.activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_text_cursor_material);
					drawable.setColorFilter(this.skin.getColorFilter());
				} else {
					drawable = this.activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_textfield_activated_mtrl_alpha);
					textViews[i].setSelected(false);
				}
			} else {
				if (SettingsManager.getInstance().isArtistSortReverse()) {
					textViews[i].setSelected(true);
					drawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_checked);
					drawable.setColorFilter(this.skin.getColorFilter());
				} else {
					textViews[i].setSelected(false);
					drawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
				}
			}
			drawable.setBounds(0, 0, iconSize, iconSize);
			textViews[i].setCompoundDrawables(null, null, drawable, null);
			textViews[i].setOnClickListener(this);
			textViews[i].setTag(i);
		}
		if (ScreenUtils.isTablet(this.activity)) {
			view.findViewById(R.id.sort_title).setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public final void onClick(View v) {
		int index = (Integer) v.getTag();
		// Tag 2 equals sortKeys.length and saves the opposite of the row's current selection; tag
		// 1 saves "count(musictbl._id)".
		if (index == sortKeys.length) {
			SettingsManager.getInstance().setArtistSortReverse(!v.isSelected());
		} else {
			SettingsManager.getInstance().setArtistSort(sortKeys[index]);
		}
		MusicDataManager.getInstance().onArtistSortChanged();
		MusicPlayService.notifyDataChanged(activity);
		popupWindow.dismiss();
	}
}
