/*
 * Represents one track row in the search results. The constructor applies skin colours and a
 * ripple, and SearchAdapter fills the row, sets song and attaches the menu listener on each bind.
 * A tap on the menu icon opens the track menu. A tap elsewhere on the row hides the keyboard and
 * plays the song within the fragment's all-music set.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsunge.musicapp.playerpro.appsdev.R;

final class SearchResultHolder extends BaseViewHolder implements View.OnClickListener {
    ImageView albumImage;
    TextView artistText;
    ImageView menuButton;
    View divider;
    View stateView;
    /**
     * Replaced on each bind, because the holder is reused for other tracks.
     */
    MusicItem song;
    TextView titleText;
	final SearchFragment fragment;
    public SearchResultHolder(SearchFragment searchFragment, View view) {
        super(view);
        this.fragment=searchFragment;
        albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        titleText = (TextView) view.findViewById(R.id.music_item_title);
        artistText = (TextView) view.findViewById(R.id.music_item_artist);
        divider = view.findViewById(R.id.music_item_splite);
        stateView = view.findViewById(R.id.music_item_state);
        menuButton.setImageResource(searchFragment.skin.isLightTheme()?R.drawable.ic_item_menu:R.drawable.ic_item_menu_w);
        if (divider != null) {
            divider.setBackgroundColor(searchFragment.skin.getDividerColor());
        }
        // The state marker takes the skin's colour, although SearchAdapter sets it to GONE on
        // every bind.
        stateView.setBackgroundColor(searchFragment.skin.color);
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, searchFragment.skin.createRippleDrawable());
    }

    @Override
    public final void onClick(View view) {
        if (view == menuButton) {
            MusicMenuFragment.newInstance(song,fragment.allMusicSet).show(fragment.getFragmentManager(), null);
        } else {
            // With flags 0 the keyboard is hidden even if the user forced it open, unlike the
            // HIDE_NOT_ALWAYS call in onPause.
            fragment.inputManager.hideSoftInputFromWindow(fragment.searchEdit.getWindowToken(),
                    0);
            MusicPlayService.playMusicSet(fragment.activity, fragment.allMusicSet, song);
        }
    }
}
