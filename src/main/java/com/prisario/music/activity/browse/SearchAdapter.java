/*
 * Keeps every track that SearchFragment loads and shows the subset matching the current keyword in
 * SearchResultHolder rows. setItems replaces allItems and re-runs filter with the stored keyword,
 * so a reload keeps the user's query. filter rebuilds filteredItems, toggles the fragment's cancel
 * button and redraws.
 */
package com.prisario.music.activity.browse;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.util.StringUtil;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

 final class SearchAdapter extends BaseRecyclerAdapter {
    private final List<MusicItem> allItems = new ArrayList();
    private final List<MusicItem> filteredItems = new ArrayList();
    /**
     * The last keyword given to filter; it stays null until the first call.
     */
    private String keyword;
    private LayoutInflater inflater;
    
    final SearchFragment fragment;
    public SearchAdapter(SearchFragment searchFragment,LayoutInflater inflater) {
        fragment=searchFragment;
    	this.inflater = inflater;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        SearchResultHolder holder = (SearchResultHolder) baseViewHolder;
        MusicItem song = filteredItems.get(position);
        AlbumArtLoader.load(holder.albumImage, song, fragment.skin.getIconResId(-1, false));
        holder.titleText.setText(song.getTitle());
        holder.artistText.setText(song.getArtist());
        holder.titleText.setTextColor(fragment.skin.getTitleColor());
        holder.artistText.setTextColor(fragment.skin.getSecondaryColor());
        // Search rows never show the state marker, whatever the reused view showed for its
        // previous track.
        holder.stateView.setVisibility(View.GONE);
        holder.song = song;
        holder.menuButton.setOnClickListener(holder);
    }

    public final void setItems(List<MusicItem> list) {
        allItems.clear();
        // Copied into the adapter's own list, so later changes to the caller's list do not reach
        // the search.
        allItems.addAll(list);
        filter(keyword);
    }

    public final void filter(String keyword) {
        this.keyword = keyword;
        filteredItems.clear();
        // An empty keyword shows every track and hides the cancel button.
        if (StringUtil.isEmpty(keyword)) {
            fragment.cancelButton.setVisibility(View.GONE);
            filteredItems.addAll(allItems);
        } else {
            fragment.cancelButton.setVisibility(View.VISIBLE);
            for (MusicItem song : allItems) {
                // Matching is a substring test against the lower-cased title and artist. The
                // keyword itself is not lower-cased here, so callers pass it lower-cased, as
                // onTextChanged does; for example, "bea" matches the title "Beat It".
                if (song.getTitle().toLowerCase().contains(keyword) || song.getArtist().toLowerCase().contains(keyword)) {
                    filteredItems.add(song);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return filteredItems != null ? filteredItems.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View view = inflater.inflate(R.layout.fragment_music_list_item, null);
 		return new SearchResultHolder(fragment,view) ;
    }
}
