/*
 * Base popup for sort and view-as menus, configured here for the track list. The constructor
 * prepares a focusable PopupWindow, 190 dp wide, that a touch outside dismisses. showAt asks
 * createContentView for fresh content each time and places the window, and onClick turns a tapped
 * row's integer tag into a saved setting. Subclasses override createContentView and onClick,
 * reusing indexOf, getIconSize, the skin colour filter and the shared popupWindow and activity
 * fields.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingsManager;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public class SortMenuPopup implements View.OnClickListener {
	/**
	 * Source of the colour filter for selected-row icons, read from the application when the popup
	 * is created.
	 */
	protected SkinDrawables skin = MyApplication.instance.skin;
	/**
	 * Six track sort keys, in the same order as the first six row ids in createContentView.
	 */
	private static final String[] sortKeys = { "title", "artist", "album", "folder_path", "date", "year" };
	protected PopupWindow popupWindow;

	protected Activity activity;

	public SortMenuPopup(Activity activity) {
		this.activity = activity;
		this.popupWindow = new PopupWindow(activity);
		// Being focusable, with a background and outside touches enabled, lets a tap outside the
		// window dismiss it.
		this.popupWindow.setFocusable(true);
		Drawable drawable = activity.getResources().getDrawable(R.drawable.popup_menu_bg);
		this.popupWindow.setBackgroundDrawable(drawable);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setWidth(DensityUtils.dp(this.activity, 190.0F));
		this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Linear search that returns the first position whose key equals the argument, or -1 if none
	 * does, including for a null key; for example, "album" in this class's keys gives 2.
	 */
	protected static int indexOf(String[] keys, String key) {
		int index = 0;
		String[] keyArray = keys;
		int keyLength = keyArray.length;
		for (int i = 0; i < keyLength; i++) {
			if (keyArray[i].equals(key)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Converts 20 dp to pixels for the icons drawn at the right of each row.
	 */
	protected final int getIconSize() {
		return DensityUtils.dp(this.activity, 20.0F);
	}

	@SuppressWarnings("deprecation")
	protected View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_music, null);
		int iconSize = getIconSize();
		int index = indexOf(sortKeys, SettingsManager.getInstance().getMusicSort());
		// Seven rows: six sort keys and a trailing reverse toggle at index 6.
		TextView[] textViews = new TextView[7];
		int textViewsIds[] = new int[] { R.id.sort_music, R.id.sort_artist, R.id.sort_album, R.id.sort_folder, R.id.sort_add_time, R.id.sort_year, R.id.sort_reverse };
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = (TextView) view.findViewById(textViewsIds[i]);
			Drawable drawable;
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
				if (SettingsManager.getInstance().isMusicSortReverse()) {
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

	/**
	 * The content is rebuilt on every call, so the marks reflect the current settings. view is the
	 * tapped item used for placement, and anchorView supplies the window the popup attaches to.
	 */
	public final void showAt(View view, View anchorView) {
		View contentView = createContentView(this.activity);
		this.popupWindow.setContentView(contentView);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		if (ScreenUtils.isTablet(this.activity)) {
			// On a tablet, the popup's right edge sits 10 dp past the tapped view's left edge,
			// with tops aligned; for example, a view at x=800 px and a 380 px window (190 dp at
			// density 2) with 10 dp = 20 px gives x = 440. On a phone, the popup is pinned to the
			// top right, 5 dp in.
			this.popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, location[0] - this.popupWindow.getWidth() + DensityUtils.dp(this.activity, 10.0F), location[1]);
		} else {
			this.popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, DensityUtils.dp(this.activity, 5.0F), 0);
		}
	}

	@Override
	public void onClick(View view) {
		// Tag 6 equals sortKeys.length and flips the reverse flag; any other tag picks a key, so
		// tag 3 saves folder_path. The data manager and the service are told before the window
		// closes.
		int index = (Integer) view.getTag();
		if (index == sortKeys.length) {
			SettingsManager.getInstance().setMusicSortReverse(!view.isSelected());
		} else {
			SettingsManager.getInstance().setMusicSort(sortKeys[index]);
		}
		MusicDataManager.getInstance().onMusicSortChanged();
		MusicPlayService.notifyDataChanged(this.activity);
		this.popupWindow.dismiss();
	}
}
