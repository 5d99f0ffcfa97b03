package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.widget.BackgroundTasks;

/**
 * Base of the app's screens. While its view exists the fragment is one of
 * MyApplication.instance.listeners, so the play service's news reaches it; a data update reloads
 * it. Data is loaded off the main thread by BackgroundTasks.execute(this): loadData there, then
 * onDataLoaded on the main thread.
 */
public class BaseFragment extends Fragment implements MusicStateListener {
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered per view, not per fragment: a fragment on the back stack without a view hears
        // nothing, and no news reaches a destroyed view.
        MyApplication.instance.listeners.add(this);
    }

    @Override
    public void onDestroyView() {
        MyApplication.instance.listeners.remove(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAnimations();
    }

    @Override
    public void onPause() {
        stopAnimations();
        super.onPause();
    }

    /** Runs off the main thread; the result goes to onDataLoaded. */
    protected Object loadData() {
        return null;
    }

    /** Gets loadData's result on the main thread. */
    protected void onDataLoaded(Object data) {
    }

    /** For BackgroundTasks: loadData on the calling thread. */
    public final Object callLoadData() {
        // Runs on the loader's thread, so loadData must not touch views.
        return loadData();
    }

    /** For BackgroundTasks: the result, on the main thread, while the fragment is still added. */
    public final void callOnDataLoaded(Object data) {
        // A result arriving after the fragment was removed is dropped, so onDataLoaded always has
        // its activity.
        if (isAdded()) {
            onDataLoaded(data);
        }
    }

    /** Loads the data again. */
    public void reloadData() {
        BackgroundTasks.execute(this);
    }

    /** Re-reads the skin and colours the views. */
    public void applySkin() {
    }

    /** Started when the screen shows, stopped when it leaves. */
    public void startAnimations() {
    }

    public void stopAnimations() {
    }

    /** The title bar's back button: the same as the back key. */
    public void goBack() {
        // Uses the activity set in onAttach; it is null before then.
        activity.onBackPressed();
    }

    /** Colours the texts and icons of a list's empty view. */
    public void applyEmptyViewSkin(View emptyView, SkinDrawables skin) {
        // Groups are walked down to their leaves; views of other kinds keep their colours.
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setTextColor(skin.getSecondaryColor());
        } else if (emptyView instanceof ImageView) {
            ((ImageView) emptyView).setColorFilter(skin.getColorFilter());
        } else if (emptyView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) emptyView;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyEmptyViewSkin(group.getChildAt(i), skin);
            }
        }
    }

    @Override
    public void onDataUpdated() {
        // Any library change reloads the whole screen's data.
        reloadData();
    }
}
