/*
 * Binds a music list's tracks to row holders, tracks which row is the playing one, and reacts to
 * drag moves. selectedPosition is -1 when no row is playing; setSelectedPosition redraws only the
 * old and new rows. A drag move swaps two tracks, carries the highlight with the moved track, and
 * starts SortSaveTask on a copy of the list so the new order is stored for the playlist.
 */
package com.prisario.music.activity.browse;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.BackgroundTasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

final class SongListAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    private List items;
    final MusicListFragment fragment;
    private LayoutInflater inflater;
    /**
     * Index of the playing row, or -1 for none; drawn only while the fragment's set is the current
     * one.
     */
    private int selectedPosition = -1;

    public SongListAdapter(MusicListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    private void setSelectedPosition(int pos) {
        if (this.selectedPosition != pos) {
            int lastSelectedPosition = this.selectedPosition;
            this.selectedPosition = pos;

            // Both rows are range checked because the old index may lie past a list that has since
            // shrunk.
            if (lastSelectedPosition >= 0 && lastSelectedPosition < getItemCount()) {
                notifyItemChanged(lastSelectedPosition);
            }

            if (pos >= 0 && pos < getItemCount()) {
                notifyItemChanged(pos);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.fragment_music_list_item, null);
        return new MusicItemHolder(this.fragment, v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MusicItemHolder holder = (MusicItemHolder) viewHolder;
        MusicItem item = (MusicItem) this.items.get(position);
        // The skin icon id is passed as the placeholder used when a track has no album art.
        AlbumArtLoader.load(holder.albumView, item, this.fragment.skin.getIconResId(-1, false));
        holder.titleView.setText(item.getTitle());
        holder.artistView.setText(item.getArtist());
        // Holders are recycled, so the non playing branch must reset colors and hide the state
        // marker every time.
        if (this.fragment.isCurrentSet && position == this.selectedPosition) {
            holder.titleView.setTextColor(this.fragment.skin.color);
            holder.artistView.setTextColor(this.fragment.skin.color);
            holder.stateView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(this.fragment.skin.getTitleColor());
            holder.artistView.setTextColor(this.fragment.skin.getSecondaryColor());
            holder.stateView.setVisibility(View.GONE);
        }
        holder.track = item;
        // The listener is set on every bind so the menu uses the holder that now shows this track.
        holder.menuButton.setOnClickListener(holder);
    }

    /**
     * indexOf gives -1 for a null or absent track, which clears the highlight.
     */
    public final void setCurrentTrack(MusicItem item) {
        if (this.items == null) {
            setSelectedPosition(-1);
            return;
        }
        setSelectedPosition(this.items.indexOf(item));
    }

    /**
     * The list is kept by reference rather than copied, so drag swaps change the same list the
     * fragment loaded.
     */
    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int from, int to) {
        if (this.items != null && from < getItemCount() && to < getItemCount()) {
            Collections.swap(this.items, from, to);
            // The playing row's highlight moves with its track.
            if (this.selectedPosition == from) {
                this.selectedPosition = to;
            } else if (this.selectedPosition == to) {
                this.selectedPosition = from;
            }
            // A copy is handed over so the background save sees this exact order even if further
            // moves follow.
            BackgroundTasks.execute(new SortSaveTask(this, new ArrayList(this.items)));
        }
    }
}
