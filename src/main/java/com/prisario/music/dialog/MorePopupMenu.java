/*
 * Shows a "more" popup menu anchored to a view, with equalizer, settings and exit entries plus
 * optional sort-by and view-as entries chosen by the menu type. The constructor sets up a
 * focusable, outside-touchable PopupWindow once. show builds new content on each call, records the
 * anchor and places the window at the top right. onClick dismisses the window and starts an
 * activity or the exit confirmation. View-as and sort-by instead open a second popup, given the
 * clicked row and the stored anchor, and on tablets this menu stays open behind it.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.dialog.ExitDialog;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public class MorePopupMenu
	implements android.view.View.OnClickListener
{

	/**
	 * The menu type decides which optional rows createContentView shows and which sort popup
	 * onClick opens.
	 */
	public MorePopupMenu(Activity act, int menu)
	{
		activity = act;
		menuType = menu;
		popupWindow = new PopupWindow(act);
		popupWindow.setFocusable(true);
		Drawable drawable = act.getResources().getDrawable(R.drawable.popup_menu_bg);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setOutsideTouchable(true);
		// The width is fixed at 170dp, converted to pixels for the screen density.
		popupWindow.setWidth(DensityUtils.dp(act, 170F));
		// Height follows the visible entries.
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The bounds must be set by hand because setCompoundDrawables draws with the drawable's own
	 * bounds; 14dp gives a box 7dp wide and 14dp tall.
	 */
	protected final Drawable createArrowDrawable()
	{
		Drawable drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_spinner_mtrl_am_alpha);
		int i = DensityUtils.dp(activity, 14F);
		drawable.setBounds(0, 0, i / 2, i);
		return drawable;
	}

	/**
	 * The view is inflated again on every show, so the listeners are attached again each time.
	 * Sort-by shows only for types -5 and -4, and view-as shows for every type except -6.
	 */
	protected View createContentView(Activity act)
	{
		View view = LayoutInflater.from(act).inflate(R.layout.popup_album_more, null);
		view.findViewById(R.id.more_equalizer).setOnClickListener(this);
		view.findViewById(R.id.more_setting).setOnClickListener(this);
		view.findViewById(R.id.more_exit).setOnClickListener(this);
		TextView textView = (TextView)view.findViewById(R.id.more_sort_by);
		if(menuType == -5 || menuType == -4)
		{
			textView.setCompoundDrawables(null, null, createArrowDrawable(), null);
			textView.setOnClickListener(this);
		} else
		{
			textView.setVisibility(View.GONE);
		}
		textView = (TextView)view.findViewById(R.id.more_view_as);
		if(menuType == -6)
		{
			textView.setVisibility(View.GONE);
		} else
		{
			textView.setCompoundDrawables(null, null, createArrowDrawable(), null);
			textView.setOnClickListener(this);
		}
		return view;
	}

	/**
	 * anchorView must be recorded here, because the secondary popups opened from onClick need it.
	 * The y offset is the anchor's top edge in screen coordinates.
	 */
	public final void show(View view)
	{
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		View contentView = createContentView(activity);
		popupWindow.setContentView(contentView);
		anchorView = view;
		// 5dp right margin; phones align the top with the anchor, tablets place it just below the
		// anchor.
		if(!ScreenUtils.isTablet(activity))
			popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DensityUtils.dp(activity, 5F), location[1]);
		else
			popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DensityUtils.dp(activity, 5F), location[1] + view.getHeight());
	}

	public void onClick(View view)
	{
		switch(view.getId()) {
			default:
				break;
			case R.id.more_equalizer:
				popupWindow.dismiss();
				activity.startActivity(new Intent(activity, ActivityEqualizer.class));
				break;
			case R.id.more_setting:
				popupWindow.dismiss();
				activity.startActivity(new Intent(activity, SettingActivity.class));
				break;
			case R.id.more_exit:
				popupWindow.dismiss();
				// On confirm, the listener exits the application through MyApplication.
				ExitDialog.show(activity, new PopupExitListener(this));
				break;
			case R.id.more_view_as:
				// On tablets the menu is left open while the view-as popup appears.
				if(!ScreenUtils.isTablet(activity))
					popupWindow.dismiss();
				(new ViewAsPopup(activity, menuType)).showAt(view, anchorView);
				break;
			case R.id.more_sort_by:
				if(!ScreenUtils.isTablet(activity))
					popupWindow.dismiss();
				// Only types -5 and -4 attach a sort-by listener, so one of these two branches
				// always runs.
				if(menuType == -5)
				{
					(new SortByAlbumPopup(activity)).showAt(view, anchorView);
				} else
				if(menuType == -4)
				{
					(new SortByArtistPopup(activity)).showAt(view, anchorView);
					return;
				}
				break;
		}
	}

	protected Activity activity;
	protected int menuType;
	protected View anchorView;
	protected PopupWindow popupWindow;
}
