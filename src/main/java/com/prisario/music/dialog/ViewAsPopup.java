/*
 * Two-row popup that chooses list or grid layout for one view mode. It reuses SortMenuPopup's
 * window and positioning and marks the row that matches SettingsManager.getViewAs(viewMode). A tap
 * saves the row index and applies it to an AlbumListFragment if one is found by tag.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.browse.AlbumListFragment;
import com.prisario.music.util.SettingsManager;
import com.lb.library.ScreenUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public final class ViewAsPopup extends SortMenuPopup {
	/**
	 * Key passed unchanged to SettingsManager's view-as getter and setter.
	 */
	private int viewMode;

	public ViewAsPopup(Activity activity, int viewMode) {
		super(activity);
		this.viewMode = viewMode;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected final View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_view_as, null);
		int iconSize = getIconSize();
		int selected = SettingsManager.getInstance().getViewAs(this.viewMode);
		Drawable drawable;
		int[] textViewIds = new int[] { R.id.view_as_list, R.id.view_as_grid };
		TextView[] textViews = new TextView[textViewIds.length];
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = (TextView) view.findViewById(textViewIds[i]);
			// The saved value is compared with the row position directly, so 0 marks the list row
			// and 1 the grid row; any other value marks neither.
			if (selected == i) {
				textViews[i].setSelected(true);
				drawable = this.activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_text_cursor_material);
				drawable.setColorFilter(this.skin.getColorFilter());
			} else {
				drawable = this.activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_textfield_activated_mtrl_alpha);
				textViews[i].setSelected(false);
			}
			drawable.setBounds(0, 0, iconSize, iconSize);
			textViews[i].setCompoundDrawables(null, null, drawable, null);
			textViews[i].setOnClickListener(this);
			textViews[i].setTag(i);
		}
		if (ScreenUtils.isTablet(this.activity)) {
			view.findViewById(R.id.view_as_title).setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public final void onClick(View v) {
		int index = (Integer) v.getTag();
		SettingsManager.getInstance().setViewAs(this.viewMode, index);
		// Requires a BaseActivity host. The fragment is looked up under its simple class name, and
		// if it is absent only the setting changes.
		AlbumListFragment fragment = (AlbumListFragment) ((BaseActivity) this.activity).getSupportFragmentManager().findFragmentByTag(AlbumListFragment.class.getSimpleName());
		if (fragment != null) {
			fragment.setLayoutByType(index);
		}
		this.popupWindow.dismiss();
	}
}
