/*
 * Play-queue dialog that lists the app's queue, highlights the current song and shows the play
 * mode with its title. It registers itself as a MusicStateListener while its view exists. Queue,
 * song and mode callbacks update the fields that PlayQueueAdapter reads, then refresh the list and
 * the title. Close, change mode and clear controls are handled in onClick, and a row tap asks the
 * service to play that index.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

import samsunge.musicapp.playerpro.appsdev.R;

public final class PlayQueueFragment extends BaseDialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, MusicStateListener {
    private TextView titleView;
    private ListView listView;
    private MusicQueue queue;
    private ImageView modeView;
    private String modeTitle;
    private PlayQueueAdapter adapter;
    /**
     * Read directly by PlayQueueAdapter; it is replaced with the queue's track list on each queue
     * change.
     */
    ArrayList musicList;
    MusicItem currentMusic;

    public static PlayQueueFragment newInstance() {
        return new PlayQueueFragment();
    }

    private void scrollToCurrent() {
        // A position of -1 (song not in the list) and a position of 0 (already at the top) both
        // leave the list where it is.
        if (!(this.currentMusic == null || this.musicList == null)) {
            int position = this.musicList.indexOf(this.currentMusic);
            if (position > 0) {
                this.listView.setSelection(position);
            }
        }
    }

    private void updateTitle() {
        // A nonzero mode value appends the track count from the adapter to the mode title, so the
        // adapter must be created before this runs.
        if (this.queue.getPlayMode().getModeValue() != 0) {
            this.titleView.setText(this.modeTitle + " " + getString(R.string.music_queue, this.adapter.getCount()));
        } else {
            this.titleView.setText(this.modeTitle);
        }
    }

    @Override
    protected final boolean isBackKeyEnabled() {
        return true;
    }

    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(com.daasuu.ei.R.layout.notification_template_big_media, null);
        this.listView = (ListView) contentView.findViewById(R.id.current_list_listview);
        this.titleView = (TextView) contentView.findViewById(R.id.current_list_title);
        this.modeView = (ImageView) contentView.findViewById(R.id.current_list_mode);
        this.queue = MyApplication.instance.getPlayQueue();
        this.musicList = this.queue.getTracks();
        this.currentMusic = this.queue.getCurrent();
        // The adapter is created before onPlayModeChanged below because updateTitle reads its
        // count.
        this.adapter = new PlayQueueAdapter(this);
        this.listView.setAdapter(this.adapter);
        onPlayModeChanged();
        contentView.findViewById(R.id.current_list_close).setOnClickListener(this);
        contentView.findViewById(R.id.current_list_delete).setOnClickListener(this);
        this.modeView.setOnClickListener(this);
        this.listView.setOnItemClickListener(this);
        scrollToCurrent();
        // Registered here and removed in onDestroyView(), so callbacks stop once the view is gone.
        MyApplication.instance.listeners.add(this);
        return contentView;
    }

    @Override
	public final void onMusicChanged(MusicItem music) {
        // Only the highlight changes here, so rebinding the visible rows is enough; the list is
        // not reloaded.
        this.currentMusic = music;
        this.adapter.notifyDataSetChanged();
    }

    @Override
	public final void onPlayProgress(int progress) {
    }

    @Override
	public final void onPlayStateChanged(boolean isPlaying) {
    }

    @Override
	public final void onQueueChanged() {
        // The list is fetched again before notifying, and the title is updated afterwards so it
        // reflects the new count.
        this.musicList = this.queue.getTracks();
        this.adapter.notifyDataSetChanged();
        scrollToCurrent();
        updateTitle();
    }

    @Override
	public final void onMusicStateChanged() {
    }

    @Override
	public final void onDataUpdated() {
    }

    @Override
	public final void onDestroyView() {
        MyApplication.instance.listeners.remove(this);
        super.onDestroyView();
    }

    @Override
	public final void onPlayModeChanged() {
        this.modeView.setImageResource(this.queue.getPlayMode().getModeIcon());
        this.modeTitle = this.activity.getString(this.queue.getPlayMode().getModeTitle());
        updateTitle();
    }

    @Override
	public final void onSettingsChanged() {
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.current_list_close:
                dismiss();
                return;
            case R.id.current_list_mode:
                // The mode is only requested here; the icon and title change when the
                // onPlayModeChanged callback arrives.
                MusicPlayService.sendAction(this.activity, MusicPlayService.ACTION_CHANGE_MODE);
                return;
            case R.id.current_list_delete:
                // Opens the confirmation in mode 3 through the child fragment manager.
                ConfirmDialogFragment.newInstanceForMode(3).show(getChildFragmentManager(), null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row position is passed as the queue index, which relies on musicList matching the
        // queue's track order.
        MusicPlayService.playAtIndex(this.activity, position);
    }
}
