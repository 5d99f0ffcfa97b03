/*
 * Checks the rules the base classes give every screen. BaseFragment loads through BackgroundTasks
 * on the background thread, gets its result on the main thread, and is in MyApplication's
 * listeners only while its view exists. BaseDialogFragment closes on back only when
 * isBackKeyEnabled allows it. BaseActivity pads a title bar for the status bar, a theme refresh
 * reaches open screens, and exit finishes activities and stops MusicPlayService. Screen, Confirm
 * and Closable are minimal subclasses that record or expose what the base classes do.
 */
package com.prisario.music.activity.base;

import static com.prisario.music.activity.TestDevice.awaitBackground;
import static com.prisario.music.activity.TestDevice.idle;
import static com.prisario.music.activity.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.widget.BackgroundTasks;
import com.lb.library.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    /** Logs where its load ran, what arrived where, and skin changes. */
    public static class Screen extends BaseFragment {
        /**
         * Copy-on-write, because entries are added from both the background and the main thread
         * while the test reads them.
         */
        final List<String> log = new CopyOnWriteArrayList<String>();

        /**
         * Compares the current looper with the main one; a plain executor thread has no looper, so
         * myLooper gives null there and the result is background.
         */
        private static String thread() {
            return Looper.myLooper() == Looper.getMainLooper() ? "main" : "background";
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare View gives the fragment a view without any layout file.
            return new View(activity);
        }

        @Override
        protected Object loadData() {
            log.add("load in " + thread());
            // This value is what onDataLoaded receives and logs as songs in main or songs in
            // background.
            return "songs";
        }

        @Override
        protected void onDataLoaded(Object data) {
            log.add(data + " in " + thread());
        }

        @Override
        public void applySkin() {
            log.add("skin");
        }
    }

    /**
     * Leaves isBackKeyEnabled as the base class has it, so the back key must leave this dialog
     * open.
     */
    public static class Confirm extends BaseDialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(activity);
        }
    }

    /**
     * Like Confirm but returns true from isBackKeyEnabled, so back must dismiss it.
     */
    public static class Closable extends Confirm {
        @Override
        protected boolean isBackKeyEnabled() {
            return true;
        }
    }

    private static BaseActivity host(Screen screen) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow adds the screen at once, so its view exists and it is registered when host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return activity;
    }

    @Test
    public void dataLoadsInTheBackgroundAndArrivesOnTheMainThread() throws Exception {
        Screen screen = new Screen();
        host(screen);
        BackgroundTasks.execute(screen);
        // Delivery is posted only after loadData returns, so once the result is seen the load
        // entry is already first in the log.
        waitFor(() -> screen.log.contains("songs in main"));
        assertEquals("load in background", screen.log.get(0));
    }

    @Test
    public void screenHearsThePlayerWhileItsViewExistsAndReloadsOnDataUpdates() throws Exception {
        Screen screen = new Screen();
        BaseActivity activity = host(screen);
        // Adding the fragment with a view registers it in MyApplication.instance.listeners.
        assertTrue(MyApplication.instance.listeners.contains(screen));
        // onDataUpdated starts a fresh load, seen by its result arriving on the main thread.
        screen.onDataUpdated();
        waitFor(() -> screen.log.contains("songs in main"));
        activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        // Removing the fragment drops it from the listeners.
        assertFalse(MyApplication.instance.listeners.contains(screen));
        // A result that comes back after the screen left is dropped.
        screen.log.clear();
        BackgroundTasks.execute(screen);
        // awaitBackground queues behind this load on the single background thread, so the load is
        // done when it returns, and idle then runs the posted delivery.
        awaitBackground();
        idle();
        // Only the load's entry is there; the delivered result was not logged because the screen
        // had been removed.
        assertEquals(1, screen.log.size());
    }

    @Test
    public void backKeyClosesOnlyDialogsThatAllowIt() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Confirm confirm = new Confirm();
        confirm.show(activity.getSupportFragmentManager(), null);
        Closable closable = new Closable();
        closable.show(activity.getSupportFragmentManager(), null);
        idle();
        // Closable, shown last, gets back first; back on Confirm afterwards must leave Confirm
        // showing.
        for (BaseDialogFragment fragment : new BaseDialogFragment[]{closable, confirm}) {
            Dialog dialog = fragment.getDialog();
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Both down and up are sent, as a real key press would send them.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
        }
        assertFalse(closable.isAdded());
        assertTrue(confirm.getDialog().isShowing());
    }

    @Test
    public void titleBarMakesRoomForTheStatusBar() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View titleBar = new View(activity);
        titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        titleBar.setPadding(0, 5, 0, 0);
        // setActionBarHeight adds the status bar height s to the top padding and to the fixed
        // layout height: 5 and 100 become 5 + s and 100 + s.
        activity.setActionBarHeight(titleBar);
        int statusBar = ScreenUtils.getStatusBarHeight(activity);
        assertEquals(5 + statusBar, titleBar.getPaddingTop());
        assertEquals(100 + statusBar, titleBar.getLayoutParams().height);
    }

    @Test
    public void newSkinReachesOpenScreens() {
        Screen screen = new Screen();
        host(screen);
        // Theme type 0 with the colour 0xFF336699 must give a light skin with that colour, and
        // refreshTheme must call applySkin on the hosted screen.
        SkinManager.setThemeType(MyApplication.instance, 0);
        SkinManager.setThemeColor(MyApplication.instance, 0xFF336699);
        MyApplication.instance.refreshTheme();
        assertTrue(MyApplication.instance.skin.isLightTheme());
        assertEquals(0xFF336699, MyApplication.instance.skin.color);
        assertTrue(screen.log.contains("skin"));
    }

    @Test
    public void exitStopsThePlayServiceAndClosesTheActivities() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // exit must finish this activity and stop MusicPlayService, seen as the next stopped
        // service intent.
        MyApplication.instance.exit();
        assertTrue(activity.isFinishing());
        Intent stopped = shadowOf(MyApplication.instance).getNextStoppedService();
        assertEquals(MusicPlayService.class.getName(), stopped.getComponent().getClassName());
    }
}
