/*
 * Binds one music-set row and reacts to taps on it. A tap on the menu icon opens a MusicMenuDialog
 * for the held set, and a tap anywhere else on the row opens a MusicListFragment for that set.
 * Taps are wired only when the owning MainFragment has targetType 0. The selection callbacks
 * switch the row background between a fixed color and a ripple built from the fragment's current
 * skin.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ViewUtil;

import samsunge.musicapp.playerpro.appsdev.R;

final class HomeSetHolder extends BaseViewHolder implements View.OnClickListener, ItemStateListener {

    final MainFragment fragment;
    ImageView albumImage;
    ImageView menuButton;
    TextView titleView;
    MusicSet set;
    TextView countView;
    View dividerView;

    /**
     * The set field is not filled here, so it must be assigned before any tap, because onClick
     * passes it on as it stands.
     */
    public HomeSetHolder(MainFragment mainFragment, View view) {
        super(view);
        fragment = mainFragment;
        albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        titleView = (TextView) view.findViewById(R.id.music_item_title);
        countView = (TextView) view.findViewById(R.id.music_item_artist);
        dividerView = view.findViewById(R.id.music_item_splite);
        if (mainFragment.targetType == 0) {
            itemView.setOnClickListener(this);
            menuButton.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == menuButton)
            MusicMenuDialog.newInstance(set).show(fragment.getFragmentManager(), null);
        else
            ((MainActivity) fragment.activity).showFragment(MusicListFragment
                    .newInstance(set));
    }

    @Override
    public final void onItemSelected() {
        itemView.setBackgroundColor(-858993460);
    }

    /**
     * Reads fragment.skin at call time, so once applySkin has replaced the skin, a cleared row
     * gets a ripple from the new one.
     */
    @Override
    public final void onItemClear() {
        ViewUtil.setBackground(itemView, fragment.skin.createRippleDrawable());
    }

}
