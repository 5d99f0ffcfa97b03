/*
 * Binds the user's playlists to AlbumItemHolder rows below the header view that MainListFragment
 * supplies, and stores reorders made by dragging. setItems replaces the backing list and redraws.
 * onItemMove swaps two entries in that same list and hands a copy to OrderSaver on a background
 * task, so the stored order follows what is on screen.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.BackgroundTasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

 final class AlbumListAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
	
	final MainListFragment fragment;
	
    /**
     * The caller's list itself, not a copy, so onItemMove reorders it in place.
     */
    private List<MusicSet> items;
    private LayoutInflater inflater;

    public AlbumListAdapter(MainListFragment mainListFragment,LayoutInflater inflater) {
        fragment=mainListFragment;
    	this.inflater = inflater;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        holdAlbum((AlbumItemHolder) holder, position);
    }

    /**
     * position indexes items directly, so the header is assumed to be offset by the base adapter.
     */
    private void holdAlbum(AlbumItemHolder holder, int position) {
        MusicSet item = items.get(position);
        holder.playlist = item;
        AlbumArtLoader.load(holder.albumImage, item, fragment.skin.getIconResId(2, false));
        holder.titleText.setText(item.getName());
        // Count text is the number followed by the fragment's countSuffix; for example, 12 becomes
        // "12", then a space, then the des_all_music string.
        holder.countText.setText(new StringBuilder(String.valueOf(item.getCount())).append(fragment.countSuffix).toString());
        holder.menuButton.setOnClickListener(holder);
        // The row at position 0 keeps its divider's space but hides the line; every later row
        // shows it.
        holder.divider.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    
    public final void setItems(List<MusicSet> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int from, int to) {
        // A stale index at or past the end is ignored instead of throwing. Positions count the
        // header row, so items sit one below them.
        if (items != null && from < getItemCount() && to < getItemCount()) {
            Collections.swap(items, from - 1, to - 1);
            // The snapshot keeps the saver apart from further swaps made while the save is still
            // running.
            BackgroundTasks.execute(new OrderSaver(new ArrayList(items)));
        }
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View itemView = inflater.inflate(R.layout.fragment_album_list_item, null);
        return new AlbumItemHolder(fragment,itemView);
    }
}
