/*
 * Binds the folder list. Each MusicSet's name holds a folder path, and its row shows the last part
 * of that path as the title, the parent path as the description, and the song count followed by a
 * localized suffix. onCreateViewHolder makes FolderItemHolder rows, and setItems swaps in a whole
 * new list and redraws.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.io.File;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

final class FolderAdapter extends BaseRecyclerAdapter {
	final FolderFragment fragment;

	public FolderAdapter(FolderFragment folderFragment, LayoutInflater layoutinflater) {
		super();
		fragment = folderFragment;
		layoutInflater = layoutinflater;
		// Built once, so binding a row only joins the count and this text: a count of 12 shows as
		// 12, a space, then the string.
		countSuffix = " " + folderFragment.activity.getString(R.string.des_all_music);
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder baseviewholder, int position) {
		FolderItemHolder holder = (FolderItemHolder) baseviewholder;
		MusicSet musicSet = (MusicSet) folderItems.get(position);
		// The theme's icon for set kind -6, the kind FolderFragment loads, is the fallback image.
		AlbumArtLoader.load(holder.albumImage, musicSet, fragment.theme.getIconResId(-6, false));
		// For a name like /sdcard/Music/Rock, getName gives Rock and getParent gives
		// /sdcard/Music; a name with no separator has a null parent, so the description is left
		// empty.
		File folder = new File(musicSet.getName());
		holder.titleText.setText(folder.getName());
		holder.countText.setText((new StringBuilder(String.valueOf(musicSet.getCount()))).append(countSuffix).toString());
		holder.descriptionText.setText(folder.getParent());
		// Kept on the holder so its click handler opens the set now shown in this row.
		holder.folderSet = musicSet;
		holder.menuButton.setOnClickListener(holder);
	}

	public final void setItems(List list) {
		folderItems = list;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// Stays 0 until setItems has been called.
		int i = 0;
		if(folderItems != null) {
			i = folderItems.size();
		}
		return i;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = layoutInflater.inflate(R.layout.fragment_folder_list_item, null);
		return new FolderItemHolder(fragment, view);
	}

	private List folderItems;
	private String countSuffix;
	private LayoutInflater layoutInflater;
}
