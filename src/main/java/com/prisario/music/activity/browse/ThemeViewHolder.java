/*
 * Caches one theme grid cell's views and its current position; ThemeAdapter stores it as the cell
 * view's tag.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;

final class ThemeViewHolder {
	ImageView image;
	View addView;
	ImageView checkView;
	int position;

	ThemeViewHolder(ThemeAdapter themeAdapter) {
		super();
		adapter = themeAdapter;
	}

	final ThemeAdapter adapter;
}
