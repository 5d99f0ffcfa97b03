/*
 * Shows a dialog fragment that applies or deletes one skin. newInstance stores the skin's type and
 * path as arguments. onCreateView copies them into the SkinItem built by the constructor and hides
 * deletion for asset skins. A click dismisses the dialog, then either saves the skin as current
 * and sets theme type 1, or removes the skin. Both branches then ask the application to refresh
 * the theme.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

public final class SkinSelectDialog extends BaseDialogFragment
	implements android.view.View.OnClickListener
{

	/**
	 * The skin must not be null. Its path is stored under the key "url", which onCreateView reads
	 * back.
	 */
	public static SkinSelectDialog newInstance(SkinItem skin)
	{
		SkinSelectDialog dialog = new SkinSelectDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("type", skin.type);
		bundle.putString("url", skin.path);
		dialog.setArguments(bundle);
		return dialog;
	}

	protected boolean isBackKeyEnabled()
	{
		return true;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (getArguments() != null)
		{
			// Missing "type" falls back to 10; only TYPE_ASSET hides deletion below.
			skin.type = getArguments().getInt("type", 10);
			skin.path = getArguments().getString("url");
		}
		View view = inflater.inflate(com.daasuu.ei.R.layout.notification_template_media, null);
		view.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.skin_select).setOnClickListener(this);
		// Asset skins cannot be removed, so the delete button and its divider are hidden and never
		// get a listener.
		if (skin.type == SkinItem.TYPE_ASSET)
		{
			view.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.skin_delete).setVisibility(View.GONE);
			view.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.skin_divider).setVisibility(View.GONE);
		} else
		{
			view.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.skin_delete).setOnClickListener(this);
		}
		setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	public final void onClick(View view)
	{
		// Dismiss before acting, because refreshTheme may rebuild the UI this dialog sits on.
		dismiss();
		if(view.getId() == samsunge.musicapp.playerpro.appsdev.R.id.skin_select)
		{
			// The skin is saved and theme type 1 is set before refreshTheme runs.
			SkinManager.saveCurrentSkin(activity, skin);
			SkinManager.setThemeType(activity, 1);
			MyApplication.instance.refreshTheme();
		} else
		if(view.getId() == samsunge.musicapp.playerpro.appsdev.R.id.skin_delete)
		{
			// Deleting also refreshes the theme but leaves the theme type unchanged.
			SkinManager.removeSkin(activity, skin);
			MyApplication.instance.refreshTheme();
		}
	}

	private SkinItem skin;

	/**
	 * The SkinItem exists from construction, so without arguments onCreateView still has a skin
	 * with default fields to work with.
	 */
	public SkinSelectDialog()
	{
		skin = new SkinItem();
	}
}
