/*
 * Feeds a list of MusicSet entries from AlbumListFragment into recycler rows, binding art, name
 * and song count in the colors of the fragment's skin. The fragment calls setListMode while it
 * builds its layout and setAlbums once loaded data arrives. The one showList flag picks the view
 * type, the inflated layout and the fallback icon, so a cell's layout and its binding always
 * agree. Rows read fragment.skin on every bind, so a rebind after a theme change picks up the new
 * colors.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * View type 3 is the grid cell and 2 the list row, so a mode switch gets fresh holders.
 */
final class AlbumAdapter extends BaseRecyclerAdapter {
	private LayoutInflater inflater;
	final AlbumListFragment fragment;
	private boolean showList;
	private List albums;
	private int imageSize;
	/**
	 * Built once, with a leading space before the resource text, so that a set holding 12 songs
	 * shows "12" followed by a space and that text.
	 */
	private String suffix; // 歌曲数后缀

	public AlbumAdapter(AlbumListFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
		suffix = " " + fragment.activity.getString(R.string.des_all_music);
	}

	@Override
	public final int getItemViewType(int position) {
		return showList ? 3 : 2;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		AlbumHolder albumholder = (AlbumHolder) holder;
		MusicSet album = (MusicSet) albums.get(position);

		// Width and height are both imageSize: the default art size in list mode, or the screen
		// width divided by the column count in grid mode. The fallback icon depends on the
		// fragment's set id and on the same flag.
		AlbumArtLoader.load(albumholder.albumImage, album, imageSize, imageSize,
				fragment.skin.getIconResId(fragment.setId, showList));
		albumholder.titleText.setText(album.getName());
		albumholder.titleText.setTextColor(fragment.skin.getTitleColor());
		albumholder.countText.setText(album.getCount() + suffix);
		albumholder.countText.setTextColor(fragment.skin.getSecondaryColor());
		// Stores the bound set, because the holder's click handler reads this field rather than
		// the position.
		albumholder.album = album;
		// The menu icon shares the holder's listener, and onClick tells the two apart by comparing
		// the view.
		albumholder.menuImage.setOnClickListener(albumholder);

	}

	public final void setAlbums(List albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the values. Rows that are already bound keep their old size and type until
	 * something rebinds them, such as setAlbums or applySkin calling notifyDataSetChanged.
	 */
	public final void setListMode(boolean showList, int imageSize) {
		this.imageSize = imageSize;
		this.showList = showList;
	}

	@Override
	public final int getCount() {
		// Returns 0 until setAlbums has supplied a list, so the recycler starts out empty while
		// the background load runs.
		return albums != null ? albums.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View itemView = inflater.inflate(
				showList ? com.daasuu.ei.R.layout.support_simple_spinner_dropdown_item
						: R.layout.fragment_album_list_item, null);
		return new AlbumHolder(fragment, itemView);
	}
}
