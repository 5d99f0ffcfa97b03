/*
 * Shows all music folders as a list under a title bar with back, search and more buttons. Creating
 * the view wires up the list, the empty view and the adapter, then starts a load in which loadData
 * fetches the sets of kind -6 and onDataLoaded hands them to the adapter. reloadData repeats that
 * load. applySkin recolors the title bar and empty view from the app's current skin. The theme
 * field is shared with the adapter and row holders, which take their icons and colors from it.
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
import com.prisario.music.dialog.MorePopupMenu;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.util.DefaultSetProvider;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.BackgroundTasks;

import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

public final class FolderFragment extends BaseFragment implements
		View.OnClickListener {
	private FolderAdapter adapter;
	private View emptyView;
	private MusicRecyclerView recyclerView;
	/**
	 * Package-visible for FolderAdapter and FolderItemHolder; set at construction and again on
	 * each applySkin.
	 */
	SkinDrawables theme;
	private View titleLayout;

	public FolderFragment() {
		theme = MyApplication.instance.skin;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_folder, null);
		emptyView = view.findViewById(R.id.layout_list_empty);
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		adapter = new FolderAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		titleLayout = view.findViewById(R.id.main_title_layout);
		titleLayout.findViewById(R.id.folder_back).setOnClickListener(this);
		titleLayout.findViewById(R.id.folder_search).setOnClickListener(this);
		titleLayout.findViewById(R.id.folder_more).setOnClickListener(this);
		((TextView) titleLayout.findViewById(R.id.folder_title)).setText(DefaultSetProvider.getSetName(-6));
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		// Loads in the background through loadData, and onDataLoaded receives the result.
		BackgroundTasks.execute(this);
		// applySkin uses titleLayout, emptyView and recyclerView, so it must run after they are
		// looked up above.
		applySkin();
		return view;
	}

	@Override
	protected final void onDataLoaded(Object obj) {
		// reloadData can start a load before onCreateView has made the adapter; such a result is
		// dropped here.
		if (adapter != null) {
			adapter.setItems((List) obj);
		}
	}

	@Override
	public final void reloadData() {
		// Reloads the data; applySkin handles the colors.
		BackgroundTasks.execute(this);
	}

	@Override
	protected final Object loadData() {
		// The returned list reaches onDataLoaded as a plain Object and is cast back to List there.
		return MusicDataManager.getInstance().getMusicSets(-6);
	}

	@Override
	public final void applySkin() {
		theme = MyApplication.instance.skin;
		// Must not run before onCreateView, since emptyView, titleLayout and recyclerView are null
		// until then.
		applyEmptyViewSkin(emptyView, theme);
		titleLayout.setBackgroundColor(theme.getHighlightColor());
		// Setting the adapter again drops the rows, so FolderItemHolder's constructor colors them
		// anew with this skin.
		recyclerView.setAdapter(adapter);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			// Taps on any other view id are ignored.
			return;
		case R.id.folder_back:
			goBack();
			return;
		case R.id.folder_search:
			((MainActivity) activity).showFragment(SearchFragment
					.newInstance());
			return;
		case R.id.folder_more:
			// The popup gets the same set kind -6 and is anchored at the tapped button.
			new MorePopupMenu(activity, -6).show(view);
			break;
		}
	}
}
