/*
 * Shows the music sets for one set id, or the albums of one artist, in a recycler laid out as a
 * linear list or as a grid. onCreateView reads the arguments, builds or hides the title bar,
 * creates the adapter, applies the saved view setting and then starts a background load. In that
 * load, loadData produces the list and onDataLoaded hands it to the adapter. A setId of -5
 * together with a non-null artist marks artist mode, which hides the title and changes the query.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MorePopupMenu;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.util.DefaultSetProvider;
import com.prisario.music.util.SettingsManager;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.BackgroundTasks;
import com.lb.library.ScreenUtils;

import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

public class AlbumListFragment extends BaseFragment implements View.OnClickListener {
	private View titleLayout;
	private MusicRecyclerView recyclerView;
	/**
	 * Package-visible because the adapter reads it to choose the fallback icon.
	 */
	int setId;
	private View emptyView;
	private String artist;

	private AlbumAdapter adapter;

	/**
	 * Read by the adapter and by every holder; applySkin replaces it with the current global skin.
	 */
	SkinDrawables skin = MyApplication.instance.skin;

	public static AlbumListFragment newInstanceById(int setId) {
		AlbumListFragment fragment = new AlbumListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("setId", setId);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static AlbumListFragment newInstanceByArtist(String artist){
		AlbumListFragment fragment = new AlbumListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("artist", artist);
		// The -5 tag makes onCreateView and loadData, which test setId == -5 together with artist,
		// treat this instance as an artist view.
		bundle.putInt("setId", -5);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Missing arguments fall back to -5; with no artist this still goes through
			// getMusicSets(-5).
			setId = getArguments().getInt("setId", -5);
			// artist stays null when only a set id was passed, which keeps the fragment in plain
			// set mode.
			artist = getArguments().getString("artist", null);
		} else {
			setId = -5;
		}
		View view = inflater.inflate(com.daasuu.ei.R.layout.select_dialog_singlechoice_material, null);
		emptyView = view.findViewById(R.id.layout_list_empty) ;
		titleLayout = view.findViewById(R.id.main_title_layout);
		// Albums of one artist are shown inside the artist page, which has its own title
		if(setId == -5 && artist != null){
			titleLayout.setVisibility(View.GONE);
		}else{
			titleLayout.findViewById(R.id.album_back).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_search).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_more).setOnClickListener(this);
			((TextView) titleLayout.findViewById(R.id.album_title))
					.setText(DefaultSetProvider.getSetName(setId));
			((BaseActivity) activity).setActionBarHeight(titleLayout);
		}
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		adapter = new AlbumAdapter(this, inflater);
		// Must come after the adapter is created, because setLayoutByType calls
		// adapter.setListMode, and after recyclerView is found, or the call does nothing.
		setLayoutByType(SettingsManager.getInstance().getViewAs(setId));

		recyclerView.setEmptyView(emptyView);
		recyclerView.setAdapter(adapter);
		// The load starts only after the adapter is attached, so its result always has somewhere
		// to go.
		BackgroundTasks.execute(this);
		// Runs last because it touches titleLayout and adapter, and both must already be assigned.
		applySkin();
		return view;
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// Guards against data arriving before onCreateView has created the adapter.
		if (adapter != null) {
			adapter.setAlbums((List) data);
		}
	}

	@Override
	public final void reloadData() {
		BackgroundTasks.execute(this);
	}

	@Override
	protected final Object loadData() {
		if(setId == -5 && artist != null){
			return MusicDataManager.getInstance().getAlbumsByArtist(artist);
		}
		return MusicDataManager.getInstance().getMusicSets(setId);
	}

	public final void setLayoutByType(int listtype) {
		// Before onCreateView has found the recycler, the call changes nothing, including the
		// adapter's mode.
		if (recyclerView != null) {
			LinearLayoutManager layoutManager;
			// A listtype of 0 gives a linear list at the default art size; any other value gives a
			// grid.
			if (listtype == 0) {
				layoutManager = new LinearLayoutManager(activity);
				adapter.setListMode(false, AlbumArtLoader.defaultSize);
			} else {
				// Two columns in portrait and three in landscape. For example, a screen 1080 wide
				// in portrait gives cells of 1080 / 2 = 540, and that value also becomes the art
				// size.
				int spanCount = 2;
				if (ScreenUtils.isLandscape(activity)) {
					spanCount = 3;
				}
				layoutManager = new GridLayoutManager(activity, spanCount);
				adapter.setListMode(true, ScreenUtils.getScreenWidth(activity) / spanCount);
			}
			recyclerView.setLayoutManager(layoutManager);
		}
	}
	
	@Override
	public final void applySkin() {
		// Re-reads the global skin so that holders created later use it, then rebinds every row so
		// the colors set in onBindViewHolder are applied again.
		skin = MyApplication.instance.skin;
		applyEmptyViewSkin(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getHighlightColor());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_back:
			goBack();
			break;
		case R.id.album_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.album_more:
			MorePopupMenu popmenu = new MorePopupMenu(activity, setId);
			popmenu.show(v);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
}
