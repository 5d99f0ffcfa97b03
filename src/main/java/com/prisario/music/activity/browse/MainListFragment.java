/*
 * Shows the playlist browser. A header holds the recent-play, recent-add and favourite banners
 * plus a playlist section title, and below it AlbumListAdapter lists the user's playlists.
 * onCreateView inflates and wires the views, then reloadData hands the fragment to
 * BackgroundTasks. loadData gathers the counts and playlists into a HeaderData, which onDataLoaded
 * writes into the header and the adapter. applySkin recolours every header view from the current
 * skin and rebinds the rows, clicks open a song list or a menu dialog for the chosen set, and
 * track changes schedule CountUpdater to refresh the recent-play count.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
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
import com.prisario.music.entity.MusicItem;
import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.dialog.PlaylistEditFragment;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.util.DefaultSetProvider;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.BackgroundTasks;
import com.prisario.music.model.data.MusicDataManager;
import com.lb.library.ViewUtil;

import samsunge.musicapp.playerpro.appsdev.R;

public final class MainListFragment extends BaseFragment implements View.OnClickListener {
    private TextView favouriteCount;
    private ImageView recentPlayMenu;
    private TextView recentPlayTitle;
    private ImageView mainPlaylistAdd;
    private View titleLayout;
    private ImageView recentAddImage;
    private TextView mainListCount;
    private View mainDivider;
    private View favouriteBanner;
    private TextView favouriteTitle;
    private AlbumListAdapter adapter;
    private TextView recentAddTitle;
    private ImageView favouriteMenu;
    private ImageView recentPlayImage;
    private View recentAddSplit;
    private View mainListBanner;
    /**
     * Package-visible so CountUpdater can set it. It stays null until onCreateView runs, and the
     * null checks here and in CountUpdater rely on that.
     */
    TextView recentPlayCount;
    private View recentPlaySplit;
    private View favouriteSplit;
    private TextView mainListName;
    private View recentAddBanner;
    private View recentPlayBanner;
    private ImageView favouriteImage;
    private ImageView recentAddMenu;
    private TextView recentAddCount;
    /**
     * Appended after each count; for example, 7 becomes "7", a space, then the des_all_music
     * string.
     */
    String countSuffix;
    /**
     * Read by the adapter and its holders at bind time. applySkin re-reads it from the application
     * so that a theme change reaches the rows.
     */
    SkinDrawables skin = MyApplication.instance.skin;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View header;
        // Must be set before reloadData, because onDataLoaded and the adapter append it to every
        // count.
        countSuffix = " " + activity.getString(R.string.des_all_music);
        View view = inflater.inflate(R.layout.fragment_playlist, null);
        // The header is inflated on its own and passed to the adapter through setHeaderView, so it
        // scrolls with the list as its first position.
        header = inflater.inflate(R.layout.fragment_playlist_header, null);
        recentPlayBanner = header.findViewById(R.id.list_recent_play_banner);
        recentPlayImage = (ImageView) recentPlayBanner.findViewById(R.id.list_recent_play_image);
        recentPlayTitle = (TextView) recentPlayBanner.findViewById(R.id.list_recent_play_title);
        recentPlayCount = (TextView) recentPlayBanner.findViewById(R.id.list_recent_play_artist);
        recentPlayMenu = (ImageView) recentPlayBanner.findViewById(R.id.list_recent_play_menu);
        // Each banner layout uses the same id music_item_splite, so each divider is looked up
        // inside its own banner rather than in the whole header.
        recentPlaySplit = recentPlayBanner.findViewById(R.id.music_item_splite);
        recentPlayMenu.setOnClickListener(this);
        recentPlayBanner.setOnClickListener(this);
        recentAddBanner = header.findViewById(R.id.list_recent_add_banner);
        recentAddImage = (ImageView) recentAddBanner.findViewById(R.id.list_recent_add_image);
        recentAddTitle = (TextView) recentAddBanner.findViewById(R.id.list_recent_add_title);
        recentAddCount = (TextView) recentAddBanner.findViewById(R.id.list_recent_add_artist);
        recentAddMenu = (ImageView) recentAddBanner.findViewById(R.id.list_recent_add_menu);
        recentAddSplit = recentAddBanner.findViewById(R.id.music_item_splite);
        recentAddMenu.setOnClickListener(this);
        recentAddBanner.setOnClickListener(this);
        favouriteBanner = header.findViewById(R.id.list_favourite_banner);
        favouriteImage = (ImageView) favouriteBanner.findViewById(R.id.list_favourite_image);
        favouriteTitle = (TextView) favouriteBanner.findViewById(R.id.list_favourite_title);
        favouriteCount = (TextView) favouriteBanner.findViewById(R.id.list_favourite_artist);
        favouriteMenu = (ImageView) favouriteBanner.findViewById(R.id.list_favourite_menu);
        favouriteSplit = favouriteBanner.findViewById(R.id.music_item_splite);
        favouriteMenu.setOnClickListener(this);
        favouriteBanner.setOnClickListener(this);
        mainListBanner = header.findViewById(R.id.main_list_banner);
        mainListName = (TextView) mainListBanner.findViewById(R.id.main_list_name);
        mainListCount = (TextView) mainListBanner.findViewById(R.id.main_list_artist);
        mainPlaylistAdd = (ImageView) mainListBanner.findViewById(R.id.main_playlist_add);
        mainDivider = header.findViewById(R.id.main_divider);
        mainPlaylistAdd.setOnClickListener(this);
        MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        adapter = new AlbumListAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);
        // PositionFilter lets DragCallback refuse position 0, so only playlist rows can be
        // dragged.
        new ItemTouchHelper(new DragCallback(new PositionFilter(this))).attachToRecyclerView(recyclerView);
        titleLayout = view.findViewById(R.id.main_title_layout);
        titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
        ((MainActivity) activity).setActionBarHeight(titleLayout);
        // applySkin dereferences titleLayout, the adapter and every header view, so it can only
        // run after all of them are assigned above.
        reloadData();
        applySkin();
        return view;
    }

    @Override
    public void onMusicChanged(MusicItem item)
    {
      super.onMusicChanged(item);
      // Rather than counting now, this queues CountUpdater on the label's own handler to run 500
      // ms later; nothing is queued before the view exists.
      if (recentPlayCount != null)
        recentPlayCount.postDelayed(new CountUpdater(this), 500L);
    }

    @Override
    protected final void onDataLoaded(Object obj) {
        HeaderData headerData = (HeaderData) obj;
        // The adapter is only created in onCreateView, so a result that arrives before the view
        // exists is dropped instead of touching null labels.
        if (adapter != null) {
            recentAddCount.setText(new StringBuilder(String.valueOf(headerData.recentAddCount)).append(countSuffix).toString());
            recentPlayCount.setText(new StringBuilder(String.valueOf(headerData.recentPlayCount)).append(countSuffix).toString());
            favouriteCount.setText(new StringBuilder(String.valueOf(headerData.favouriteCount)).append(countSuffix).toString());
            adapter.setItems(headerData.playlists);
            // Uses the adapter's count, which is 0 when playlists is null; three playlists show "
            // ( 3 )".
            mainListCount.setText(" ( " + adapter.getCount() + " )");
        }
    }

    @Override
    public final void reloadData() {
        // Passes the fragment itself to BackgroundTasks; the HeaderData built by loadData is what
        // onDataLoaded then receives.
        BackgroundTasks.execute(this);
    }

    @Override
    protected final Object loadData() {
        HeaderData headerData = new HeaderData();
        // The set ids given to getCount are -3 for recently added, -2 for recently played and 1
        // for favourites, matching the banner in which each count is shown.
        headerData.recentAddCount = MusicDataManager.getInstance().getCount(-3);
        headerData.recentPlayCount = MusicDataManager.getInstance().getCount(-2);
        headerData.favouriteCount = MusicDataManager.getInstance().getCount(1);
        headerData.playlists = MusicDataManager.getInstance().getPlaylists(false);
        return headerData;
    }

    @Override
    public final void applySkin() {
        // Re-read so that the header, and the rows rebound by notifyDataSetChanged below, use the
        // current skin instead of the one captured when the fragment was created.
        skin = MyApplication.instance.skin;
        titleLayout.setBackgroundColor(skin.getHighlightColor());
        ViewUtil.setBackground(recentAddBanner, skin.createRippleDrawable());
        ViewUtil.setBackground(recentPlayBanner, skin.createRippleDrawable());
        ViewUtil.setBackground(favouriteBanner, skin.createRippleDrawable());
        mainListBanner.setBackgroundColor(skin.getNormalColor());
        recentAddTitle.setTextColor(skin.getTitleColor());
        recentPlayTitle.setTextColor(skin.getTitleColor());
        favouriteTitle.setTextColor(skin.getTitleColor());
        mainListName.setTextColor(skin.getTitleColor());
        mainListCount.setTextColor(skin.getTitleColor());
        recentAddCount.setTextColor(skin.getSecondaryColor());
        recentPlayCount.setTextColor(skin.getSecondaryColor());
        favouriteCount.setTextColor(skin.getSecondaryColor());
        recentAddSplit.setBackgroundColor(skin.getDividerColor());
        recentPlaySplit.setBackgroundColor(skin.getDividerColor());
        favouriteSplit.setBackgroundColor(skin.getDividerColor());
        mainDivider.setBackgroundColor(skin.getDividerColor());
        // Each menu, add and banner icon has a light and a dark drawable, chosen by isLightTheme.
        recentAddMenu.setImageResource(skin.isLightTheme()?R.drawable.ic_item_menu:R.drawable.ic_item_menu_w);
        recentPlayMenu.setImageResource(skin.isLightTheme()?R.drawable.ic_item_menu:R.drawable.ic_item_menu_w);
        favouriteMenu.setImageResource(skin.isLightTheme()?R.drawable.ic_item_menu:R.drawable.ic_item_menu_w);
        mainPlaylistAdd.setImageResource(skin.isLightTheme()?R.drawable.ic_list_add:R.drawable.ic_list_add_w);
        recentPlayImage.setImageResource(skin.isLightTheme()?R.drawable.ic_recent_play:R.drawable.ic_recent_play_night);
        recentAddImage.setImageResource(skin.isLightTheme()?R.drawable.ic_recent_add:R.drawable.ic_recent_add_night);
        favouriteImage.setImageResource(skin.isLightTheme()?R.drawable.abc_textfield_search_material:R.drawable.ic_favourite_night);
        // Rebinds every row, so holdAlbum loads the album art again with the new skin's
        // placeholder icon.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        // Views are dispatched by id. Each banner body opens its set's song list, and each banner
        // menu icon opens the menu dialog for the same set; both fetch the set from
        // DefaultSetProvider on every click.
        switch (view.getId()) {
            case R.id.music_back:
                goBack();
                break;
            case R.id.main_playlist_add:
                PlaylistEditFragment.newInstance(null, null, 0).show(getFragmentManager(), null);
                break;
            case R.id.list_recent_play_banner:
                ((MainActivity) activity).showFragment(MusicListFragment.newInstance(DefaultSetProvider.getRecentPlaySet(activity)));
                break;
            case R.id.list_recent_play_menu:
                MusicMenuDialog.newInstance(DefaultSetProvider.getRecentPlaySet(activity)).show(getFragmentManager(), null);
                break;
            case R.id.list_recent_add_banner:
                ((MainActivity) activity).showFragment(MusicListFragment.newInstance(DefaultSetProvider.getRecentAddSet(activity)));
                break;
            case R.id.list_recent_add_menu:
                MusicMenuDialog.newInstance(DefaultSetProvider.getRecentAddSet(activity)).show(getFragmentManager(), null);
                break;
            case R.id.list_favourite_banner:
                ((MainActivity) activity).showFragment(MusicListFragment.newInstance(DefaultSetProvider.getFavouriteSet(activity)));
                break;
            case R.id.list_favourite_menu:
                MusicMenuDialog.newInstance(DefaultSetProvider.getFavouriteSet(activity)).show(getFragmentManager(), null);
                break;
            default:
                break;
        }
    }
}
