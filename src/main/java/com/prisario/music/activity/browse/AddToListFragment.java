/*
 * Lets the user tick songs from the whole library and add them to one playlist. onCreateView reads
 * the playlist from the arguments and builds the list and title bar. It then either restores the
 * ticked songs from ObjectStore after a state save, or starts fresh through reloadData.
 * selectedSongs and originalSongs are shared with SelectableSongAdapter and SaveThread, which both
 * receive this fragment. updateSelection keeps the select-all button and the count text in step
 * with those lists. Saving shows a progress dialog and runs on a SaveThread; onSaveFinished closes
 * the dialog and leaves the screen.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.util.ObjectStore;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.SelectorUtils;
import com.lb.library.ViewUtil;
import com.lb.library.progress.ProgressDialog;

import java.util.ArrayList;

import samsunge.musicapp.playerpro.appsdev.R;

public final class AddToListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Target set, read from the "set" argument in onCreateView, so it is null before the view is
     * created.
     */
    com.prisario.music.entity.MusicSet playlist;
    /**
     * Songs the user has ticked; package-visible so helpers given this fragment can reach it.
     */
    final ArrayList selectedSongs = new ArrayList();
    /**
     * Songs already in the playlist when the data was loaded; select-all leaves them out and
     * updateSelection counts them.
     */
    final ArrayList originalSongs = new ArrayList();
    private MusicRecyclerView recyclerView;
    private SelectableSongAdapter adapter;
    private View titleLayout;
    private View emptyView;
    private TextView tipText;
    private ImageView selectAllButton;
    private TextView saveButton;
    /**
     * Replaced in applySkin, so it tracks the application skin after a theme change.
     */
    com.prisario.music.model.skin.SkinDrawables skin;

    public AddToListFragment() {
        this.skin = MyApplication.instance.skin;
    }

    /**
     * Stores the playlist as a Serializable under "set", the key onCreateView reads back.
     */
    public static AddToListFragment newInstance(com.prisario.music.entity.MusicSet playlist) {
        AddToListFragment fragment = new AddToListFragment();
        Bundle args = new Bundle();
        args.putSerializable("set", playlist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            this.playlist = (com.prisario.music.entity.MusicSet) arg.getSerializable("set");
        }
        // With no "set" argument the fragment still runs against a placeholder set with id -1, so
        // the later getName() and getMusicList calls always have a set to work on.
        if (this.playlist == null) {
            this.playlist = new com.prisario.music.entity.MusicSet(-1);
        }
        // Inflated with a null parent, so the layout params of the XML root are not applied by
        // this call.
        View contentView = inflater.inflate(com.daasuu.ei.R.layout.select_dialog_multichoice_material, null);
        this.emptyView = contentView.findViewById(R.id.layout_list_empty);
        this.recyclerView = (MusicRecyclerView) contentView.findViewById(R.id.recyclerview);
        this.recyclerView.setEmptyView(contentView.findViewById(R.id.layout_list_empty));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the fragment itself so it can read and change the selection lists.
        this.adapter = new SelectableSongAdapter(this, inflater);
        this.recyclerView.setAdapter(this.adapter);
        this.titleLayout = contentView.findViewById(R.id.main_title_layout);
        this.titleLayout.findViewById(R.id.main_info_back).setOnClickListener(this);
        this.tipText = (TextView) this.titleLayout.findViewById(R.id.main_info_tip);
        ((TextView) this.titleLayout.findViewById(R.id.main_info_title)).setText(this.activity.getString(R.string.add_to) + " " + this.playlist.getName());
        this.selectAllButton = (ImageView) this.titleLayout.findViewById(R.id.main_info_selectall);
        this.selectAllButton.setOnClickListener(this);
        this.saveButton = (TextView) contentView.findViewById(R.id.main_info_save);
        this.saveButton.setOnClickListener(this);
        ((MainActivity) this.activity).setActionBarHeight(this.titleLayout);
        if (savedInstanceState != null) {
            // Restore the selection kept in memory when the state was saved
            this.selectedSongs.clear();
            // The selection comes back from ObjectStore under the same key that onSaveInstanceState stores it
            // under, so the two keys must stay in step.
            this.selectedSongs.addAll((ArrayList) ObjectStore.get("FragmentAddToList_select"));
            // Only the selection is restored; the playlist contents and the library list are
            // loaded again from MusicDataManager.
            this.originalSongs.clear();
            this.originalSongs.addAll(MusicDataManager.getInstance().getMusicList(this.playlist));
            // The adapter lists every song in the library, built from the all-music set.
            this.adapter.setSongs(MusicDataManager.getInstance().getMusicList(com.prisario.music.entity.MusicSet.createAllMusicSet()));
            // Runs after both lists and the adapter are filled, so the count and select-all state
            // match the restored data.
            updateSelection();
        } else {
            reloadData();
        }
        applySkin();
        return contentView;
    }

    @Override
    public final void reloadData() {
        // Any reload drops the current selection and starts from the playlist's present contents.
        this.selectedSongs.clear();
        this.originalSongs.clear();
        this.originalSongs.addAll(MusicDataManager.getInstance().getMusicList(this.playlist));
        this.adapter.setSongs(MusicDataManager.getInstance().getMusicList(com.prisario.music.entity.MusicSet.createAllMusicSet()));
        updateSelection();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection is kept in ObjectStore rather than in the Bundle, under the key
        // onCreateView reads.
        ObjectStore.put("FragmentAddToList_select", this.selectedSongs);
    }

    @Override
    public final void applySkin() {
        // Re-reads the application skin so a skin change after creation is picked up.
        this.skin = MyApplication.instance.skin;
        this.titleLayout.setBackgroundColor(this.skin.getHighlightColor());
        this.selectAllButton.setImageDrawable(this.skin.createCheckDrawable(this.activity));
        // Rebinds every row so the rows pick up the new skin.
        this.adapter.notifyDataSetChanged();
        // Translucent white selector for the save button
        ViewUtil.setBackground(this.saveButton, SelectorUtils.createStateDrawable(452984831, 234881023));
        applyEmptyViewSkin(this.emptyView, this.skin);
    }

    @Override
    public final void onDestroyView() {
        // Closes a progress dialog that is still showing when the view goes away, such as during a
        // save.
        ProgressDialog.dismiss(this.activity);
        super.onDestroyView();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_info_back:
                ((MainActivity) this.activity).goBack();
                return;
            case R.id.main_info_selectall:
                // The button's state flips first, and the selection is then rebuilt from the new
                // state. For example, with 10 library songs and 3 already in the playlist,
                // selecting picks 7; a second tap clears all.
                v.setSelected(!v.isSelected());
                this.selectedSongs.clear();
                if (v.isSelected()) {
                    // Select every song that is not yet in the playlist
                    this.selectedSongs.addAll(this.adapter.songs);
                    this.selectedSongs.removeAll(this.originalSongs);
                }
                this.adapter.notifyDataSetChanged();
                updateSelection();
                return;
            case R.id.main_info_save:
                // The dialog stays up until onSaveFinished or onDestroyView dismisses it.
                ProgressDialog.show(this.activity, this.activity.getString(R.string.loading));
                new SaveThread(this).start();
                return;
            default:
                return;
        }
    }

    /** The songs are saved: the progress dialog closes and the screen leaves. */
    final void onSaveFinished() {
        ProgressDialog.dismiss(this.activity);
        ((MainActivity) this.activity).goBack();
    }

    /**
     * Everything counts as selected when the selection is non-empty and ticked plus original songs
     * equal the row count. For example, with 10 rows and 3 originals, 7 ticked gives true and 6
     * gives false. If all 10 are already in the playlist, the empty selection keeps it false.
     */
    final void updateSelection() {
        boolean allSelected;
        if (this.selectedSongs.isEmpty() || this.selectedSongs.size() + this.originalSongs.size() != this.adapter.getItemCount()) {
            allSelected = false;
        } else {
            allSelected = true;
        }
        this.selectAllButton.setSelected(allSelected);
        // The tip shows the number of ticked songs through the select_musics format string.
        this.tipText.setText(getString(R.string.select_musics, Integer.valueOf(this.selectedSongs.size())));
    }
}
