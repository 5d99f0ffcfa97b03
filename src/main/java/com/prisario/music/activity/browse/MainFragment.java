/*
 * Builds the home browsing screen: a recycler list whose header holds banners for local music,
 * albums, artists, genres, folders and playlists, with the playlists themselves as the list items.
 * loadData gathers the counts and playlists into a HomeData, and onDataLoaded posts the counts to
 * the banner labels and hands the playlists to the adapter. A load starts on creation and again on
 * every resume. The target type read from the arguments picks the skin in applySkin and decides
 * whether clicks, dragging and the action bar height are wired, which happens only for type 0. The
 * skin field is shared with HomeSetHolder rows, which read it for their ripples.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistEditFragment;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.DefaultSetProvider;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.BackgroundTasks;
import com.lb.library.ScreenUtils;
import com.lb.library.ViewUtil;

import samsunge.musicapp.playerpro.appsdev.R;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts as the application skin and is replaced by applySkin; for target type 2 its previous
     * value decides where the background comes from.
     */
    SkinDrawables skin = MyApplication.instance.skin;
    /**
     * Read from the "target" argument, default 0. Only 0 wires clicks, dragging and the action bar
     * height; 1 and 2 get their own skins in applySkin, and any other value uses the application
     * skin without that wiring.
     */
    int targetType = 0;
    private ImageView albumImage;
    private ImageView artistImage;
    private ImageView genreImage;
    private ImageView folderImage;
    private ImageView localPlayButton;
    private ImageView localImage;
    private ImageView playlistAddButton;
    private ImageView playlistEditButton;
    private TextView localNameView;
    private TextView albumNameView;
    private TextView artistNameView;
    private TextView genreNameView;
    private TextView folderNameView;
    private TextView playlistNameView;
    private TextView localCountView;
    private TextView artistCountView;
    private TextView genreCountView;
    private TextView albumCountView;
    private TextView folderCountView;
    private View rootView;
    private View titleLayout;
    private MusicListAdapter adapter;
    private View dividerView;
    private View localBanner;
    private View albumBanner;
    private View artistBanner;
    private View genreBanner;
    private View folderBanner;
    private View playlistBanner;
    /**
     * True in landscape; set in onCreateView, where it chooses the two-column grid.
     */
    boolean isWide;

    /**
     * Posts the text to the view's own queue through SetTextTask instead of setting it directly; a
     * null view is skipped.
     */
    private void setTextAsync(final TextView view, final String text) {
        if (view != null)
            view.post(new SetTextTask(this, view, text));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View headerView;
        // Without arguments targetType keeps its default of 0.
        if (getArguments() != null)
            targetType = getArguments().getInt("target", 0);
        rootView = layoutInflater.inflate(R.layout.fragment_main, null);
        // The header is inflated apart from the root layout and handed to the adapter below, so it
        // belongs to the list rather than to the root.
        headerView = layoutInflater.inflate(R.layout.fragment_main_header, null);
        titleLayout = rootView.findViewById(R.id.main_title_layout);
        localBanner = headerView.findViewById(R.id.main_local_banner);
        localNameView = (TextView) localBanner.findViewById(R.id.main_local_name);
        localCountView = (TextView) localBanner.findViewById(R.id.main_local_count);
        localPlayButton = (ImageView) localBanner.findViewById(R.id.main_local_play);
        localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);
        albumBanner = headerView.findViewById(R.id.main_album_banner);
        albumNameView = (TextView) albumBanner.findViewById(R.id.main_album_name);
        albumCountView = (TextView) albumBanner.findViewById(R.id.main_album_count);
        albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);
        artistBanner = headerView.findViewById(R.id.main_artist_banner);
        artistNameView = (TextView) artistBanner.findViewById(R.id.main_artist_name);
        artistCountView = (TextView) artistBanner.findViewById(R.id.main_artist_count);
        artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);
        genreBanner = headerView.findViewById(R.id.main_genre_banner);
        genreNameView = (TextView) genreBanner.findViewById(R.id.main_genre_name);
        genreCountView = (TextView) genreBanner.findViewById(R.id.main_genre_count);
        genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);
        folderBanner = headerView.findViewById(R.id.main_folder_banner);
        folderNameView = (TextView) folderBanner.findViewById(R.id.main_folder_name);
        folderCountView = (TextView) folderBanner.findViewById(R.id.main_folder_count);
        folderImage = (ImageView) folderBanner.findViewById(R.id.main_folder_image);
        playlistBanner = headerView.findViewById(R.id.main_list_banner);
        playlistNameView = (TextView) playlistBanner.findViewById(R.id.main_list_name);
        playlistAddButton = (ImageView) playlistBanner.findViewById(R.id.main_playlist_add);
        playlistEditButton = (ImageView) playlistBanner.findViewById(R.id.main_playlist_edit);
        dividerView = headerView.findViewById(R.id.main_divider);
        MusicRecyclerView recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(rootView.findViewById(R.id.layout_list_empty));
        adapter = new MusicListAdapter(this, layoutInflater);
        // In landscape the grid has two columns and each image gets a quarter of the screen width,
        // so a width of 1920 gives 480. Portrait uses a single column with the loader's default
        // size.
        isWide = ScreenUtils.isLandscape(activity);
        if (isWide) {
            adapter.setImageSize(ScreenUtils.getScreenWidth(activity) / 4);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        } else {
            adapter.setImageSize(AlbumArtLoader.defaultSize);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Must come after every view is found and the adapter exists, since applySkin touches
        // every banner view and calls notifyDataSetChanged on the adapter.
        applySkin();
        // Other target types get a display-only screen with no click handlers, no drag support and
        // no action bar sizing.
        if (targetType == 0) {
            ((MainActivity) activity).setActionBarHeight(titleLayout);
            rootView.findViewById(R.id.main_menu).setOnClickListener(this);
            rootView.findViewById(R.id.main_search).setOnClickListener(this);
            playlistAddButton.setOnClickListener(this);
            playlistBanner.setOnClickListener(this);
            folderBanner.setOnClickListener(this);
            genreBanner.setOnClickListener(this);
            artistBanner.setOnClickListener(this);
            albumBanner.setOnClickListener(this);
            localPlayButton.setOnClickListener(this);
            localBanner.setOnClickListener(this);
            // only items below the header rows can be dragged
            DragCallback dragCallback = new DragCallback(new MainItemFilter(this));
            new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
        }
        // Starts the first load. onResume starts another, so on first display the data is loaded
        // twice.
        BackgroundTasks.execute(this);
        return rootView;
    }

    @Override
    protected final void onDataLoaded(Object obj) {
        // The object is the HomeData built by loadData; any other type would fail this cast.
        HomeData homeData = (HomeData) obj;
        // Each count becomes its decimal text, so 42 becomes "42". The labels change when the
        // posted tasks run, not at once.
        setTextAsync(localCountView, "" + homeData.localCount + "");
        setTextAsync(artistCountView, "" + homeData.artistCount + "");
        setTextAsync(albumCountView, "" + homeData.albumCount + "");
        setTextAsync(genreCountView, "" + homeData.genreCount + "");
        setTextAsync(folderCountView, "" + homeData.folderCount + "");
        // Playlists are handed over only once the adapter exists, that is after onCreateView.
        if (adapter != null)
            adapter.setItems(homeData.items);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so counts and playlists reflect changes made
        // elsewhere.
        BackgroundTasks.execute(this);
    }

    @Override
    protected final Object loadData() {
        HomeData homeData = new HomeData();
        // Each count uses a negative id; -4, -5 and -8 are the same ids the artist, album and
        // genre banners pass to AlbumListFragment in onClick.
        homeData.localCount = MusicDataManager.getInstance().getCount(-1);
        homeData.artistCount = MusicDataManager.getInstance().getCount(-4);
        homeData.albumCount = MusicDataManager.getInstance().getCount(-5);
        homeData.folderCount = MusicDataManager.getInstance().getCount(-6);
        homeData.genreCount = MusicDataManager.getInstance().getCount(-8);
        // The playlists become the list items shown below the header.
        homeData.items = MusicDataManager.getInstance().getPlaylists(true);
        return homeData;
    }

    @Override
    public final void applySkin() {
        SkinDrawables skinDrawables;
        // Type 1 puts only the theme color into a fresh SkinDrawables, with no background set.
        if (targetType == 1) {
            skinDrawables = new SkinDrawables();
            skinDrawables.color = SkinManager.getThemeColor(activity);
        } else if (targetType == 2) {
            skinDrawables = new SkinDrawables();
            skinDrawables.color = SkinManager.getThemeDrawableColor(activity);
            if (!MyApplication.instance.skin.isLightTheme()) {
                skinDrawables.background = MyApplication.instance.skin.background;
            } else {
                if (skin == null || skin.isLightTheme()) {
                    SkinItem skinItem = SkinManager.getCurrentSkin(activity);
                    skinDrawables.background = SkinManager.loadSkinDrawable(activity, skinItem);
                } else {
                    skinDrawables.background = skin.background;
                }
            }
        } else {
            // All other types use the application skin object itself, not a copy.
            skinDrawables = MyApplication.instance.skin;
        }
        // Stored in the field so HomeSetHolder rows build their ripples from this same skin.
        skin = skinDrawables;
        // Light skins get a fixed root color; dark ones leave the root transparent so whatever
        // lies behind it shows through.
        if (skin.isLightTheme()) {
            rootView.setBackgroundColor(-921103);
        } else
            rootView.setBackgroundColor(Color.TRANSPARENT);
        titleLayout.setBackgroundColor(skin.getHighlightColor());
        // A new ripple is made for each banner rather than one shared drawable, since a drawable
        // keeps the bounds and state of a single view.
        ViewUtil.setBackground(localBanner, skin.createRippleDrawable());
        ViewUtil.setBackground(albumBanner, skin.createRippleDrawable());
        ViewUtil.setBackground(artistBanner, skin.createRippleDrawable());
        ViewUtil.setBackground(genreBanner, skin.createRippleDrawable());
        ViewUtil.setBackground(folderBanner, skin.createRippleDrawable());
        ViewUtil.setBackground(playlistBanner, skin.createRippleDrawable());
        albumImage.setColorFilter(skin.getColorFilter());
        artistImage.setColorFilter(skin.getColorFilter());
        genreImage.setColorFilter(skin.getColorFilter());
        folderImage.setColorFilter(skin.getColorFilter());
        localNameView.setTextColor(skin.getTitleColor());
        albumNameView.setTextColor(skin.getTitleColor());
        artistNameView.setTextColor(skin.getTitleColor());
        genreNameView.setTextColor(skin.getTitleColor());
        folderNameView.setTextColor(skin.getTitleColor());
        playlistNameView.setTextColor(skin.getTitleColor());
        localCountView.setTextColor(skin.getSecondaryColor());
        albumCountView.setTextColor(skin.getSecondaryColor());
        artistCountView.setTextColor(skin.getSecondaryColor());
        genreCountView.setTextColor(skin.getSecondaryColor());
        folderCountView.setTextColor(skin.getSecondaryColor());
        // Icons come in light and night variants, chosen by the skin's theme.
        localImage.setImageResource(skin.isLightTheme() ? R.drawable.ic_local_image
                : R.drawable.ic_local_image_night);
        localPlayButton
                .setImageResource(skin.isLightTheme() ? R.drawable.ic_main_play : R.drawable.ic_main_play_night);
        dividerView.setBackgroundColor(skin.getDividerColor());
        playlistAddButton
                .setImageResource(skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
        playlistEditButton
                .setImageResource(skin.isLightTheme() ? R.drawable.ic_list_arrow : R.drawable.ic_list_arrow_night_2);
        // Rebinds the list rows so they pick up the new skin; this needs the adapter built in
        // onCreateView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Stores the target under "target", which onCreateView reads back into targetType.
     */
    public static MainFragment newInstance(int target) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Every navigating branch casts the host to MainActivity, so this fragment relies on being
        // hosted there.
        switch (view.getId()) {
            case R.id.main_menu:
                ((MainActivity) activity).toggleDrawer();
                break;
            case R.id.main_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            case R.id.main_local_banner:
                ((MainActivity) activity).showFragment(MusicListFragment.newInstance(DefaultSetProvider.getDefaultSet(activity)));
                break;
            case R.id.main_local_play:
                MusicPlayService.playMusicSet(activity, DefaultSetProvider.getDefaultSet(activity), null);
                break;
            case R.id.main_album_banner:
                ((MainActivity) activity).showFragment(AlbumListFragment.newInstanceById(-5));
                break;
            case R.id.main_artist_banner:
                ((MainActivity) activity).showFragment(AlbumListFragment.newInstanceById(-4));
                break;
            case R.id.main_genre_banner:
                ((MainActivity) activity).showFragment(AlbumListFragment.newInstanceById(-8));
                break;
            case R.id.main_folder_banner:
                ((MainActivity) activity).showFragment(new FolderFragment());
                break;
            case R.id.main_list_banner:
                ((MainActivity) activity).showFragment(new MainListFragment());
                break;
            case R.id.main_playlist_add:
                PlaylistEditFragment.newInstance(null, null, 0)
                        .show(getFragmentManager(), null);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

}
