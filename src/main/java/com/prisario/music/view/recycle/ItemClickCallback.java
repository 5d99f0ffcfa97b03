package com.prisario.music.view.recycle;

/**
 * Told which page of a RecyclerViewPager the user chose: a side page tapped, or the page a swipe
 * settled on.
 */
public interface ItemClickCallback {
    /**
     * position is an adapter position of the pager, never NO_POSITION.
     */
    void onItemClick(int position);
}
