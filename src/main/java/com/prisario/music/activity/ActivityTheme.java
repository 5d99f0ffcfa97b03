/*
 * onCreate wires the three title-bar buttons and adds the skin gallery to theme_container once.
 * Colour screens go into a second container, theme_color_container, through back-stack
 * transactions, so they sit over the gallery without replacing it. The title bar colour is set in
 * onCreate and again in applySkin.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.ColorThemeFragment;
import com.prisario.music.activity.browse.ThemeFragment;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Themes: the skin gallery (ThemeFragment), and from the title bar the two colour screens
 * (ColorThemeFragment) over it: the colour theme (target 0) and the colour used with a skin
 * (target 2). Back closes an open colour screen first.
 */
public class ActivityTheme extends BaseActivity implements View.OnClickListener {
    private View titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        titleLayout = findViewById(R.id.theme_title_layout);
        setActionBarHeight(titleLayout);
        findViewById(R.id.theme_back).setOnClickListener(this);
        findViewById(R.id.theme_color).setOnClickListener(this);
        findViewById(R.id.theme_skin_color).setOnClickListener(this);
        // After recreation the fragment manager restores the gallery itself; adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.theme_container, new ThemeFragment(), ThemeFragment.class.getSimpleName())
                    .commit();
        }
        titleLayout.setBackgroundColor(MyApplication.instance.skin.getHighlightColor());
    }

    private void showColors(int target) {
        // replace swaps out any colour screen already shown, but each call adds a back-stack
        // entry, so back after opening both returns to the first.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.theme_color_container, ColorThemeFragment.newInstance(target),
                        ColorThemeFragment.class.getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        titleLayout.setBackgroundColor(MyApplication.instance.skin.getHighlightColor());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_back:
                // The title back button does what system back does, popping a colour screen before
                // leaving.
                onBackPressed();
                break;
            case R.id.theme_color:
                showColors(0);
                break;
            case R.id.theme_skin_color:
                showColors(2);
                break;
            default:
                break;
        }
    }
}
