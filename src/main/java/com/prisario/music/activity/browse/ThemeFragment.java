/*
 * Builds the picture-skin screen as a grid made in code, with 3 columns in portrait or 4 in
 * landscape and 10 dp of spacing and padding. ThemeAdapter fills the grid and reads gridView,
 * customSelected and the item size from here. applySkin reloads the skin list when the number of
 * skins changed, and marks the current skin only when the theme type is 1. An image picked through
 * openForResult comes back in onActivityResult and is applied as a new file skin.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.FileUtils;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ToastUtils;

import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

public class ThemeFragment extends BaseFragment {
	private ThemeAdapter adapter;
	GridView gridView;
	boolean customSelected;
	int itemWidth;
	int itemHeight;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gridView = new GridView(activity);
		// Columns share the width left over after spacing.
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setCacheColorHint(Color.TRANSPARENT);

		int columnNumber = ScreenUtils.isLandscape(activity) ? 4 : 3;
		int interval = DensityUtils.dp(activity, 10);
		gridView.setNumColumns(columnNumber);
		gridView.setHorizontalSpacing(interval);
		gridView.setVerticalSpacing(interval);
		gridView.setPadding(interval, interval, interval, interval);

		adapter = new ThemeAdapter(this, inflater);
		gridView.setAdapter(adapter);
		// For example, a portrait screen 1080 px wide gives items 360 px wide and 640 px tall;
		// spacing and padding are not subtracted.
		itemWidth = ScreenUtils.getScreenWidth(activity) / columnNumber;
		itemHeight = (int) (itemWidth * 1.78f);
		// Runs after the adapter exists, since applySkin reads it.
		applySkin();

		return gridView;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no data, as when the picker is closed without a choice, the theme is left as it
		// was.
		if(data != null) {
			// The picked content URI becomes a file path; a null path is reported with a toast.
			String path = FileUtils.getPath(activity, data.getData());
			if(path == null) {
				ToastUtils.showToast(activity, R.string.skin_result_null);
			} else {
				SkinItem skin = new SkinItem();
				// A file-based skin, not one loaded from assets.
				skin.type = SkinItem.TYPE_URI;
				skin.path = path;
				SkinManager.applySkin(activity, skin);
				SkinManager.setThemeType(activity, 1);
				MyApplication.instance.refreshTheme();
			}
		}
	}

	/** Opens the picture picker; the picture comes back to onActivityResult. */
	final void openForResult(Intent intent) {
		startActivityForResult(intent, 1);
	}

	@Override
	public final void applySkin() {
		customSelected = SkinManager.getThemeType(activity) == 1;
		List skins = SkinManager.getSkins(activity);
		// Compares against the grid count minus the add cell, so the list is reloaded only when
		// the number of skins changed.
		if(skins.size() + 1 != adapter.getCount()) {
			adapter.setSkins(skins);
		}
		if(customSelected) {
			adapter.selectSkin( SkinManager.getCurrentSkin(activity));
		} else {
			// When the theme type is not 1, no cell is checked.
			adapter.setSelectedPosition(-1);
		}
	}
}
