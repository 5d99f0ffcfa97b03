package com.prisario.music.activity.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prisario.music.model.skin.SkinDrawables;
import com.lb.library.ScreenUtils;

/**
 * Base of the app's activities: the window draws the skin under a see-through status bar, so
 * each title bar is made taller by the status bar (setActionBarHeight).
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The see-through status bar lets content start under it; title bars make room with
        // setActionBarHeight.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Kept so refreshTheme and exit reach every open screen; removed in onDestroy.
        MyApplication.instance.activities.add(this);
        applyWindowSkin();
    }

    @Override
    protected void onDestroy() {
        MyApplication.instance.activities.remove(this);
        super.onDestroy();
    }

    /** Makes room in the title bar for the status bar drawn over it. */
    public void setActionBarHeight(View titleBar) {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // Example: with a 24 px status bar, a 56 px bar with no top padding becomes 80 px with 24
        // px top padding. Each call adds the height again, so call it once per view.
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // Wrap and match heights are negative and grow with the padding on their own; a height of
        // 0 is left as it is.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titleBar.setLayoutParams(params);
        }
    }

    private void applyWindowSkin() {
        SkinDrawables skin = MyApplication.instance.skin;
        getWindow().setBackgroundDrawable(skin.isLightTheme() ? new ColorDrawable(-921103) : skin.background);
    }

    /** Takes the current skin: the window and every fragment that has a view. */
    public void applySkin() {
        applyWindowSkin();
        applySkin(getSupportFragmentManager());
    }

    private static void applySkin(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof BaseFragment && fragment.getView() != null) {
                ((BaseFragment) fragment).applySkin();
            }
            // Nested fragments are reached through the child manager, asked only of added
            // fragments, since getChildFragmentManager throws for one not attached.
            if (fragment.isAdded()) {
                applySkin(fragment.getChildFragmentManager());
            }
        }
    }
}
