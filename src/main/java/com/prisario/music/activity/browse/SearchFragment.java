/*
 * Provides the search screen over the whole library. loadData fetches every track in the all-music
 * set, onDataLoaded hands them to SearchAdapter, and each text change re-filters that list with
 * the trimmed, lower-cased query. The cancel button clears the text, which fires onTextChanged and
 * resets the filter, and the back button leaves the screen. SearchAdapter and SearchResultHolder
 * read the package fields directly: the cancel button, the keyboard manager, the search field and
 * allMusicSet.
 */
package com.prisario.music.activity.browse;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.BackgroundTasks;

import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

public final class SearchFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
    /**
     * Shown or hidden by SearchAdapter.filter, depending on whether a keyword is set.
     */
    View cancelButton;
    InputMethodManager inputManager;
    /**
     * Both the source that loadData queries and the set that SearchResultHolder plays from and
     * passes to the track menu.
     */
    MusicSet allMusicSet = MusicSet.createAllMusicSet();
    EditText searchEdit;
    private SearchAdapter adapter;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private MusicRecyclerView recyclerView;
    SkinDrawables skin = MyApplication.instance.skin;
    private View titleLayout;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hides the keyboard only when the input method is active and a focused view still has a
        // window token to address.
        if (inputManager.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            // A keyboard the user forced open stays.
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = inflater.inflate(R.layout.fragment_search, null);
        emptyView = view.findViewById(R.id.layout_list_empty);
        cancelButton = view.findViewById(R.id.main_search_cancel);
        cancelButton.setOnClickListener(this);
        view.findViewById(R.id.main_search_back).setOnClickListener(this);
        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        searchEdit = (EditText) view.findViewById(R.id.main_search_edittext);
        // Text typed before onDataLoaded filters an empty list; setItems later re-applies the
        // stored keyword to the loaded tracks.
        searchEdit.addTextChangedListener(this);
        titleLayout = view.findViewById(R.id.main_title_layout);
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        reloadData();
        applySkin();
        return view;
    }

    @Override
    public final void onMusicChanged(MusicItem item) {
    }

    @Override
    protected final void onDataLoaded(Object obj) {
        adapter.setItems((List) obj);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void reloadData() {
        BackgroundTasks.execute(this);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected final Object loadData() {
        return MusicDataManager.getInstance().getMusicList(allMusicSet);
    }

    @Override
    public final void applySkin() {
        skin = MyApplication.instance.skin;
        applyEmptyViewSkin(emptyView, skin);
        titleLayout.setBackgroundColor(skin.getHighlightColor());
        // Fixed colour values for the text and the hint, not taken from the skin, unlike the title
        // bar above.
        searchEdit.setTextColor(-855638017);
        searchEdit.setHintTextColor(-2130706433);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_search_back:
                goBack();
                break;
            case R.id.main_search_cancel:
                // Clearing the text fires onTextChanged, which resets the filter and hides this
                // button, so nothing else is needed here.
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The query is trimmed and lower-cased to suit SearchAdapter's lower-cased comparison; for
        // example, " Queen " filters by "queen".
        if (s == null) {
            adapter.filter(null);
        } else {
            adapter.filter(s.toString().trim().toLowerCase());
        }
    }
}
