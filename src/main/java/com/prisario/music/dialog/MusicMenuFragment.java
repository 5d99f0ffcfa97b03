/*
 * Shows the per-song action menu as a dialog. The song and the set it is listed in arrive as
 * serialized arguments. A three-column grid of six actions is built from MenuItem entries, and a
 * tap dispatches on the tapped view's id, which MenuAdapter sets to the entry's title resource.
 * The set id is checked twice: once to choose whether the last entry removes the song or deletes
 * its file, and again inside the remove action to choose how the song is removed.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.operation.MusicPlayOperation;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.RingtoneUtils;
import com.lb.library.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * The song field is package-visible because DetailClickListener reads it to open the detail
 * dialog.
 */
public final class MusicMenuFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    MusicItem music;
    private MusicSet set;

    public static MusicMenuFragment newInstance(MusicItem music, MusicSet set) {
        MusicMenuFragment fragment = new MusicMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        bundle.putSerializable("set", set);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final boolean isBackKeyEnabled() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            music = (MusicItem) getArguments().getSerializable("music");
            set = (MusicSet) getArguments().getSerializable("set");
        }
        View contentView = inflater.inflate(com.daasuu.ei.R.layout.abc_search_dropdown_item_icons_2line, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.music_menu_grid);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new MenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
        arrayList.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
        arrayList.add(new MenuItem(R.string.dlg_ringtone, R.drawable.ic_menu_ringtone));
        arrayList.add(new MenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
        arrayList.add(new MenuItem(R.string.dlg_share_music, R.drawable.ic_menu_share));
        // Only set id -2 or a positive id gets the remove entry; for example, id 5 yields remove,
        // while id 0 or -1 yields delete file.
        if (this.set.getId() == -2 || this.set.getId() > 0) {
            arrayList.add(new MenuItem(R.string.dlg_remove, R.drawable.ic_menu_remove));
        } else {
            arrayList.add(new MenuItem(R.string.dlg_delete_file, R.drawable.ic_menu_remove));
        }
        // Six entries in three columns give two full rows.
        gridView.setNumColumns(3);
        gridView.setAdapter(new MenuAdapter(this, inflater, arrayList));
        gridView.setOnItemClickListener(this);
        ((TextView) contentView.findViewById(R.id.music_menu_title)).setText(this.music.getTitle());
        // The detail control sits outside the grid, so it needs its own listener instead of going
        // through onItemClick.
        contentView.findViewById(R.id.music_menu_detail).setOnClickListener(new DetailClickListener(this));
        setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return contentView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // The menu closes before any action runs, so each follow-up dialog or toast appears
        // without the menu behind it.
        dismiss();
        // Each menu item view carries its title string resource as its id
        switch (v.getId()) {
            case R.string.operation_enqueue:
                MusicPlayService.enqueue(this.activity, this.music);
                return;
            case R.string.add_to:
                AddToPlaylistDialog.newInstance(this.music).show(getFragmentManager(), null);
                return;
            case R.string.dlg_ringtone:
                // The toast reports the boolean result of setting the ringtone by song id.
                boolean success = RingtoneUtils.setRingtone(this.activity, this.music.getId());
                ToastUtils.showToast(this.activity, success ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
                return;
            case R.string.dlg_manage_artwork:
                // The operation is built from the song id, with album and artist copied on the
                // next lines, and is then handed to the artwork dialog.
                MusicPlayOperation operation = new MusicPlayOperation(0, this.music.getId(), "");
                operation.album = this.music.getAlbum();
                operation.artist = this.music.getArtist();
                ManageArtworkDialog.newInstance(operation).show(getFragmentManager(), null);
                return;
            case R.string.dlg_share_music:
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The share intent carries a file Uri made from the song's path and is typed as
                // any audio.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.music.getPath())));
                intent.setType("audio/*");
                startActivity(Intent.createChooser(intent, getString(R.string.dlg_share_music)));
                return;
            case R.string.dlg_song_detail:
                MusicDetailDialog.newInstance(this.music).show(getFragmentManager(), null);
                return;
            case R.string.dlg_delete_file:
                ConfirmDialogFragment.newInstanceForMusic(this.music).show(getFragmentManager(), null);
                return;
            case R.string.dlg_remove:
                // Set id -2 resets the song's play info with 0L and -1 rather than removing it
                // from a playlist; positive ids remove the song from that playlist.
                if (this.set.getId() == -2) {
                    MusicDataManager.getInstance().updatePlayInfo(this.music.getId(), 0L, -1);
                } else if (this.set.getId() > 0) {
                    MusicDataManager.getInstance().removeFromPlaylist(this.music.getId(), this.set.getId());
                    // For playlist 1, removing the song that is currently playing also sends
                    // ACTION_UPDATE_MUSIC to the service.
                    if (this.set.getId() == 1 && this.music.equals(MyApplication.instance.getPlayQueue().getCurrent())) {
                        MusicPlayService.sendAction(this.activity, MusicPlayService.ACTION_UPDATE_MUSIC, null);
                    }
                }
                // Runs after either remove branch so that listeners reload their data.
                MusicPlayService.notifyDataChanged(this.activity);
                return;
            default:
                return;
        }
    }
}
