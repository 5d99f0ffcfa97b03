/*
 * Adapter for MainFragment's list of music sets, shown as grid or list rows depending on
 * owner.isWide. Each row is colored from owner.skin. Row 0 shows a fixed skin icon, and the other
 * rows load album art at the size given by setImageSize. A drag calls onItemMove, which swaps two
 * sets and renumbers every set's sort from 1. A copy of the new order then goes to SaveOrderTask
 * through BackgroundTasks. setItems replaces the list and redraws.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.BackgroundTasks;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

final class MusicListAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
    final MainFragment owner;
    private LayoutInflater inflater;
    /**
     * Null until setItems is called; getCount then reports 0.
     */
    private List items;
    private int imageSize;
    /**
     * Built once in the constructor, so owner.activity must already be set when the adapter is
     * created.
     */
    private String countSuffix;

    public MusicListAdapter(MainFragment mainFragment, LayoutInflater inflater) {
        this.owner = mainFragment;
        this.inflater = inflater;
        this.countSuffix = " " + this.owner.activity.getString(R.string.des_all_music);
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 1 alone gets view type 2; all other positions keep the base type.
        return position == 1 ? 2 : super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        HomeSetHolder setHolder = (HomeSetHolder) holder;
        com.prisario.music.entity.MusicSet set = (com.prisario.music.entity.MusicSet) this.items.get(position);
        setHolder.set = set;
        if (position == 0) {
            // Row 0 never loads album art and shows the skin's fixed icon instead.
            setHolder.albumImage.setTag("");
            setHolder.albumImage.setImageResource(this.owner.skin.getIconResId(1, this.owner.isWide));
        } else {
            // imageSize is used for both width and height and stays 0 until setImageSize is
            // called.
            AlbumArtLoader.load(setHolder.albumImage, set, this.imageSize, this.imageSize, this.owner.skin.getIconResId(2, this.owner.isWide));
        }
        setHolder.titleView.setText(set.getName());
        // For example, a set with 12 songs reads "12" followed by a space and the des_all_music
        // text.
        setHolder.countView.setText(set.getCount() + this.countSuffix);
        ViewUtil.setBackground(holder.itemView, this.owner.skin.createRippleDrawable());
        setHolder.menuButton.setImageResource(this.owner.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        if (setHolder.dividerView != null) {
            setHolder.dividerView.setBackgroundColor(this.owner.skin.getDividerColor());
            // The divider is hidden only on the first row.
            setHolder.dividerView.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        }
        setHolder.titleView.setTextColor(this.owner.skin.getTitleColor());
        setHolder.countView.setTextColor(this.owner.skin.getSecondaryColor());
    }

    @Override
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View inflate;
        if (this.owner.isWide) {
            inflate = this.inflater.inflate(R.layout.fragment_main_grid_item, null);
        } else {
            inflate = this.inflater.inflate(R.layout.fragment_main_list_item, null);
        }
        // The view type is not passed in, so both view types use the layout chosen by isWide.
        return new HomeSetHolder(this.owner, inflate);
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Positions are shifted down by one: a move from 3 to 4 swaps items 2 and 3. Only the
        // upper bound is checked, so both positions must be at least 1.
        int from = fromPosition - 1;
        int to = toPosition - 1;
        if (this.items != null && from < getCount() && to < getCount()) {
            Collections.swap(this.items, from, to);
            // The background task works on a snapshot of the order. The set objects themselves are
            // shared with items, so the sort numbers change on the live sets too.
            List list = new ArrayList(this.items);
            // Renumber the sort order and persist it in the background
            for (int i = 0; i < list.size(); i++) {
                ((com.prisario.music.entity.MusicSet) list.get(i)).setSort(i + 1);
            }
            BackgroundTasks.execute(new SaveOrderTask(this, list));
        }
    }

    public final void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
}
