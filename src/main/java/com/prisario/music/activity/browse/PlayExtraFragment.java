/*
 * Shows the play queue as a reorderable list under a header reading the now-playing text plus
 * "(index/count)". It also offers buttons to go back, to save the queue as a playlist and to clear
 * the queue. PlayListAdapter receives the queue's tracks in onQueueChanged, and rows are dragged
 * through the ItemTouchHelper built here, which PlayListHolder starts from its album image. The
 * adapter and holders reach back into this fragment's package-private fields for the skin, the
 * header view and the drag helper.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.PlaylistEditFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtil;

import samsunge.musicapp.playerpro.appsdev.R;

public class PlayExtraFragment extends BaseFragment implements OnClickListener {

	/**
	 * Package-private so PlayListAdapter and PlayListHolder can read and update them.
	 */
	PlayListAdapter adapter;
	TextView nowPlayingView;
	String nowPlayingText;
	private View emptyView;
	ItemTouchHelper itemTouchHelper;
	/**
	 * Taken when the fragment object is created; the adapter and holders use it for row and state
	 * colours.
	 */
	SkinDrawables skin = MyApplication.instance.skin;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_play_extra, null);

		emptyView = contentView.findViewById(R.id.layout_list_empty);

		// Base header text; each update appends "(index/count)" to it.
		nowPlayingText = activity.getString(R.string.now_playing);
		nowPlayingView = (TextView) contentView
				.findViewById(R.id.music_play_now_playing);
		contentView.findViewById(R.id.music_play_clear).setOnClickListener(this);
		contentView.findViewById(R.id.music_play_save).setOnClickListener(this);
		contentView.findViewById(R.id.music_play_back).setOnClickListener(this);
		MusicRecyclerView recyclerView = (MusicRecyclerView) contentView
				.findViewById(R.id.recyclerview);
		// The same empty view is skinned on the next line.
		recyclerView.setEmptyView(emptyView);
		applyEmptyViewSkin(emptyView, skin);

		adapter = new PlayListAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(adapter);

		// Long-press drag is turned off, so a drag starts only when PlayListHolder's touch handler
		// calls startDrag on this helper.
		DragCallback callback = new DragCallback(null);
		callback.disableLongPressDrag();
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		View titleLayout = contentView.findViewById(R.id.main_title_layout);
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		// The title bar fades from dark at the top to transparent below.
		ViewUtil.setBackground(
				titleLayout,
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						0xCC000000, Color.TRANSPARENT }));

		// Fills the list and header once at creation, since queue callbacks fire only on later
		// changes.
		onQueueChanged();
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_back:
			activity.onBackPressed();
			break;
		case R.id.music_play_save:
			PlaylistEditFragment.newInstance(null, null, 2).show(getFragmentManager(), null);
			break;
		case R.id.music_play_clear:
			// Clearing is not done here; the button only opens a confirmation dialog.
			ConfirmDialogFragment.newInstanceForMode(3).show(getFragmentManager(), null);
			break;
		default:
		}
	}

	@Override
	public final void onMusicChanged(MusicItem music) {
		if (music != null) {
			// A full redraw moves the highlight to the row at the new queue index.
			adapter.notifyDataSetChanged();
			int count = adapter.getItemCount();
            // The header index is 1-based and an empty queue reads (0/0); with index 2 in a
            // 5-track queue it reads (3/5).
            int index = count == 0 ? 0 : MyApplication.instance.getPlayQueue().getIndex() + 1;
			nowPlayingView.setText(nowPlayingText + "(" + index + "/" + count
					+ ")");
		}
	}

	@Override
	public final void onQueueChanged() {
		// The adapter holds a copy of the queue's tracks; onItemMove swaps it and has the service swap the queue.
		adapter.setPlayList(MyApplication.instance.getPlayQueue().getTracks());
		int count = adapter.getItemCount();
		int index = count == 0 ? 0 : MyApplication.instance.getPlayQueue().getIndex() + 1;
		nowPlayingView.setText(nowPlayingText + "(" + index + "/" + count + ")");
	}
}
