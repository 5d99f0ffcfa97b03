/*
 * Shows one artist page: a header image and name above a ViewPager with two tabs, the artist's
 * songs and the artist's albums. The MusicSet arrives serialized in the arguments, and both child
 * fragments are built from it. The album tab uses AlbumListFragment.newInstanceByArtist with the
 * artist's name. The selected tab is kept across recreation through the "pager_index" saved-state
 * entry, and applySkin recolors only the tab indicator.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.adapter.FragmentTitlePagerAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

public final class ArtistFragment extends BaseFragment implements View.OnClickListener{
	
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private MusicSet artist;
	private SkinDrawables skin = MyApplication.instance.skin;
	
	public static ArtistFragment newInstance(MusicSet set) {
		ArtistFragment artistFragment = new ArtistFragment();
		Bundle args = new Bundle();
		args.putSerializable("set", set);
		artistFragment.setArguments(args);
		return artistFragment;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			artist = (MusicSet) getArguments().getSerializable("set");
		}
		// Without an argument, a placeholder set with id -4 and an empty name lets the rest of the
		// method run on a non-null value.
		if (artist == null) {
			artist = new MusicSet(-4, "");
		}
		View view = inflater.inflate(R.layout.fragment_artist, null);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);
		
		
		// The fragment list and the title list are matched by index: 0 is songs with the music
		// title, and 1 is albums with the album title.
		List fragmentsList = new ArrayList(2);
		fragmentsList.add(MusicListFragment.newInstance(artist));
		fragmentsList.add(AlbumListFragment.newInstanceByArtist(artist.getName()));
		List titleList = new ArrayList(2);
		titleList.add(activity.getString(R.string.music));
		titleList.add(activity.getString(R.string.album));

		// The child fragment manager ties both pages to this fragment's lifecycle rather than to
		// the activity's.
		final FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(
				getChildFragmentManager(), fragmentsList, titleList);
		pager.setAdapter(adapter);

		tabStrip.setViewPager(pager);
		
		ImageView image = (ImageView) view.findViewById(R.id.artist_image);
		// Loads the art at full screen width and 200 dp high, with th_album_large as the fallback
		// image.
		AlbumArtLoader.load(image, artist, ScreenUtils.getScreenWidth(activity), DensityUtils.dp(activity, 200), R.drawable.th_album_large);
		((TextView) view.findViewById(R.id.artist_title)).setText(String.valueOf(artist.getName()));
		view.findViewById(R.id.artist_back).setOnClickListener(this);
		view.findViewById(R.id.artist_search).setOnClickListener(this);
		
		View v = view.findViewById(R.id.main_title_layout);
		((BaseActivity) activity).setActionBarHeight(v);
		// Darkens the top of the header behind the title bar, starting from an alpha of 0xcc,
		// about 80 percent, and fading to transparent.
		ViewUtil.setBackground(v, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xcc000000, Color.TRANSPARENT}));
		// The same fade runs bottom to top behind the tabs, so both edges of the header are
		// darkened.
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xcc000000, Color.TRANSPARENT});
		ViewUtil.setBackground(view.findViewById(R.id.tabs_prarent), gradientDrawable);
		// Restoring the tab has to follow setAdapter, because the pager has no pages to select
		// before that.
		if(savedInstanceState != null){
			pager.setCurrentItem(savedInstanceState.getInt("pager_index"));
		}
		
		applySkin();
		return view;
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// pager is still null if the view was never created, so no index is saved then.
		if(pager != null){
			outState.putInt("pager_index", pager.getCurrentItem());
		}
	}
	
	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		tabStrip.setIndicatorColor(skin.color);
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.artist_back:
			goBack();
			break;
		case R.id.artist_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		default:
			break;
		}
	}
}
