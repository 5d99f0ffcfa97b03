/*
 * Builds the overflow menu for a music set and routes each entry: sorting, equalizer, settings,
 * exit, shuffle, batch edit and adding songs. The constructor stores the set, and
 * createContentView wires the rows, using the set's id to choose which of two optional rows to
 * show. onClick closes the popup before acting, except on tablets, where the sort entry keeps it
 * open while the sort popup appears beside it.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.dialog.ExitDialog;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.AddToListFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ScreenUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public final class MoreMenuPopup extends MorePopupMenu implements View.OnClickListener {
    private MusicSet musicSet;

    /**
     * Passes 0 to the parent constructor; the set must be non-null by the time the content view is
     * built, because its id chooses the rows.
     */
    public MoreMenuPopup(Activity activity, MusicSet musicSet) {
        super(activity, 0);
        this.musicSet = musicSet;

    }

    @Override
    @SuppressWarnings("deprecation")
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_music_more, null);
        view.findViewById(R.id.more_shuffle_all).setOnClickListener(this);
        view.findViewById(R.id.more_equalizer).setOnClickListener(this);
        view.findViewById(R.id.more_setting).setOnClickListener(this);
        view.findViewById(R.id.more_exit).setOnClickListener(this);
        view.findViewById(R.id.more_betch_edit).setOnClickListener(this);
        TextView sortTextView = (TextView) view.findViewById(R.id.more_sort_by);
        TextView addToPlayListTextView = (TextView) view.findViewById(R.id.more_add_songs);
        // A positive id gets the Add songs row and loses Sort by; any other id, such as 0 or -1,
        // hides Add songs and shows Sort by with an arrow drawable.
        if (musicSet.getId() > 0) {
            addToPlayListTextView.setOnClickListener(this);
            sortTextView.setVisibility(View.GONE);
        } else {
            addToPlayListTextView.setVisibility(View.GONE);
            sortTextView.setCompoundDrawables(null, null, createArrowDrawable(), null);
            sortTextView.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_sort_by:
                // On a phone the sort popup replaces this menu; on a tablet this menu stays open,
                // and showAt places the sort popup to the left of the tapped row.
                if (!ScreenUtils.isTablet(activity)) {
                    popupWindow.dismiss();
                }
                SortMenuPopup sortMenuPopup = new SortMenuPopup(activity);
                sortMenuPopup.showAt(v, anchorView);
                break;
            case R.id.more_equalizer:
                popupWindow.dismiss();
                Intent intent = new Intent(activity, ActivityEqualizer.class);
                activity.startActivity(intent);
                break;
            case R.id.more_setting:
                popupWindow.dismiss();
                intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.more_exit:
                popupWindow.dismiss();
                // The listener's onConfirm exits the whole application.
                ExitDialog.show(activity, new ExitConfirmListener(this));
                break;

            case R.id.more_shuffle_all:
                popupWindow.dismiss();

                if (musicSet != null) {
                    // Tapping shuffle on the set already in the play queue sends a random-next
                    // action instead of starting the set again.
                    if (!musicSet.equals(MyApplication.instance.getPlayQueue().getPlaylist())) {
                        MusicPlayService.playMusicSet(activity, musicSet, null);
                    } else {
                        MusicPlayService.sendAction(activity, MusicPlayService.ACTION_NEXT_WITH_RANDOM);
                    }
                }
                break;
            case R.id.more_betch_edit:
                popupWindow.dismiss();
                Intent editIntent = new Intent(activity, ActivityEdit.class);
                // The set is handed to the edit screen under the "set" extra.
                editIntent.putExtra("set", musicSet);
                activity.startActivity(editIntent);

                break;
            case R.id.more_add_songs:
                // This row exists only for positive ids, and the host activity must be a
                // MainActivity.
                popupWindow.dismiss();
                ((MainActivity) activity).showFragment(AddToListFragment.newInstance(musicSet));
                break;
        }
    }
}
