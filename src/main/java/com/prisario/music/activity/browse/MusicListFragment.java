/*
 * Shows the tracks of one music set in a vertical list, highlights the playing track when that set
 * is the play queue's playlist, and lets real playlists be reordered by dragging. The set comes
 * from the "set" argument, falling back to a default set. reloadData hands the fragment to
 * BackgroundTasks; loadData fetches the list from MusicDataManager and onDataLoaded gives it to
 * the adapter. The set id chooses behaviour: ids above zero get the add button and drag support,
 * -4 hides the title bar, -6 treats the name as a file path, and -2 reloads shortly after every
 * track change.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MoreMenuPopup;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.util.DefaultSetProvider;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.BackgroundTasks;

import java.io.File;
import java.util.ArrayList;

import samsunge.musicapp.playerpro.appsdev.R;

public final class MusicListFragment extends BaseFragment implements View.OnClickListener {

	private SongListAdapter adapter;
	/**
	 * Read by the row holders and the sort save task as well as here.
	 */
	MusicSet musicSet;
	private View titleLayout;
	/**
	 * True while this set equals the play queue's playlist; the adapter only draws a highlight
	 * when it is set.
	 */
	boolean isCurrentSet;

	/**
	 * The set is stored as a Serializable argument so the fragment can be recreated with the same
	 * set.
	 */
	public static MusicListFragment newInstance(MusicSet musicSet) {
		MusicListFragment fragment = new MusicListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", musicSet);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		musicSet = null;
		if (bundle != null) {
			musicSet = (MusicSet) bundle.getSerializable("set");
		}
		if (musicSet == null) {
			musicSet = DefaultSetProvider.getDefaultSet(activity);
		}

		View rootView = inflater.inflate(R.layout.fragment_music, null);
		emptyLayout = rootView.findViewById(R.id.layout_list_empty);
		// Only sets with a positive id can have tracks added, so only they show the empty view's
		// add button.
		if (musicSet.getId() > 0) {
			View addView = emptyLayout.findViewById(R.id.empty_button);
			addView.setVisibility(View.VISIBLE);
			addView.setOnClickListener(this);
		}

		recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyLayout);
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter = new SongListAdapter(this, inflater));

		// only real playlists can be reordered by dragging
		if (musicSet.getId() > 0) {
			new androidx.recyclerview.widget.ItemTouchHelper(new DragCallback(new DragAlwaysEnabled(this))).attachToRecyclerView(recyclerView);
		}

		titleLayout = rootView.findViewById(R.id.main_title_layout);
		if (musicSet.getId() == -4) {
			titleLayout.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
		} else {
			titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
			titleLayout.findViewById(R.id.music_search).setOnClickListener(this);
			titleLayout.findViewById(R.id.music_more).setOnClickListener(this);

			TextView titleView = (TextView) titleLayout.findViewById(R.id.music_title);
			// For this set the name holds a path, so only its last segment is shown, e.g.
			// "/sdcard/Music/Rock" shows "Rock".
			if (musicSet.getId() == -6) {
				String path = musicSet.getName();
				File f = new File(path);
				titleView.setText(f.getName());
			} else {
				titleView.setText(musicSet.getName());
			}
		}
		((BaseActivity) activity).setActionBarHeight(titleLayout);

		// Runs last because applySkin uses titleLayout, emptyLayout and adapter, which must all be
		// assigned by now.
		reloadData();
		applySkin();
		return rootView;
	}

	@Override
	public void onMusicChanged(MusicItem track) {
		// Playing may have just started from this list, or moved to another set.
		isCurrentSet = musicSet.equals(MyApplication.instance.getPlayQueue().getPlaylist());
		// Passing null clears any highlight when another set is playing.
		adapter.setCurrentTrack(isCurrentSet ? track : null);
		// This set's contents depend on playback, so it is reloaded half a second after each
		// change; the null check covers calls before the view exists.
		if (musicSet.getId() == -2 && recyclerView != null) {
			recyclerView.postDelayed(new RefreshRunnable(this), 500L);
		}
	}

	@Override
	protected void onDataLoaded(Object data) {
		// Recomputed here because the queue may have switched playlists while the list was
		// loading.
		isCurrentSet = musicSet.equals(MyApplication.instance.getPlayQueue().getPlaylist());
		adapter.setItems((ArrayList) data);
		if (isCurrentSet) {
			adapter.setCurrentTrack(MyApplication.instance.getPlayQueue().getCurrent());
		}
	}

	@Override
	public void reloadData() {
		BackgroundTasks.execute(this);
	}

	@Override
	protected Object loadData() {
		return MusicDataManager.getInstance().getMusicList(musicSet);
	}

	@Override
	public void applySkin() {
		// The skin is reread from the application so a theme change reaches the row colors on the
		// following rebind.
		skin = MyApplication.instance.skin;
		applyEmptyViewSkin(emptyLayout, skin);
		titleLayout.setBackgroundColor(skin.getHighlightColor());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Initialised when the fragment is constructed, so the row holders can read a skin before
	 * applySkin runs.
	 */
	SkinDrawables skin = MyApplication.instance.skin;
	private MusicRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private View emptyLayout;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.music_back:
			goBack();
			break;
		case R.id.music_more:
			new MoreMenuPopup(activity, musicSet).show(view);
			break;
		case R.id.music_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.empty_button:
			((MainActivity) activity).showFragment(AddToListFragment.newInstance(musicSet));
			break;
		}
	}
}
