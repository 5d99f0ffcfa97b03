/*
 * Tests of SkinManager's static calls against the Robolectric application's preferences. They
 * cover the default theme colour and later saved colours, falling back to the default asset skin
 * when a user image can't be read, and removing the current user skin.
 */
package com.prisario.music.model.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static SkinItem userSkin(String path) {
        SkinItem item = new SkinItem();
        // A skin of the URI type points at a file path instead of a bundled asset.
        item.type = SkinItem.TYPE_URI;
        item.path = path;
        return item;
    }

    @Test
    public void themeColourIsTheDefaultUntilOneIsSaved() {
        // With nothing saved yet, the getter returns this built-in colour.
        assertEquals(0xFF1A9EF1, SkinManager.getThemeColor(context));
        SkinManager.setThemeColor(context, 0xFF4CAF50);
        assertEquals(0xFF4CAF50, SkinManager.getThemeColor(context));
    }

    @Test
    public void anUnreadableSkinFallsBackToTheDefaultAssetSkin() {
        // The path does not exist, so loading falls back to the default skin; the bitmap is still
        // non-null.
        BitmapDrawable drawable = (BitmapDrawable) SkinManager.loadSkinDrawable(context,
                userSkin("/nowhere/gone.jpg"));

        assertNotNull(drawable.getBitmap());
        assertEquals(SkinItem.createDefault(), SkinManager.getCurrentSkin(context));
        // The fallback is written back under "background" in the default preferences, so later
        // reads also see the default skin.
        assertEquals("0&&skin/res/bg_001.jpg", PreferenceManager
                .getDefaultSharedPreferences(context).getString("background", null));
    }

    @Test
    public void removingTheCurrentUserSkinMakesTheDefaultCurrent() {
        SkinItem mine = userSkin("/sdcard/Pictures/mine.jpg");
        SkinManager.applySkin(context, mine);
        assertEquals(mine, SkinManager.getCurrentSkin(context));
        // Applying a user skin also records its path in the "skinconfig" list of user skin paths.
        assertEquals("/sdcard/Pictures/mine.jpg", context.getSharedPreferences("skinconfig", 0)
                .getString("skin_uris", null));

        SkinManager.removeSkin(context, mine);

        assertEquals(SkinItem.createDefault(), SkinManager.getCurrentSkin(context));
        // Removing the only user skin leaves that list as an empty string, not a missing key.
        assertEquals("", context.getSharedPreferences("skinconfig", 0).getString("skin_uris", null));
    }
}
