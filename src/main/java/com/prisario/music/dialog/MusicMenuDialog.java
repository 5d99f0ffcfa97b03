/*
 * Shows a dialog fragment with a grid of actions for one music set, then carries out the chosen
 * action. newInstance stores the set as a serializable argument, and onCreateView reads it back,
 * picks the entries from the set id and sets the title. A tap dismisses the dialog, then switches
 * on the tapped cell's view id, which SetMenuAdapter sets to the entry's title resource. Depending
 * on the entry, it opens a follow-up dialog, calls MusicPlayService or sends a share chooser.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.operation.MusicPlayOperation;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import samsunge.musicapp.playerpro.appsdev.R;

public final class MusicMenuDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Restored from the arguments in onCreateView, and used by every branch of onItemClick.
	 */
	private MusicSet set;

	/**
	 * A null set leaves no arguments, yet onCreateView reads set.getId() without a check, so a
	 * non-null set is required.
	 */
	public static MusicMenuDialog newInstance(MusicSet set)
	{
		MusicMenuDialog dialog = new MusicMenuDialog();
		if (set != null)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("set", set);
			dialog.setArguments(bundle);
		}
		return dialog;
	}

	@Override
	protected boolean isBackKeyEnabled()
	{
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (null != getArguments())
			set = (MusicSet) getArguments().getSerializable("set");
		View view = inflater.inflate(com.daasuu.ei.R.layout.notification_template_lines, null);
		GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);
		ArrayList<SetMenuItem> items = new ArrayList<SetMenuItem>();
		items.add(new SetMenuItem(R.string.operation_play, R.drawable.ic_menu_play));
		items.add(new SetMenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
		// Play and enqueue are always present. Rename and delete need id > 1. Add-to needs id -5,
		// -6, -4, -8, -3 or -2. Artwork needs one of the first four of those or id > 1. Share
		// needs the same four or id > 0. The second delete entry needs one of the same four. For
		// example, id 1 gets only play, enqueue and share.
		if (set.getId() > 1)
			items.add(new SetMenuItem(R.string.list_rename, R.drawable.ic_menu_rename));
		if (set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || set.getId() == -8 || set.getId() == -3
				|| set.getId() == -2)
			items.add(new SetMenuItem(R.string.add_to, R.drawable.ic_menu_add));
		if (set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || set.getId() == -8 || set.getId() > 1)
			items.add(new SetMenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
		if (set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || set.getId() == -8 || set.getId() > 0)
		{
			items.add(new SetMenuItem(R.string.slidingmenu_share, R.drawable.ic_menu_share));
		}
		if (set.getId() > 1)
			items.add(new SetMenuItem(R.string.list_delete, R.drawable.ic_menu_remove));
		if (set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || set.getId() == -8)
			items.add(new SetMenuItem(R.string.equize_edit_delete, R.drawable.ic_menu_remove));
		SetMenuAdapter adapter = new SetMenuAdapter(this, inflater, items);
		// There are three columns, so the number of rows grows with the entry count.
		gridView.setNumColumns(3);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		TextView textTitle = (TextView) view.findViewById(R.id.music_menu_title);
		String title = null;
		// For id -6 the name is treated as a path, and only its last segment is shown, so
		// "/a/b/Live" shows "Live".
		if (set.getId() == -6)
		{
			File file = new File(set.getName());
			title = file.getName();
		}
		else
			title = set.getName();
		textTitle.setText(title);
		// WRAP_CONTENT lets the window fit the number of menu rows.
		setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		dismiss();
		// Matches on view id because SetMenuAdapter sets each row's id to its title resource; the
		// position would shift as items are added conditionally.
		switch (view.getId())
		{
		case R.string.add_to:
			AddToPlaylistDialog.newInstance(set).show(getFragmentManager(), null);
			break;
		case R.string.operation_play:
			MusicPlayService.playMusicSet(activity, set, null);
			break;
		case R.string.operation_enqueue:
			MusicPlayService.enqueue(activity, set);
			break;
		case R.string.equize_edit_delete:
			ConfirmDialogFragment.newInstanceForSetDelete(set).show(getFragmentManager(), null);
			break;
		case R.string.list_rename:
			PlaylistEditFragment.newInstance(set, null, 1).show(getFragmentManager(), null);
			break;
		case R.string.list_delete:
			ConfirmDialogFragment.newInstanceForSet(set).show(getFragmentManager(), null);
			break;
		case R.string.dlg_manage_artwork:
			// The title and artist depend on the set id: -4 puts the name in artist, -6 uses the
			// last path segment, and the others use the name as the title. Any id not listed falls
			// to the break and opens nothing, but onCreateView never offers artwork for those ids.
			MusicPlayOperation operation = new MusicPlayOperation(1, set.getId(), set.getName());
			if (set.getId() == -5)
			{
				operation.title = set.getName();
				operation.artist = "";
			}
			else if(set.getId() == -6)
			{
				operation.title = new File(set.getName()).getName();
				operation.artist = "";
			}
			else if (set.getId() == -4)
			{
				operation.title = "";
				operation.artist = set.getName();
			}
			else if (set.getId() == -8)
			{
				operation.title = set.getName();
				operation.artist = "";
			}
			else if (set.getId() > 1)
			{
				operation.title = set.getName();
				operation.artist = "";
			}
			else
				break;
			ManageArtworkDialog.newInstance(operation).show(getFragmentManager(), null);
			break;
		case R.string.slidingmenu_share:
	        // All tracks of the set are sent as file URIs in one ACTION_SEND_MULTIPLE intent. An
	        // empty set shows a toast and returns instead.
	        ArrayList<MusicItem> items = MusicDataManager.getInstance().getMusicList(set);
	        if (items.isEmpty()) {
	            ToastUtils.showToast(activity, R.string.list_is_empty);
	            return ;
	        }
	        ArrayList<Uri> outs = new ArrayList<Uri>();
	         for(MusicItem temp:items) {
	         outs.add(Uri.fromFile(new File(temp.getPath())));
	         }
	         Intent share = new Intent();
	         share.setAction(Intent.ACTION_SEND_MULTIPLE);
	         share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, outs);
	         share.setType("audio/*");
			// If the chooser fails to launch, the exception is only printed.
			try
			{
				activity.startActivity(Intent.createChooser(share, getString( R.string.slidingmenu_share)));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
