/*
 * Drives the main screen's side menu item by item and follows each into the screen or service it
 * starts: equalizer, sleep timer, floating lyric line, settings, share, exit, and the skin and
 * colour theme screens. setUp wraps the Robolectric application in a host Device and builds a
 * fresh MainActivity; open clicks a menu view, idles the device, then has the device open the
 * activity main started so its views can be driven. Many checks read app-wide singletons
 * (SettingsManager, EqualizerManager, SkinManager, MyApplication.instance) to show a choice was
 * kept or reached other screens. Static helpers lay views out at a fixed 320-pixel width and fetch
 * gallery grids, skin dialogs and colour cells.
 */
package com.prisario.music.activity.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.TestDevice;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinSelectDialog;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

/** The drawer's "more" menu: each item as the user taps it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {
    /**
     * The Robolectric application every shadow lookup here is made on.
     */
    Application app;
    /**
     * Idles the app, runs started services and opens started activities.
     */
    Device device;
    /**
     * The main screen whose side menu views are clicked.
     */
    MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device = new Device(app);
        SettingsManager.getInstance().setGuideShown(true);
        // The guide is marked shown before the activity is built.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idles after the click so posted work runs, then returns the activity the device opens from
     * what main started.
     */
    Activity open(int menuItem) throws Exception {
        main.findViewById(menuItem).performClick();
        device.idle();
        return device.openStartedActivity(main);
    }

    /**
     * Exact 320 by 2000 pixel measure and layout, so a grid or list has bound children to fetch.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
    }

    @Test
    public void equalizerBandLevelIsSetAndKeptForTheNextSession() throws Exception {
        Equalizer equalizer = EqualizerManager.getInstance().getEqualizer();
        // The device's level range, -1500..1500 millibels.
        equalizer.setParameter(Equalizer.PARAM_LEVEL_RANGE, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                .putShort((short) -1500).putShort((short) 1500).array());
        // One row of bands is built for each equalizer band.
        ViewGroup bands = (ViewGroup) open(R.id.menu_equalizer).findViewById(R.id.equalizer_bands);
        assertEquals(equalizer.getNumberOfBands(), bands.getChildCount());
        SeekBar bar = (SeekBar) bands.getChildAt(2).findViewById(R.id.equalizer_band_level);
        // The bar spans the level range: max 3000 is 1500 minus -1500.
        assertEquals(3000, bar.getMax());
        // A band at 0 mB sits mid-bar, at progress 1500.
        assertEquals(1500, bar.getProgress());
        // Progress 1800 maps to 1800 - 1500 = 300 mB.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1800, true);
        assertEquals(300, equalizer.getBandLevel((short) 2));
        // After attaching to session 7, the manager's equalizer still reports 300 on band 2, so
        // the level outlives the session.
        EqualizerManager.getInstance().attach(app, 7);
        assertEquals(300, EqualizerManager.getInstance().getEqualizer().getBandLevel((short) 2));
    }

    @Test
    public void sleepTimeGoesBackToTheMenuWhichCountsDownAndTellsTheService() throws Exception {
        Activity sleep = open(R.id.menu_sleep);
        ((ViewGroup) sleep.findViewById(R.id.sleep_group)).getChildAt(3).performClick();
        ShadowActivity result = shadowOf(sleep);
        assertTrue(sleep.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(30, result.getResultIntent().getIntExtra("time", -1));
        // Hands the sleep screen's result back to main as the result of the activity it started.
        shadowOf(main).receiveResult(sleep.getIntent(), result.getResultCode(), result.getResultIntent());
        device.idle();
        assertEquals(30, SettingsManager.getInstance().getSleepMinutes());
        // The sleep-time label no longer reads the close text, so the countdown is shown.
        assertNotEquals(main.getString(R.string.close), ((TextView) main.findViewById(R.id.menu_sleep_time)).getText().toString());
        Intent sent = null;
        // Drains every started service intent and keeps the last one with the sleep action.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            sent = "opraton_action_sleep".equals(intent.getAction()) ? intent : sent;
        }
        // The minutes reach the service in EXTRA_DATA.
        assertEquals(30, sent.getIntExtra(MusicPlayService.EXTRA_DATA, -1));
    }

    @Test
    public void sleepChoiceInUseIsCheckedAndBackReturnsNothing() {
        SettingsManager.getInstance().setSleepMinutes(45);
        SettingsManager.getInstance().setSleepEndTime(System.currentTimeMillis() + 60000);
        Activity sleep = Robolectric.buildActivity(ActivitySleep.class).setup().get();
        // 45 minutes with an end a minute ahead checks the fifth choice (index 4).
        assertTrue(((RadioButton) ((ViewGroup) sleep.findViewById(R.id.sleep_group)).getChildAt(4)).isChecked());
        sleep.findViewById(R.id.sleep_back).performClick();
        assertTrue(sleep.isFinishing());
        // Back finishes with a canceled result and no time.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sleep).getResultCode());
        // A timer that has run out counts as off.
        SettingsManager.getInstance().setSleepEndTime(System.currentTimeMillis() - 1);
        sleep = Robolectric.buildActivity(ActivitySleep.class).setup().get();
        // With the end time passed, the first choice (index 0), off, is checked.
        assertTrue(((RadioButton) ((ViewGroup) sleep.findViewById(R.id.sleep_group)).getChildAt(0)).isChecked());
    }

    @Test
    public void deskLyricsButtonTurnsTheLineOverOtherAppsOnAndOff() throws Exception {
        View button = main.findViewById(R.id.menu_desk_lrc_image);
        button.performClick();
        // One click both selects the button and saves the flag.
        assertTrue(button.isSelected());
        assertTrue(SettingsManager.getInstance().isDeskLrcShown());
        // Runs started services so the lyric service exists and can be fetched.
        device.runServices();
        DeskLrcService service = (DeskLrcService) device.service(DeskLrcService.class);
        TextView line = overlay(service);
        // The service listens for app music state changes.
        assertTrue(MyApplication.instance.listeners.contains(service));
        // The current song's lyric line, from the .lrc file beside it.
        File song = new File(app.getFilesDir(), "song.wav");
        FileWriter lrc = new FileWriter(new File(app.getFilesDir(), "song.lrc"));
        lrc.write("[00:01.00]First line\n[00:05.00]Second line\n");
        lrc.close();
        MusicItem music = new MusicItem(1);
        music.setTitle("Song");
        music.setPath(song.getPath());
        service.onMusicChanged(music);
        // Until the lyrics are read, the line shows the song title.
        assertEquals("Song", line.getText().toString());
        // The lyrics are read in the background.
        TestDevice.awaitBackground();
        device.idle();
        service.onPlayProgress(6000);
        // At 6000 ms, past the 00:05.00 tag, the line shows the second line.
        assertEquals("Second line", line.getText().toString());
        assertTrue(MyApplication.instance.listeners.contains(service));
        button.performClick();
        assertFalse(SettingsManager.getInstance().isDeskLrcShown());
        // A second click clears the flag and stops the service.
        assertEquals(DeskLrcService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Finds the one view the service's window manager holds with the application overlay type; a
     * second match fails the test, and null is returned when there is none.
     */
    static TextView overlay(DeskLrcService service) {
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        TextView found = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                assertNull(found);
                found = (TextView) view;
            }
        }
        return found;
    }

    @Test
    public void settingsAreKeptAndTheShakeSettingReachesTheService() throws Exception {
        // Six settings rows, each toggling one flag recorded below in the same order.
        Activity settings = open(R.id.menu_setting);
        SettingsManager s = SettingsManager.getInstance();
        boolean[] before = {s.isFadeEnabled(), s.isPauseOnHeadsetUnplug(), s.isPlayOnHeadsetPlug(), s.isShakeEnabled(),
                s.isFullLrcView(), s.isShowLyric()};
        ViewGroup list = (ViewGroup) settings.findViewById(R.id.setting_list);
        while (shadowOf(app).getNextStartedService() != null) ;
        for (int i = 0; i < 6; i++) {
            list.getChildAt(i).performClick();
        }
        boolean[] after = {s.isFadeEnabled(), s.isPauseOnHeadsetUnplug(), s.isPlayOnHeadsetPlug(), s.isShakeEnabled(),
                s.isFullLrcView(), s.isShowLyric()};
        // A new settings screen shows each flipped value, so the choices were saved, not only
        // drawn.
        ViewGroup again = (ViewGroup) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_list);
        for (int i = 0; i < 6; i++) {
            assertEquals(!before[i], after[i]);
            assertEquals(after[i], ((CheckBox) again.getChildAt(i)).isChecked());
        }
        // One-element array so the anonymous listener can set it.
        boolean[] heard = new boolean[1];
        MyApplication.instance.listeners.add(new MusicStateListener() {
            @Override
            public void onSettingsChanged() {
                heard[0] = true;
            }
        });
        device.runServices();
        // Running the started services delivers onSettingsChanged to the app's listeners.
        assertTrue(heard[0]);
    }

    @Test
    public void shareOffersTheAppsPageInAChooser() throws Exception {
        main.findViewById(R.id.menu_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text send intent whose text ends with this app's package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("A music player I like: http://market.android.com/details?id=" + main.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitAsksAndThenClosesTheApp() throws Exception {
        main.findViewById(R.id.menu_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<View>();
        // The exit dialog is searched for views with the exit text, and each clickable one is
        // clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.slidingmenu_exit), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isClickable()) view.performClick();
        }
        assertTrue(main.isFinishing());
    }

    static GridView gallery(FragmentActivity theme) {
        // ThemeFragment is found by tag; its grid is laid out so cells exist.
        GridView grid = ((ThemeFragment) theme.getSupportFragmentManager().findFragmentByTag("ThemeFragment")).gridView;
        layout(grid);
        return grid;
    }

    static View dialogView(FragmentActivity theme, int id) {
        // Idles the main looper so a just-opened SkinSelectDialog is attached; null if none is
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        for (Object f : theme.getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinSelectDialog) return ((SkinSelectDialog) f).getView().findViewById(id);
        }
        return null;
    }

    @Test
    public void skinGalleryAppliesAddsAndDeletesSkinsOnEveryOpenScreen() throws Exception {
        FragmentActivity theme = (FragmentActivity) open(R.id.menu_skin);
        GridView grid = gallery(theme);
        // Four cells: position 0 holds no item and opens the picture pick below; the built-in
        // skins follow, bg_003 at position 3.
        assertEquals(4, grid.getCount());
        assertNull(grid.getItemAtPosition(0));
        assertEquals("skin/res/bg_003.jpg", ((SkinItem) grid.getItemAtPosition(3)).path);
        grid.getChildAt(2).performClick();
        assertEquals("skin/res/bg_002.jpg", SkinManager.getCurrentSkin(app).path);
        assertFalse(MyApplication.instance.skin.isLightTheme());
        assertSame(MyApplication.instance.skin, ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment")).skin);
        // Applying bg_002 sets a dark theme, shares the same skin object with MainFragment and
        // checks the cell.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.theme_check).getVisibility());
        grid.getChildAt(2).performLongClick();
        // A built-in skin's dialog hides delete; select then closes it.
        assertEquals(View.GONE, dialogView(theme, R.id.skin_delete).getVisibility());
        dialogView(theme, R.id.skin_select).performClick();

        grid.getChildAt(0).performClick();
        File picture = new File(app.getFilesDir(), "mine.png");
        // An empty file is enough, as only its path is used.
        new FileOutputStream(picture).close();
        Intent pick = shadowOf(theme).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a file uri from the pick adds a fifth skin and makes it current.
        shadowOf(theme).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        grid = gallery(theme);
        assertEquals(5, grid.getCount());
        assertEquals(picture.getPath(), SkinManager.getCurrentSkin(app).path);
        grid.getChildAt(4).performLongClick();
        // Deleting the added skin at position 4 leaves four cells and falls back to bg_001.
        dialogView(theme, R.id.skin_delete).performClick();
        assertEquals(4, gallery(theme).getCount());
        assertEquals("skin/res/bg_001.jpg", SkinManager.getCurrentSkin(app).path);
    }

    @Test
    public void aPictureWithoutAFilePathIsRefused() throws Exception {
        FragmentActivity theme = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        gallery(theme).getChildAt(0).performClick();
        Intent pick = shadowOf(theme).getNextStartedActivityForResult().intent;
        // An http uri has no file path, so a toast reports it and no skin is added.
        shadowOf(theme).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("http://example.com/a.png")));
        assertEquals(theme.getString(R.string.skin_result_null), ShadowToast.getTextOfLatestToast());
        assertEquals(4, gallery(theme).getCount());
    }

    /**
     * Clicks a colour button on the theme screen, idles, and returns the ColorThemeFragment found
     * by tag.
     */
    static ColorThemeFragment colours(FragmentActivity theme, int button) {
        theme.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ColorThemeFragment) theme.getSupportFragmentManager().findFragmentByTag("ColorThemeFragment");
    }

    static View colourCell(ColorThemeFragment colours, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        layout(colours.getView());
        RecyclerView strip = (RecyclerView) colours.getView().findViewById(R.id.recyler_view);
        // Scrolls and lays out again so the holder for the position is bound; unbound positions
        // would give no holder.
        strip.scrollToPosition(position);
        layout(colours.getView());
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void colourThemeTakesAPresetOrTheBarsColourEverywhereWithPreview() throws Exception {
        ColorThemeFragment colours = colours((FragmentActivity) open(R.id.menu_skin), R.id.theme_color);
        // A skin is in use, so no colour is checked; then the tapped one is.
        assertEquals(View.GONE, colourCell(colours, 4).findViewById(R.id.color_select).getVisibility());
        colourCell(colours, 0).performClick();
        assertEquals(View.VISIBLE, colourCell(colours, 0).findViewById(R.id.color_select).getVisibility());
        // A preset makes theme type 0, a light theme, and its colour reaches MainFragment and the
        // preview's body fragment.
        assertEquals(0, SkinManager.getThemeType(app));
        assertTrue(MyApplication.instance.skin.isLightTheme());
        assertEquals(-1691881, MyApplication.instance.skin.color);
        assertEquals(-1691881, ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment")).skin.color);
        assertEquals(-1691881, ((MainFragment) colours.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG")).skin.color);

        // The last cell opens the custom picker on the flipper's second page.
        colourCell(colours, colours.colorAdapter.getItemCount() - 1).performClick();
        ViewFlipper flipper = (ViewFlipper) colours.getView().findViewById(R.id.color_bottom);
        assertEquals(1, flipper.getDisplayedChild());
        HueSeekBar hue = (HueSeekBar) flipper.findViewById(R.id.HueSeekBar);
        // The hue bar is laid out 200 by 20 and touched down and up at x 40, picking a hue the
        // saturation bar turns into the new app colour.
        hue.layout(0, 0, 200, 20);
        hue.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 10, 0));
        hue.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 10, 0));
        int chosen = ((SVSeekBar) flipper.findViewById(R.id.SaturationSeekBar)).getCurrentColor();
        assertNotEquals(-1691881, chosen);
        assertEquals(chosen, MyApplication.instance.skin.color);
        flipper.findViewById(R.id.bar_back).performClick();
        // The back button returns the flipper to the presets.
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void skinColourOnALightThemeOnlyRepaintsThePreview() throws Exception {
        SkinManager.setThemeType(app, 0);
        // Starts from a light colour theme applied app-wide.
        MyApplication.instance.refreshTheme();
        int appColour = MyApplication.instance.skin.color;
        ColorThemeFragment colours = colours((FragmentActivity) open(R.id.menu_skin), R.id.theme_skin_color);
        colourCell(colours, 0).performClick();
        assertEquals(-1691881, SkinManager.getThemeDrawableColor(app));
        assertEquals(-1691881, ((MainFragment) colours.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG")).skin.color);
        // The skin colour button only changes the drawable colour and the preview; the app colour
        // stays as it was.
        assertEquals(appColour, MyApplication.instance.skin.color);
    }
}
