/*
 * Holds the views of one album row or grid cell and turns taps into navigation. A tap on the body
 * opens a detail fragment through MainActivity, and a tap on the menu icon opens a MusicMenuDialog
 * for the bound set. AlbumAdapter rewrites the album field on every bind, so onClick always acts
 * on the entry currently shown. Skin colors and the ripple are applied once, when the holder is
 * created.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsunge.musicapp.playerpro.appsdev.R;

final class AlbumHolder extends BaseViewHolder implements View.OnClickListener {
	ImageView albumImage;
	ImageView menuImage;
	TextView titleText;
	TextView countText;
	View splitLine;
	View bottomLine; // 用于第二种表格的下方的空栏
	MusicSet album;

	final AlbumListFragment owner;
	@SuppressWarnings("deprecation")
	public AlbumHolder(AlbumListFragment owner, View itemView) {
		super(itemView);
		this.owner = owner;
		albumImage = (ImageView) itemView.findViewById(R.id.music_item_album);
		menuImage = (ImageView) itemView.findViewById(R.id.music_item_menu);
		titleText = (TextView) itemView.findViewById(R.id.music_item_title);
		countText = (TextView) itemView.findViewById(R.id.music_item_artist);
		splitLine = itemView.findViewById(R.id.music_item_splite);
		bottomLine = itemView.findViewById(R.id.bottom);
		// The dark or the white menu icon is chosen by whether the skin is light.
		menuImage.setImageResource(owner.skin.isLightTheme() ? R.drawable.ic_item_menu
				: R.drawable.ic_item_menu_w);
		// The divider and bottom views exist only in some of the layouts, so findViewById can
		// return null and each one is checked before it is colored.
		if (bottomLine != null) {
			bottomLine.setBackgroundColor(owner.skin.getNormalColor());
		}
		if (splitLine != null) {
			splitLine.setBackgroundColor(owner.skin.getDividerColor());
		}
		// The whole item gets this listener here, while the menu icon gets it in onBindViewHolder.
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, owner.skin.createRippleDrawable());
	}

	@Override
	public final void onClick(View v) {
		if (v == menuImage) { // 点击更多
			MusicMenuDialog dialog = MusicMenuDialog.newInstance(album);
			dialog.show(owner.getFragmentManager(), null);
		} else { // 点击专辑
			// A set with id -4 opens ArtistFragment with its song and album tabs; any other id
			// opens MusicListFragment for that set.
			if(album.getId() == -4){
				((MainActivity) owner.activity).showFragment(ArtistFragment
						.newInstance(album));
			}else{
				((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(album));
			}
		}
	}
}
