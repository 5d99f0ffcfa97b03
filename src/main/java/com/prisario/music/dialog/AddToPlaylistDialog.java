/*
 * Each factory stores its one value under its own key; onCreateView reads all three keys back,
 * leaving the unused two null, and loads the playlists that the rows show. A click dismisses
 * first, then either hands the songs to the new-playlist editor or adds them to the chosen
 * playlist, shows whether anything was added, refreshes an open edit screen and tells the play
 * service the library changed.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Adds a song, the songs of a set or a list of songs to a playlist: the first row makes a new
 * playlist (PlaylistEditFragment, target 3), the others are the playlists, favourites first.
 */
public final class AddToPlaylistDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private MusicItem music;
    private MusicSet set;
    private ArrayList<MusicItem> musics;
    private ArrayList<MusicSet> playlists;

    public static AddToPlaylistDialog newInstance(MusicItem music) {
        return newInstance("music", music);
    }

    public static AddToPlaylistDialog newInstance(MusicSet set) {
        return newInstance("set", set);
    }

    public static AddToPlaylistDialog newInstance(ArrayList<MusicItem> musics) {
        return newInstance("musics", musics);
    }

    /**
     * The key decides which one field will be non-null; onItemClick checks music first, then the
     * set, then the list.
     */
    private static AddToPlaylistDialog newInstance(String key, Serializable value) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected boolean isBackKeyEnabled() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        music = (MusicItem) getArguments().getSerializable("music");
        set = (MusicSet) getArguments().getSerializable("set");
        musics = (ArrayList<MusicItem>) getArguments().getSerializable("musics");
        // Kept in a field so that a clicked row maps back to its playlist by index.
        playlists = MusicDataManager.getInstance().getPlaylists(true);
        ArrayList<String> names = new ArrayList<String>();
        // Row 0 is the new-playlist entry, so every playlist sits one row below its index.
        names.add(getString(R.string.playlist_new));
        for (MusicSet playlist : playlists) {
            names.add(playlist.getName());
        }
        View view = inflater.inflate(R.layout.dialog_add_to, null);
        ListView listView = (ListView) view.findViewById(R.id.add_to_list);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_add_to, names));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (position == 0) {
            PlaylistEditFragment fragment = PlaylistEditFragment.newInstance(set, music, 3);
            // newInstance takes only a set and a song, so the list goes into the editor's
            // arguments afterwards; it stays null when the dialog was made for one song or one
            // set.
            fragment.getArguments().putSerializable("musics", musics);
            fragment.show(getFragmentManager(), null);
            return;
        }
        // Row 1 is the first playlist, index 0.
        MusicSet playlist = playlists.get(position - 1);
        MusicDataManager dataManager = MusicDataManager.getInstance();
        boolean added;
        if (music != null) {
            added = dataManager.addToPlaylist(music.getId(), playlist.getId());
        } else if (set != null) {
            added = dataManager.addSetToPlaylist(set, playlist);
        } else {
            added = dataManager.addMusicsToPlaylist(musics, playlist);
        }
        // When addition reports false, the other message is shown instead of the added one.
        ToastUtils.showToast(activity, added ? R.string.set_fav_tips : R.string.list_contains_music);
        if (activity instanceof ActivityEdit) {
            ((ActivityEdit) activity).refreshData();
        }
        // The play service passes the change on, so open screens reload their lists.
        MusicPlayService.notifyDataChanged(activity);
    }
}
