/*
 * Shows the play queue as a horizontal pager of LrcFragment pages, one page per track, with a
 * title bar naming the current track. The page list items is either the queue's tracks as stored
 * or, in random mode, those tracks rearranged by the queue's ordered index list. Track changes
 * update the title and scroll to the matching page; queue, play mode and settings changes rebuild
 * items. Helper listeners scale side pages down while scrolling and map page taps back to queue
 * indexes.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.util.SettingsManager;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtil;

import java.util.ArrayList;

import samsunge.musicapp.playerpro.appsdev.R;

public class PlayContentFragment extends BaseFragment implements View.OnClickListener {

	RecyclerViewPager pager;
	private PlayPagerAdapter adapter;

	private TextView titleView;
	private TextView artistView;

	/**
	 * Caches whether random mode was on at the last rebuild, so settings changes only reload when
	 * it flips.
	 */
	private boolean useQueueOrder;
	/**
	 * Shared with the pager adapter, the click listener and the helpers as the single source of
	 * page data.
	 */
	final ArrayList items = new ArrayList();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_play_content, null);

		titleView = (TextView) rootView.findViewById(R.id.music_play_title);
		artistView = (TextView) rootView.findViewById(R.id.music_play_artist);
		rootView.findViewById(R.id.music_play_back).setOnClickListener(this);
		rootView.findViewById(R.id.music_play_extra).setOnClickListener(this);

		View titleLayout = rootView.findViewById(R.id.main_title_layout);
		// Fades from a mostly opaque black at the top to transparent, darkening the title bar over
		// the page content.
		ViewUtil.setBackground(titleLayout,
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xcc000000, Color.TRANSPARENT }));
		((BaseActivity) activity).setActionBarHeight(titleLayout);

		pager = (RecyclerViewPager) rootView.findViewById(R.id.recycler_viewpager);
		pager.setHasFixedSize(true);
		pager.setClipToPadding(false);

		pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		pager.setAdapter(adapter = new PlayPagerAdapter(this, getChildFragmentManager()));
		// Snapping makes each fling settle on exactly one track page.
		new PagerSnapHelper().attachToRecyclerView(pager);
		pager.setLongClickable(true);
		pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		pager.addOnScrollListener(new ScaleScrollListener(this));
		pager.addOnLayoutChangeListener(new ScaleOnLayoutListener(this));
		pager.setItemClickCallback(new PlayItemClickListener(this));

		// Must be read before reloadData, which picks the page order from it.
		useQueueOrder = MyApplication.instance.getPlayQueue().getPlayMode().isRandomMode();
		reloadData();
		// Fills the title and scrolls to the playing track right after the pages are built.
		onMusicChanged(MyApplication.instance.getPlayQueue().getCurrent());
		return rootView;
	}

	@Override
	public void onMusicChanged(MusicItem track) {
		titleView.setText(track.getTitle());
		artistView.setText(track.getArtist());
		if (items != null) {
			pager.scrollToPage(items.indexOf(track));
		}
	}

	@Override
	public final void reloadData() {
		items.clear();
		ArrayList list = MyApplication.instance.getPlayQueue().getTracks();
		// Example: tracks [A, B, C] with ordered indexes [2, 0, 5, 1] give pages [C, A, B]; index
		// 5 is past the list and is dropped.
		if (useQueueOrder) {
			// the ordered list holds indices into the player's track list
			MusicQueue audioPlayer = MyApplication.instance.getPlayQueue();
			for (Integer orderItem : (ArrayList<Integer>) audioPlayer.getOrderedTracks()) {
				if (orderItem < list.size()) {
					items.add(list.get(orderItem));
				}
			}
		} else {
			items.addAll(list);
		}
		// On first creation the adapter is already attached, but this guard keeps the method
		// usable in any order.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (items != null) {
			pager.scrollToPage(items.indexOf(MyApplication.instance.getPlayQueue().getCurrent()));
		}
	}

	/**
	 * Flips the lyric setting, rebinds every page so it can show or hide lyrics, then tells the
	 * activity to refresh its option display.
	 */
	public final void toggleOption() {
		SettingsManager.getInstance().setShowLyric(!SettingsManager.getInstance().isShowLyric());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		((MusicPlayActivity) activity).updatePlayOption(false);
	}

	@Override
	public void onSettingsChanged() {
		MusicQueue audioPlayer = MyApplication.instance.getPlayQueue();
		boolean queueOrder = audioPlayer.getPlayMode().isRandomMode();
		// Only a change in random mode alters the page order, so other setting changes skip the
		// rebuild.
		if (useQueueOrder != queueOrder) {
			useQueueOrder = queueOrder;
			reloadData();
		}
	}

	@Override
	public void onPlayModeChanged() {
		onSettingsChanged();
	}

	@Override
	public void onQueueChanged() {
		reloadData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.music_play_extra:
			((MusicPlayActivity) activity).showExtraMenu();
			break;
		case R.id.music_play_back:
			activity.onBackPressed();
			break;
		}
	}
}
