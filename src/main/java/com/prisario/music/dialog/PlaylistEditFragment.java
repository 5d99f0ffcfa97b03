/*
 * Dialog for naming a playlist. The target argument selects the mode: 1 renames the given set in
 * the database, and any other value creates a new playlist. After creating one, target 2 fills it
 * with the current play queue, and target 3 adds the given song, set or song list. Every
 * successful OK path notifies the service that data changed and then closes the dialog; an empty
 * name or a name that already exists only shows a toast and keeps the dialog open.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;

import java.util.ArrayList;

import samsunge.musicapp.playerpro.appsdev.R;

public final class PlaylistEditFragment extends BaseDialogFragment implements View.OnClickListener {
    private EditText nameEdit;
    private MusicSet playlist;
    private ArrayList musics;
    private int target;
    private MusicItem music;

    public static PlaylistEditFragment newInstance(MusicSet set, MusicItem music, int target) {
        PlaylistEditFragment fragment = new PlaylistEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", set);
        bundle.putSerializable("music", music);
        bundle.putInt("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            playlist = (MusicSet) getArguments().getSerializable("set");
            music = (MusicItem) getArguments().getSerializable("music");
            // newInstance puts no "musics" entry, so through that factory this field stays null.
            musics = (ArrayList) getArguments().getSerializable("musics");
            // A missing target defaults to 0, which creates an empty playlist with no follow-up.
            target = getArguments().getInt("target", 0);
        }
        View contentView = inflater.inflate(com.daasuu.ei.R.layout.notification_media_cancel_action, null);
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        nameEdit = (EditText) contentView.findViewById(R.id.new_playlist_edittext);
        // target 1: rename an existing playlist
        if (1 == target) {
            ((TextView) contentView.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            nameEdit.setText(playlist.getName());
            nameEdit.setSelection(playlist.getName().length());
        }
        return contentView;
    }

    @Override
    public final void onClick(View v) {
        // Stays false unless a target-3 insert reports success, and selects the message shown in
        // the toast.
        boolean added = false;
        switch (v.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                return;
            case R.id.dialog_button_ok:
                // Trimming means an all-space name counts as empty and is rejected.
                String newName = nameEdit.getText().toString().trim();
                if (newName.isEmpty()) {
                    ToastUtils.showToast(this.activity, R.string.equize_edit_input_error);
                    return;
                } else if (MusicDataManager.getInstance().isPlaylistExist(newName)) {
                    ToastUtils.showToast(this.activity, R.string.name_exist);
                    return;
                } else {
                    if (1 == target) {
                        MusicDataManager dataManager = MusicDataManager.getInstance();
                        try {
                            SQLiteDatabase database = dataManager.getDatabase();
                            ContentValues values = new ContentValues();
                            values.put("name", newName);
                            // The new name is written to the playlist row and then to the matching
                            // album_picture rows keyed by the same id, all using one ContentValues
                            // object that is cleared between the two writes.
                            database.update("playlist", values, "_id = ?", new String[]{String.valueOf(this.playlist.getId())});
                            values.clear();
                            values.put("s_name", newName);
                            database.update("album_picture", values, "s_id = ?", new String[]{String.valueOf(this.playlist.getId())});
                            // The in-memory set is renamed only after both database updates
                            // return; an exception is printed, the name is left as it was, and the
                            // flow still continues to notify and dismiss.
                            this.playlist.setName(newName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The manager is closed whether or not the updates succeed.
                            dataManager.close(null);
                        }
                    } else {
                        // A new playlist is created for every target other than 1, including
                        // target 0 and unknown values.
                        MusicSet newSet = MusicDataManager.getInstance().createPlaylist(newName);
                        // target 2: save the current play queue into the new playlist
                        if (2 == target) {
                            MusicDataManager.getInstance().addMusicsToPlaylist(MyApplication.instance.getPlayQueue().getTracks(), newSet);
                            ToastUtils.showToast(this.activity, R.string.equize_save_success);
                        // target 3: add the given music, set or list to the new playlist
                        } else if (3 == target) {
                            // Only the first non-null source is used, checked in the order song,
                            // set, then song list; if all are null, added stays false and the
                            // contains-music toast is shown.
                            if (music != null) {
                                added = MusicDataManager.getInstance().addToPlaylist(music.getId(), newSet.getId());
                            } else if (playlist != null) {
                                added = MusicDataManager.getInstance().addSetToPlaylist(playlist, newSet);
                            } else if (musics != null) {
                                added = MusicDataManager.getInstance().addMusicsToPlaylist(musics, newSet);
                            }
                            ToastUtils.showToast(this.activity, added ? R.string.set_fav_tips : R.string.list_contains_music);
                            // When hosted by ActivityEdit, the hosting activity reloads its data
                            // so the change is visible there.
                            if (this.activity instanceof ActivityEdit) {
                                ((ActivityEdit) this.activity).refreshData();
                            }
                        }
                    }
                    MusicPlayService.notifyDataChanged(this.activity);
                    dismiss();
                    return;
                }
            default:
                return;
        }
    }
}
