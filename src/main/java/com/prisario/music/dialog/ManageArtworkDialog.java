/*
 * Shows the name of what the artwork belongs to, with a pick button and a reset button. Pick opens
 * an ACTION_GET_CONTENT image chooser; the answer arrives in onActivityResult, which turns the URI
 * into a file path with FileUtils.getPath, stores it and closes. Reset stores null, which removes
 * the row. Both paths end with MusicPlayService.notifyDataChanged so that other parts reload, and
 * savePicture deletes before inserting, so each pick replaces the earlier picture for the same
 * key.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.operation.MusicPlayOperation;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.FileUtils;
import com.lb.library.ToastUtils;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Artwork of a song or a set: pick a picture, or go back to the default one. The picture's path
 * is kept in album_picture under the set's id and name; a song's picture is its album's (set -5,
 * the album's name), which is where AlbumArtLoader looks for it.
 */
public final class ManageArtworkDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Checked in onActivityResult so that results of other requests are ignored.
     */
    private static final int REQUEST_PICTURE = 1;
    /** Set id of the album sets. */
    private static final int ALBUM_SET = -5;

    /**
     * Set in onCreateView; onClick and savePicture both depend on it being read first.
     */
    private MusicPlayOperation operation;

    public static ManageArtworkDialog newInstance(MusicPlayOperation operation) {
        ManageArtworkDialog dialog = new ManageArtworkDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("operation", operation);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected boolean isBackKeyEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        operation = (MusicPlayOperation) getArguments().getSerializable("operation");
        View view = inflater.inflate(R.layout.dialog_manage_artwork, null);
        // Type 0 is a song, named by its album; otherwise the title is shown, or the artist when
        // the title is null or empty, e.g. title "" and artist "X" shows "X".
        String name = operation.type == 0 ? operation.album
                : operation.title != null && !operation.title.isEmpty() ? operation.title : operation.artist;
        ((TextView) view.findViewById(R.id.artwork_title)).setText(name);
        view.findViewById(R.id.artwork_pick).setOnClickListener(this);
        view.findViewById(R.id.artwork_reset).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.artwork_pick) {
            // The dialog stays open until the picture comes back to onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICTURE);
        } else {
            savePicture(null);
            MusicPlayService.notifyDataChanged(activity);
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser or a foreign request leaves the dialog open and saves nothing.
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = FileUtils.getPath(activity, data.getData());
        // When the URI gives no file path, only a toast is shown and the dialog stays open.
        if (path == null) {
            ToastUtils.showToast(activity, R.string.artwork_unreadable);
            return;
        }
        savePicture(path);
        ToastUtils.showToast(activity, R.string.artwork_saved);
        MusicPlayService.notifyDataChanged(activity);
        dismiss();
    }

    /** Keeps the picture for the song's album or the set; null forgets it. */
    private void savePicture(String path) {
        // A song on album "Blue" is stored under (-5, "Blue"), so every song on that album shares
        // the picture; any other type uses its own id and name.
        int setId = operation.type == 0 ? ALBUM_SET : operation.musicId;
        String setName = operation.type == 0 ? operation.album : operation.name;
        String[] whereArgs = new String[]{String.valueOf(setId), setName};
        MusicDataManager dataManager = MusicDataManager.getInstance();
        try {
            SQLiteDatabase database = dataManager.getDatabase();
            // The delete comes first so that a new pick does not leave a second row; for a reset
            // it is the whole change.
            database.delete("album_picture", "s_id = ? and s_name = ?", whereArgs);
            if (path != null) {
                ContentValues values = new ContentValues();
                values.put("s_id", setId);
                values.put("s_name", setName);
                values.put("path", path);
                database.insert("album_picture", null, values);
            }
        } finally {
            dataManager.close(null);
        }
    }
}
