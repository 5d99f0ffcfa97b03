/*
 * Holds the views of one playlist row. They are skinned once, in the constructor, from the
 * fragment's skin, and AlbumListAdapter fills them and sets playlist on each bind. A tap on the
 * row opens that playlist's song list, and a tap on the menu icon opens its menu dialog. While the
 * row is selected its background changes from the skin ripple to a fixed colour, and onItemClear
 * changes it back.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsunge.musicapp.playerpro.appsdev.R;

	final class AlbumItemHolder extends BaseViewHolder implements View.OnClickListener, ItemStateListener {
    ImageView albumImage;
    TextView countText;
    ImageView menuButton;
    View divider;
	
    /**
     * Replaced on every bind, because a holder is reused for other playlists as the list scrolls.
     */
    MusicSet playlist;
    TextView titleText;

    public AlbumItemHolder(MainListFragment mainListFragment, View view) {
        super(view);
        fragment = mainListFragment;
        albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        titleText = (TextView) view.findViewById(R.id.music_item_title);
        countText = (TextView) view.findViewById(R.id.music_item_artist);
        divider = view.findViewById(R.id.music_item_splite);
        // Only the row itself is registered here. The menu button gets this listener in holdAlbum,
        // so onClick can tell the two apart by identity.
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, mainListFragment.skin.createRippleDrawable());
        menuButton.setImageResource(mainListFragment.skin.isLightTheme()?R.drawable.ic_item_menu:R.drawable.ic_item_menu_w);
        // Guarded because findViewById returns null when the inflated layout lacks that id.
        if (divider != null) {
            divider.setBackgroundColor(mainListFragment.skin.getDividerColor());
        }
        titleText.setTextColor(mainListFragment.skin.getTitleColor());
        countText.setTextColor(mainListFragment.skin.getSecondaryColor());
    }

    final MainListFragment fragment;

    @Override
    public final void onClick(View view) {
        if (view == menuButton) {
            // playlist is set in holdAlbum, so a tap before the first bind would pass null.
            MusicMenuDialog.newInstance(playlist).show(fragment.getFragmentManager(), null);
            return;
        }
        ((MainActivity) fragment.activity).showFragment(MusicListFragment.newInstance(playlist));
    }

    @Override
    public final void onItemSelected() {
        // Marks the row while it is selected, using a fixed colour value rather than a skin
        // colour.
        itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemClear() {
    	// Restores the skin ripple that onItemSelected replaced.
    	ViewUtil.setBackground(itemView, fragment.skin.createRippleDrawable());
    }
}
