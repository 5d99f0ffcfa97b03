/*
 * Album-sort variant of SortMenuPopup that lists four album sort keys plus a reverse toggle and
 * marks the current choice from SettingsManager. A tap saves the new key or the flipped reverse
 * flag, tells MusicDataManager the album sort changed, notifies the player service and closes the
 * popup.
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

public final class SortByAlbumPopup extends SortMenuPopup {
	/**
	 * Order must match the first four ids in createContentView, because each row's tag is its
	 * index here.
	 */
	private static final String[] sortKeys = { "album", "artist", "year", "count(musictbl._id)" };

	public SortByAlbumPopup(Activity activity) {
		super(activity);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected final View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_album, null);
		int iconSize = getIconSize();
		// Returns -1 when the stored key is not in the list, so no sort row is drawn as selected.
		int index = indexOf(sortKeys, SettingsManager.getInstance().getAlbumSort());
		TextView[] textViews = new TextView[5];
		int[] textViewIds = new int[] { R.id.sort_album_title, R.id.sort_album_artist, R.id.sort_album_year, R.id.sort_album_music_count, R.id.sort_reverse };
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = (TextView) view.findViewById(textViewIds[i]);
			Drawable drawable;
			// Rows 0 to 3 show a skin-tinted marker when selected; row 4 is the reverse checkbox.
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
				if (SettingsManager.getInstance().isAlbumSortReverse()) {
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
		// Tag 4 equals sortKeys.length and means the reverse row; its selected state mirrors the
		// saved flag, so the new value is its negation, and a reversed sort becomes normal. Tag 2
		// saves "year".
		if (index == sortKeys.length) {
			SettingsManager.getInstance().setAlbumSortReverse(!v.isSelected());
		} else {
			SettingsManager.getInstance().setAlbumSort(sortKeys[index]);
		}
		MusicDataManager.getInstance().onAlbumSortChanged();
		MusicPlayService.notifyDataChanged(activity);
		popupWindow.dismiss();
	}
}
