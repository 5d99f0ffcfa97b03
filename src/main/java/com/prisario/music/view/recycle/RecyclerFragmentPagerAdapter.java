package com.prisario.music.view.recycle;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages of a RecyclerViewPager made of fragments: each page is a container whose fragment is put
 * in while the page is on screen and taken out when it leaves. A page scrolled away keeps its
 * fragment's state for when it comes back; after a data change the pages start afresh.
 */
public abstract class RecyclerFragmentPagerAdapter extends RecyclerView.Adapter<RecyclerFragmentPagerAdapter.PageHolder> {
    private final FragmentManager fragmentManager;
    /**
     * Keyed by adapter position. Only pages that left the screen while still at their position
     * have an entry.
     */
    private final SparseArray<Fragment.SavedState> savedStates = new SparseArray<Fragment.SavedState>();

    public RecyclerFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // After a full change a position may stand for another page, so its old state
                // would go to the wrong fragment.
                savedStates.clear();
            }
        });
    }

    /** The fragment of the page; state is what it saved when it last left the screen, or null. */
    public abstract Fragment getItem(int position, Fragment.SavedState state);

    /** Called after a page's fragment was taken out: a subclass that keeps fragments may drop some. */
    public void trimCache() {
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        // Each container needs its own id. The fragment transaction finds its container by id, and
        // a shared id would put every page's fragment into the same view.
        container.setId(View.generateViewId());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(container);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // No fragment is made here but on attach, so only pages on screen hold one.
        holder.position = position;
    }

    @Override
    public void onViewAttachedToWindow(PageHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getItem runs on every attach. state is null the first time, and after a data change.
        holder.fragment = getItem(holder.position, savedStates.get(holder.position));
        // commitNow puts the fragment in before the next page attaches. AllowingStateLoss keeps it
        // from throwing when pages attach after the activity saved its state.
        fragmentManager.beginTransaction().replace(holder.itemView.getId(), holder.fragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onViewDetachedFromWindow(PageHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // No fragment was put in, or it was already taken out.
        if (holder.fragment == null) {
            return;
        }
        // A page that still stands for its position keeps its state; one whose data changed does not.
        if (holder.getAdapterPosition() == holder.position && holder.fragment.isAdded()) {
            // isAdded is checked because saveFragmentInstanceState fails for a fragment not in the
            // manager.
            savedStates.put(holder.position, fragmentManager.saveFragmentInstanceState(holder.fragment));
        } else {
            savedStates.remove(holder.position);
        }
        // Removed only after its state was saved, since removal tears down the views whose state
        // is wanted.
        fragmentManager.beginTransaction().remove(holder.fragment).commitNowAllowingStateLoss();
        holder.fragment = null;
        trimCache();
    }

    /** A page: its container and the fragment in it while on screen. */
    public static final class PageHolder extends RecyclerView.ViewHolder {
        int position;
        Fragment fragment;

        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
