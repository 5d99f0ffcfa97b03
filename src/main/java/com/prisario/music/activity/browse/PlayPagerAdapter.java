/*
 * Supplies LrcFragment pages for the play pager, one per entry in the owner's items, keeping
 * recently used page fragments in a small cache keyed by position. A page reuses its cached
 * fragment when present, otherwise a new one receives the track as its "music" argument and any
 * saved state. trimCache keeps at most five entries, dropping the oldest inserted first.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.prisario.music.view.recycle.RecyclerFragmentPagerAdapter;

import java.io.Serializable;
import java.util.LinkedHashMap;

final class PlayPagerAdapter extends RecyclerFragmentPagerAdapter {
    /**
     * Insertion ordered, so the first key is the oldest; putting an existing key again does not
     * move it to the end.
     */
    LinkedHashMap fragmentCache = new LinkedHashMap();
    final PlayContentFragment owner;

    public PlayPagerAdapter(PlayContentFragment playContentFragment, androidx.fragment.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.owner = playContentFragment;
    }

    @Override
    public final int getItemCount() {
        return this.owner.items != null ? this.owner.items.size() : 0;
    }

    @Override
    public final Fragment getItem(int position, Fragment.SavedState state) {
        LrcFragment fragment = this.fragmentCache.containsKey(Integer.valueOf(position)) ? (LrcFragment) this.fragmentCache.get(Integer.valueOf(position)) : new LrcFragment();
        // Arguments are written for a new page or a cached one that lacks them; a cached fragment
        // restored with state keeps its existing arguments.
        if (state == null || fragment.getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("music", (Serializable) this.owner.items.get(position));
            fragment.setArguments(bundle);
        }
        // Saved state is applied only to a fragment that was not already cached.
        if (state != null && !this.fragmentCache.containsKey(Integer.valueOf(position))) {
            fragment.setInitialSavedState(state);
        }
        this.fragmentCache.put(Integer.valueOf(position), fragment);
        return fragment;
    }

    @Override
    public final void trimCache() {
        // Example: seven cached positions leave after two removals, the two earliest inserted.
        while (this.fragmentCache.size() > 5) {
            Object[] keys = this.fragmentCache.keySet().toArray();
            this.fragmentCache.remove(keys[0]);
        }
    }
}
