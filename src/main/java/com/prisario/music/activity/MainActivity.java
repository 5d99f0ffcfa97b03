package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.browse.GuideFragment;
import com.prisario.music.activity.browse.MainFragment;
import com.prisario.music.activity.browse.MoreFragment;
import com.prisario.music.activity.browse.PlayerControlFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.SettingsManager;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * The home screen (MainFragment) with the mini player (PlayerControlFragment) under it and the
 * "more" menu (MoreFragment) in a drawer. Screens opened with showFragment cover the one below
 * and go in the back stack; back closes the drawer, then pops a screen, then leaves.
 */
public class MainActivity extends BaseActivity {
    private DrawerLayout drawerLayout;
    private View drawerPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        drawerPanel = findViewById(R.id.main_more_container);
        // Desk lyrics come back with the app when they were left on.
        if (SettingsManager.getInstance().isDeskLrcShown()) {
            DeskLrcService.refresh(this);
        }
        // After recreation the manager restores these fragments, so they are added only on a fresh
        // start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, MainFragment.newInstance(0), MainFragment.class.getSimpleName())
                    .add(R.id.main_control_container, PlayerControlFragment.newInstance(0),
                            PlayerControlFragment.class.getSimpleName())
                    .add(R.id.main_more_container, new MoreFragment(), MoreFragment.class.getSimpleName())
                    .commit();
            // The guide covers the whole window on the first start, until its button is tapped.
            if (!SettingsManager.getInstance().isGuideShown()) {
                // The guide is added in a separate back stack entry, so back removes only the
                // guide and leaves the home screen.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_guide_container, new GuideFragment(), GuideFragment.class.getSimpleName())
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    /** Opens a screen over the current one; the tag is the fragment's class name. */
    public void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // findFragmentById gives the fragment added last to the container, which is the screen on
        // top.
        Fragment current = manager.findFragmentById(R.id.main_container);
        if (current != null) {
            // The screen below is hidden, not removed, so it keeps its state and shows again when
            // back pops this one.
            transaction.hide(current);
        }
        transaction.add(R.id.main_container, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    public void goBack() {
        FragmentManager manager = getSupportFragmentManager();
        // The order is: close the drawer, then pop the back stack (which includes the guide), then
        // finish.
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
        } else if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
        } else {
            // The check uses the panel view but this opens by START gravity, so the panel must be
            // the start drawer.
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /** Every open screen loads its data again. */
    public void refreshFragments() {
        // getFragments includes hidden fragments, so covered screens, the mini player and the menu
        // reload too if they are BaseFragments.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).reloadData();
            }
        }
    }
}
