/*
 * Reads the song from its arguments, builds the list, and starts a background search with
 * LrcLoader.findLrcFiles whose result comes back on the main looper. The result fills the files
 * list and the adapter in the same order, so a clicked row's position picks its file. A click
 * binds that file's path to the song with LrcLoader.bind, asks every registered LrcFragment
 * listener to refreshLrc, and closes the dialog; the cancel button only closes it.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.LrcFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.widget.BackgroundTasks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Lists the lyric files found for a song; the one chosen becomes the song's lyrics, and the lyric
 * pages showing it read them again.
 */
public final class LrcSearchDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private MusicItem music;
    /**
     * Kept parallel to the adapter rows, so onItemClick can index it by the row position.
     */
    private final List<File> files = new ArrayList<File>();
    private ArrayAdapter<String> adapter;
    private TextView stateView;

    public static LrcSearchDialog newInstance(MusicItem music) {
        LrcSearchDialog dialog = new LrcSearchDialog();
        Bundle args = new Bundle();
        args.putSerializable("music", music);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected boolean isBackKeyEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before search() runs, because the background runnable and onItemClick both use this
        // song.
        music = (MusicItem) getArguments().getSerializable("music");
        View contentView = inflater.inflate(R.layout.dialog_lrc_search, null);
        ((TextView) contentView.findViewById(R.id.lrc_search_music)).setText(music.getTitle());
        stateView = (TextView) contentView.findViewById(R.id.lrc_search_state);
        ListView listView = (ListView) contentView.findViewById(R.id.lrc_search_list);
        adapter = new ArrayAdapter<String>(activity, R.layout.dialog_lrc_search_item, R.id.lrc_search_item_name);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        contentView.findViewById(R.id.lrc_search_cancel).setOnClickListener(this);
        // Started only after the adapter and stateView exist, since showFiles writes to both.
        search();
        return contentView;
    }

    private void search() {
        stateView.setText(R.string.lrc_searching);
        stateView.setVisibility(View.VISIBLE);
        // Built on the main looper so that showFiles changes the views on the UI thread rather
        // than the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                final List<File> found = LrcLoader.findLrcFiles(MyApplication.instance, music);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may be dismissed before the search ends; the result is then
                        // dropped and no view is touched.
                        if (isAdded()) {
                            showFiles(found);
                        }
                    }
                });
            }
        });
    }

    private void showFiles(List<File> found) {
        // Cleared first so that a second call replaces the rows instead of adding to them.
        files.clear();
        files.addAll(found);
        adapter.clear();
        for (File file : found) {
            // Each row has two lines, the file name and then its folder, e.g. "a.lrc" in "/x"
            // shows "a.lrc\n/x".
            adapter.add(file.getName() + "\n" + file.getParent());
        }
        // With nothing found the state text stays visible with the empty message; otherwise it is
        // hidden.
        if (found.isEmpty()) {
            stateView.setText(R.string.lrc_search_empty);
        } else {
            stateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LrcLoader.bind(music, files.get(position).getAbsolutePath());
        // Iterates over a copy, so a listener that registers or unregisters during refreshLrc
        // cannot cause a ConcurrentModificationException.
        for (MusicStateListener listener : new ArrayList<MusicStateListener>(MyApplication.instance.listeners)) {
            if (listener instanceof LrcFragment) {
                ((LrcFragment) listener).refreshLrc();
            }
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
