/*
 * Holds one song row's views, styles them from the fragment's skin, and routes taps: the menu icon
 * opens a menu for the row's track, and any other tap on the row starts the fragment's set playing
 * from that track. The adapter sets track and registers this holder as the menu button's click
 * listener on every bind. Drag state changes swap the row background between a flat color while
 * held and a fresh ripple after release.
 */
package com.prisario.music.activity.browse;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsunge.musicapp.playerpro.appsdev.R;

final class MusicItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemStateListener {
    ImageView albumView;
    final MusicListFragment fragment;
    ImageView menuButton;
    TextView titleView;
    /**
     * Track currently bound to this row; written by the adapter on each bind before any click can
     * read it.
     */
    MusicItem track;
    TextView artistView;
    View splitLine;
    View stateView;

    public MusicItemHolder(MusicListFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitLine = view.findViewById(R.id.music_item_splite);
        this.stateView = view.findViewById(R.id.music_item_state);
        // The menu icon variant follows the skin so it stays visible against light or dark themes.
        this.menuButton.setImageResource(fragment.skin.isLightTheme()?R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // The divider is optional in the row layout, so it is only colored when found.
        if (this.splitLine != null) {
            this.splitLine.setBackgroundColor(fragment.skin.getDividerColor());
        }
        this.stateView.setBackgroundColor(fragment.skin.color);
        this.itemView.setOnClickListener(this);
        
        ViewUtil.setBackground(this.itemView, fragment.skin.createRippleDrawable());
    }

    @Override
    public final void onClick(View view) {
        // Both the whole row and the menu icon report to this one method, so the clicked view
        // picks the action.
        if (view == this.menuButton) {
            MusicMenuFragment.newInstance(this.track, this.fragment.musicSet).show(this.fragment.getFragmentManager(), null);
        } else {
            MusicPlayService.playMusicSet(this.fragment.activity, this.fragment.musicSet, this.track);
        }
    }

    @Override
    public final void onItemSelected() {
        this.itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemClear() {
        // A new ripple drawable is built because onItemSelected replaced the background with a
        // flat color.
        ViewUtil.setBackground(this.itemView, fragment.skin.createRippleDrawable());
    }
}
