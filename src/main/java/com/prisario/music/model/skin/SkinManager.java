/*
 * Keeps the skin list and the current skin in static caches backed by SharedPreferences. The list
 * is built once from files under the skin/res asset folder, followed by user-added paths kept in
 * the skinconfig file as one &&-joined string. Only user-added items can be added or removed, and
 * each change rewrites that string. The current skin is stored in default preferences as
 * "type&&path", written by saveCurrentSkin and parsed by getCurrentSkin, while theme colors and
 * type are separate integer preferences.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lb.library.ListUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class SkinManager {
	/**
	 * Loaded lazily by getCurrentSkin and replaced by saveCurrentSkin.
	 */
	private static SkinItem currentSkin;
	/**
	 * Built once per process; later reads and edits use this list, not preferences.
	 */
	private static List skins;

	public static final List getSkins(Context context) {
		if (skins == null) {
			skins = new ArrayList();
			// Asset skins come first, user skins after them.
			skins.addAll(loadAssetSkins(context));
			skins.addAll(loadUriSkins(context));
		}
		return skins;
	}

	/**
	 * Asset items are ignored. New items are appended and saved before becoming current.
	 */
	public static final void applySkin(Context context, SkinItem windowBG) {
		if ((windowBG == null) || (windowBG.type == SkinItem.TYPE_ASSET)) {
			return;
		}
		if (skins == null) {
			getSkins(context);
		}
		// contains uses SkinItem.equals, so an item with the same type and path is not added
		// twice.
		if (!skins.contains(windowBG)) {
			skins.add(windowBG);
			saveSkinUris(context, skins);
		}
		currentSkin = windowBG;
		saveCurrentSkin(context, currentSkin);
	}

	private static void saveSkinUris(Context context, List skins) {
		// Works on a copy so the asset items stay in the shared list.
		List unique = new LinkedList(skins);
		// Only user-added skins are persisted; asset skins are listed on load
		ListUtils.removeIf(unique, new SkinFilter());
		StringBuilder sb = new StringBuilder();
		// Example: user paths a and b are saved as "a&&b"; with no user paths an empty string is
		// saved, which loadUriSkins reads as none.
		if (!unique.isEmpty()) {
			int size = unique.size();
			for (int i = 0; i < size; i++) {
				sb.append(((SkinItem) unique.get(i)).path);
				if (i != size - 1) {
					sb.append("&&");
				}
			}
		}
		context.getSharedPreferences("skinconfig", Context.MODE_PRIVATE).edit()
				.putString("skin_uris", sb.toString()).apply();
	}

	public static SkinItem getCurrentSkin(Context context) {
		if (currentSkin == null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			String background = preferences.getString("background", "");
			currentSkin = new SkinItem();
			// An empty or missing value falls back to the default asset skin.
			if (TextUtils.isEmpty(background)) {
				currentSkin.type = SkinItem.TYPE_ASSET;
				currentSkin.path = "skin/res/bg_001.jpg";
			} else {
				// Example: "1&&p" gives TYPE_URI with path p; a value without a number before &&
				// makes parseInt throw.
				String[] split = background.split("&&");
				currentSkin.type = Integer.parseInt(split[0]);
				currentSkin.path = split[1];
			}
		}
		return currentSkin;
	}

	public static final void removeSkin(Context context, SkinItem windowBG) {
		if ((windowBG == null) || (windowBG.type == SkinItem.TYPE_ASSET)) {
			return;
		}
		if (skins == null) {
			getSkins(context);
		}
		// remove uses equals, so an item with the same type and path is removed.
		skins.remove(windowBG);
		saveSkinUris(context, skins);
		if (currentSkin == null) {
			getCurrentSkin(context);
		}
		// When the removed item is current, the default asset skin replaces it and is persisted.
		if (currentSkin.equals(windowBG)) {
			currentSkin = SkinItem.createDefault();
			saveCurrentSkin(context, currentSkin);
		}
	}

	/**
	 * Creates one asset item per name listed in skin/res; an exception returns whatever was
	 * collected, possibly nothing.
	 */
	private static final List loadAssetSkins(Context context) {
		ArrayList res = new ArrayList();
		try {
			String[] list = context.getAssets().list("skin/res");
			if (list != null) {
				for (String file : list) {
					SkinItem windowBG = new SkinItem();
					windowBG.path = "skin/res" + File.separator + file;
					windowBG.type = SkinItem.TYPE_ASSET;
					res.add(windowBG);
				}
			}
		} catch (Exception e) {
		}
		return res;
	}

	private static final List loadUriSkins(Context context) {
		ArrayList res = new ArrayList();
		final String skinUris = context.getSharedPreferences("skinconfig", Context.MODE_PRIVATE).getString("skin_uris", "");
		if (!TextUtils.isEmpty(skinUris)) {
			String[] split = skinUris.split("&&");
			for (String s : split) {
				// Empty pieces, such as one after a trailing &&, are skipped.
				if (!TextUtils.isEmpty(s)) {
					SkinItem windowBG = new SkinItem();
					windowBG.type = SkinItem.TYPE_URI;
					windowBG.path = s;
					res.add(windowBG);
				}
			}
		}
		return res;
	}

	/**
	 * Loads synchronously, sized to the screen, using the assets scheme for asset items and the
	 * file scheme otherwise.
	 */
	public static Drawable loadSkinDrawable(Context context, SkinItem windowBG) {
		ImageRequest request = new ImageRequest();
		request.path = (windowBG.path);
		request.bitmapConfig = Bitmap.Config.ARGB_8888;
		request.sync = (true);
		if (windowBG.type == SkinItem.TYPE_ASSET) {
			request.scheme = ("assets");
		} else {
			request.scheme = ("file");
		}
		request.width = (ScreenUtils.getScreenWidth(context));
		request.height = (ScreenUtils.getScreenHeight(context));
		Bitmap bitmap = ImageLoader.getInstance().loadBitmap(request);
		SkinItem defaultSkin = SkinItem.createDefault();
		// Fall back to the bundled default skin when the chosen image can't be loaded
		if ((bitmap == null) && (!windowBG.equals(defaultSkin))) {
			// The default is also stored as the current skin, so getCurrentSkin returns it from
			// then on; if it fails as well, the drawable wraps a null bitmap.
			saveCurrentSkin(context, defaultSkin);
			request.path = (defaultSkin.path);
			request.scheme = ("assets");
			bitmap = ImageLoader.getInstance().loadBitmap(request);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static void setThemeColor(Context context, int color) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("theme_color", color).apply();
	}

	/**
	 * The defaults here, in getThemeDrawableColor and in getThemeType apply only while nothing has
	 * been saved.
	 */
	public static int getThemeColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_color", -15032591);
	}

	public static void setThemeDrawableColor(Context context, int color) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("theme_drawable_color", color).apply();
	}

	public static int getThemeDrawableColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_drawable_color", -13010);
	}

	public static void setThemeType(Context context, int type) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("theme_type", type).apply();
	}

	public static void saveCurrentSkin(Context context, SkinItem skin) {
		currentSkin = skin;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Uses the same "type&&path" format that getCurrentSkin parses; the cache is set before
		// the write, so readers see the new skin at once.
		String value = new StringBuilder(String.valueOf(skin.type)).append("&&").append(skin.path).toString();
		preferences.edit().putString("background", value).apply();
	}

	public static int getThemeType(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_type", 1);
	}
}
