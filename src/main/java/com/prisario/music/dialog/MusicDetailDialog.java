/*
 * Fills a read-only panel from the song stored in the arguments by newInstance; onCreateView
 * expects that "music" argument. Each field goes through a format string, and the length is first
 * turned into text by TimeUtils.formatDuration from MusicItem's milliseconds. The single OK button
 * closes the dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.MusicItem;
import com.lb.library.TimeUtils;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Details of one song: title, artist, album, length and file.
 */
public final class MusicDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    public static MusicDetailDialog newInstance(MusicItem music) {
        MusicDetailDialog dialog = new MusicDetailDialog();
        Bundle bundle = new Bundle();
        // Read back under the same key in onCreateView.
        bundle.putSerializable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected boolean isBackKeyEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MusicItem music = (MusicItem) getArguments().getSerializable("music");
        View view = inflater.inflate(R.layout.dialog_music_detail, null);
        ((TextView) view.findViewById(R.id.detail_title)).setText(getString(R.string.detail_title, music.getTitle()));
        ((TextView) view.findViewById(R.id.detail_artist)).setText(getString(R.string.detail_artist, music.getArtist()));
        ((TextView) view.findViewById(R.id.detail_album)).setText(getString(R.string.detail_album, music.getAlbum()));
        ((TextView) view.findViewById(R.id.detail_duration)).setText(
                getString(R.string.detail_duration, TimeUtils.formatDuration(music.getDuration())));
        ((TextView) view.findViewById(R.id.detail_path)).setText(getString(R.string.detail_path, music.getPath()));
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The OK button is the only view wired to this listener, so any click closes the dialog.
        dismiss();
    }
}
