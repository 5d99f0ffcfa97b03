/*
 * onCreate reads the set, wires the title-bar buttons and the list, then calls refreshData, which
 * fills musics. The checked set stays a subset of musics: items only enter it from musics, and
 * retainAll trims it on every reload. Every change to the checks goes through showChecked, which
 * rewrites the count and redraws the rows. The adapter reads checked when binding, so recycled
 * rows show the right box. Adding and deleting each hand a fresh list of the checked songs to a
 * dialog fragment.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.skin.SkinDrawables;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Batch edit of a set's songs (extra "set"): the songs with check marks, and the checked ones
 * added to a playlist or deleted. refreshData reloads the songs after a change.
 */
public class ActivityEdit extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MusicSet set;
    private final ArrayList<MusicItem> musics = new ArrayList<MusicItem>();
    /**
     * A HashSet, so check marks follow MusicItem's equals and hashCode, and retainAll matches
     * reloaded items by equality, not identity.
     */
    private final HashSet<MusicItem> checked = new HashSet<MusicItem>();
    private TextView countView;
    private MusicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        set = (MusicSet) getIntent().getSerializableExtra("set");
        View titleBar = findViewById(R.id.edit_title_bar);
        titleBar.setBackgroundColor(MyApplication.instance.skin.getHighlightColor());
        setActionBarHeight(titleBar);
        countView = (TextView) findViewById(R.id.edit_count);
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_select_all).setOnClickListener(this);
        findViewById(R.id.edit_add_to).setOnClickListener(this);
        findViewById(R.id.edit_delete).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.edit_list);
        adapter = new MusicAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshData();
    }

    /** Reloads the set's songs; songs that left it lose their check mark. */
    public void refreshData() {
        musics.clear();
        musics.addAll(MusicDataManager.getInstance().getMusicList(set));
        // Without this, songs removed from the set would stay counted and would be passed to add
        // or delete.
        checked.retainAll(musics);
        showChecked();
    }

    private void showChecked() {
        countView.setText(getString(R.string.edit_selected, checked.size()));
        adapter.notifyDataSetChanged();
    }

    /** The checked songs in the order of the list. */
    private ArrayList<MusicItem> getCheckedMusics() {
        ArrayList<MusicItem> list = new ArrayList<MusicItem>();
        for (MusicItem music : musics) {
            if (checked.contains(music)) {
                list.add(music);
            }
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MusicItem music = musics.get(position);
        // remove returns false when the song was not checked, so the same click toggles either
        // way.
        if (!checked.remove(music)) {
            checked.add(music);
        }
        showChecked();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_back) {
            finish();
        } else if (id == R.id.edit_select_all) {
            // Because checked stays within musics, equal sizes mean every song is checked, and the
            // tap clears them all; an empty list also takes the clear branch.
            if (checked.size() == musics.size()) {
                checked.clear();
            } else {
                checked.addAll(musics);
            }
            showChecked();
        } else if (checked.isEmpty()) {
            ToastUtils.showToast(this, R.string.edit_select_first);
        } else if (id == R.id.edit_add_to) {
            // getCheckedMusics builds a new list, so later check changes do not alter what the
            // dialog received.
            AddToPlaylistDialog.newInstance(getCheckedMusics()).show(getSupportFragmentManager(), null);
        } else if (id == R.id.edit_delete) {
            ConfirmDialogFragment.newInstanceForMusics(getCheckedMusics()).show(getSupportFragmentManager(), null);
        }
    }

    private final class MusicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return musics.size();
        }

        @Override
        public Object getItem(int position) {
            return musics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is rebound fully, including its check box, so it never shows another
            // song's state.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_edit_music, parent, false);
            MusicItem music = musics.get(position);
            // Skin colours are read on each bind, so notifyDataSetChanged picks up a changed skin.
            SkinDrawables skin = MyApplication.instance.skin;
            TextView title = (TextView) view.findViewById(R.id.edit_music_title);
            title.setText(music.getTitle());
            title.setTextColor(skin.getTitleColor());
            TextView artist = (TextView) view.findViewById(R.id.edit_music_artist);
            artist.setText(music.getArtist());
            artist.setTextColor(skin.getSecondaryColor());
            ((CheckBox) view.findViewById(R.id.edit_music_check)).setChecked(checked.contains(music));
            return view;
        }
    }
}
