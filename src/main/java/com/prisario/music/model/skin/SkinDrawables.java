/*
 * Builds theme colors, icon resource ids and state-based drawables from two inputs: the accent
 * color and an optional background drawable. A null background means the light theme, and the
 * getters choose light or dark variants through isLightTheme. Checked, selected and pressed looks
 * come from multiplying a bundled bitmap by the accent color in tintDrawable, or from
 * accent-filled shapes. They are wrapped in StateListDrawables that start in the EMPTY_STATE
 * entry.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;

import com.lb.library.DensityUtils;
import com.lb.library.SelectorUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public final class SkinDrawables {
    /**
     * A null value makes isLightTheme true; any drawable selects the dark variants.
     */
    public Drawable background;
    /**
     * Accent used for tints, the lighting filter, button fills and the progress fill.
     */
    public int color;

    /**
     * Decodes the resource and draws it into a new ARGB_8888 bitmap through a LightingColorFilter,
     * which multiplies each pixel's RGB by the tint's channels and adds 1 to blue, then recycles
     * the decoded source. If anything throws, the trace is printed and the returned drawable wraps
     * dst as it stood, null when the copy was never created.
     */
    private static Drawable tintDrawable(Context context, int resId, int tintColor) {
        Bitmap dst = null;
        try {
            Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColorFilter(new LightingColorFilter(tintColor, 1));
            dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            canvas.drawBitmap(src, 0.0f, 0.0f, paint);
            if (src != null && src != dst) {
                src.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(context.getResources(), dst);
    }

    /**
     * Types -1 and -6 ignore grid; -5, -4, -8 and 1 have list and grid forms; any other code gets
     * the generic list or grid image. In the dark theme every branch returns a _night resource.
     */
    public final int getIconResId(int type, boolean grid) {
        if (type == -1) {
            if (!isLightTheme()) {
                return R.drawable.th_music_night;
            }
            return R.drawable.th_music;
        }
        if (type == -5) {
            if (grid) {
                if (!isLightTheme()) {
                    return R.drawable.th_album_grid_night;
                }
                return R.drawable.th_album_grid;
            }
            if (!isLightTheme()) {
                return R.drawable.th_album_night;
            }
            return R.drawable.th_album;
        }
        if (type == -4) {
            if (grid) {
                if (!isLightTheme()) {
                    return R.drawable.th_artist_grid_night;
                }
                return R.drawable.th_artist_grid;
            }
            if (!isLightTheme()) {
                return R.drawable.th_artist_night;
            }
            return R.drawable.th_artist;
        }
        if (type == -6) {
            if (!isLightTheme()) {
                return R.drawable.th_folder_night;
            }
            return R.drawable.th_folder;
        }
        if (type == -8) {
            if (grid) {
                if (!isLightTheme()) {
                    return R.drawable.th_genres_grid_night;
                }
                return R.drawable.th_genres_grid;
            }
            if (!isLightTheme()) {
                return R.drawable.th_genres_night;
            }
            return R.drawable.th_genres;
        }
        if (type == 1) {
            if (grid) {
                if (!isLightTheme()) {
                    return R.drawable.ic_favourite_grid_night;
                }
                return com.daasuu.ei.R.drawable.notification_template_icon_bg;
            }
            if (!isLightTheme()) {
                return R.drawable.ic_favourite_night;
            }
            return com.daasuu.ei.R.drawable.abc_textfield_search_material;
        }
        if (grid) {
            if (!isLightTheme()) {
                return R.drawable.th_grid_list_night;
            }
            return R.drawable.th_grid_list;
        }
        if (!isLightTheme()) {
            return R.drawable.th_list_night;
        }
        return R.drawable.th_list;
    }

    /**
     * A new filter on each call, with the same multiply-by-accent effect that tintDrawable bakes
     * into bitmaps.
     */
    public final ColorFilter getColorFilter() {
        return new LightingColorFilter(this.color, 1);
    }

    public final Drawable createRoundBackground(Context context) {
        int radius = DensityUtils.dp(context, 8.0F);
        // Eight values give the x and y radius of all four corners, each 8 dp.
        float[] radii = new float[8];
        for (int j = 0; j < radii.length; j++) {
            radii[j] = radius;
        }
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // Filled with getNormalColor, so the fill follows the theme, not the accent.
        shapeDrawable.getPaint().setColor(getNormalColor());
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    public final int getHighlightColor() {
        if (isLightTheme()) {
            return this.color;
        }
        // In the dark theme a fixed color is used instead of the accent.
        return 1291845632;
    }

    public final Drawable createButtonBackground(Context context) {
        int radius = DensityUtils.dp(context, 8.0F);
        float[] radii = new float[8];
        for (int j = 0; j < radii.length; j++) {
            radii[j] = radius;
        }
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // Padding is twice as wide horizontally as vertically, and the same on both states so the
        // size doesn't change when pressed.
        int padding = DensityUtils.dp(context, 10.0F);
        shapeDrawable.setPadding(2 * padding, padding, 2 * padding, padding);
        shapeDrawable.getPaint().setColor(this.color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        // The pressed look reuses the shape, with the accent at alpha 128, about half opacity.
        ShapeDrawable pressedDrawable = new ShapeDrawable(roundRectShape);
        pressedDrawable.setPadding(2 * padding, padding, 2 * padding, padding);
        pressedDrawable.getPaint().setColor(this.color);
        pressedDrawable.getPaint().setAlpha(128);
        pressedDrawable.getPaint().setStyle(Paint.Style.FILL);

        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable picks the first entry whose states match, so the pressed entry goes
        // ahead of the EMPTY_STATE entry.
        stateDrawable.addState(SelectorUtils.PRESSED_ENABLED_STATE, pressedDrawable);
        stateDrawable.addState(SelectorUtils.EMPTY_STATE, shapeDrawable);
        stateDrawable.setState(SelectorUtils.EMPTY_STATE);
        return stateDrawable;
    }

    public final Drawable createRippleDrawable() {
        if (isLightTheme()) {
            // Both themes pass the same second color; only the first differs.
            return SelectorUtils.createStateDrawable(Color.WHITE, 218103808);
        }
        return SelectorUtils.createStateDrawable(234881023, 218103808);
    }

    public final Drawable createCheckBoxDrawable(Context context) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // Only the checked image is tinted with the accent; the unchecked image has a separate
        // resource for the dark theme.
        Drawable checkedDrawable = tintDrawable(context, R.drawable.ic_rect_checked, this.color);
        Drawable uncheckedDrawable = null;
        if (isLightTheme()) {
            uncheckedDrawable = context.getResources().getDrawable(R.drawable.ic_rect_unchecked);
        } else {
            uncheckedDrawable = context.getResources().getDrawable(R.drawable.ic_rect_unchecked_w);
        }
        stateDrawable.addState(SelectorUtils.SELECTED_STATE, checkedDrawable);
        stateDrawable.addState(SelectorUtils.EMPTY_STATE, uncheckedDrawable);
        stateDrawable.setState(SelectorUtils.EMPTY_STATE);
        return stateDrawable;
    }

    public final int getNormalColor() {
        if (isLightTheme()) {
            return Color.WHITE;
        }
        return 234881023;
    }

    public final Drawable createEditTextDrawable(Context context) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // The selected look is the accent-tinted cursor image; the normal image differs by theme.
        Drawable selectedDrawable = tintDrawable(context, com.daasuu.ei.R.drawable.abc_text_cursor_material, this.color);
        Drawable normalDrawable  = null;
        if (isLightTheme()) {
            normalDrawable = context.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_textfield_activated_mtrl_alpha);
        } else {
            normalDrawable = context.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_textfield_default_mtrl_alpha);
        }
        stateDrawable.addState(SelectorUtils.SELECTED_STATE, selectedDrawable);
        stateDrawable.addState(SelectorUtils.EMPTY_STATE, normalDrawable);
        stateDrawable.setState(SelectorUtils.EMPTY_STATE);
        return stateDrawable;
    }

    public final int getTitleColor() {
        if (isLightTheme()) {
            return -13421773;
        }
        return Color.WHITE;
    }

    public final Drawable createRadioDrawable(Context context) {
        StateListDrawable stateDrawable = new StateListDrawable();

        // The disabled entry reuses the checked image tinted with a fixed color and is added
        // first, so it takes priority over the selected entry when both match.
        Drawable disabledDrawable = tintDrawable(context, R.drawable.ic_rect_checked, -858993460);
        Drawable checkedDrawable = tintDrawable(context, R.drawable.ic_rect_checked, this.color);
        Drawable uncheckedDrawable = null;
        if (isLightTheme()) {
            uncheckedDrawable = context.getResources().getDrawable(R.drawable.ic_rect_unchecked);
        } else {
            uncheckedDrawable = context.getResources().getDrawable(R.drawable.ic_rect_unchecked_w);
        }
        stateDrawable.addState(SelectorUtils.DISABLED_STATE, disabledDrawable);
        stateDrawable.addState(SelectorUtils.SELECTED_STATE, checkedDrawable);
        stateDrawable.addState(SelectorUtils.EMPTY_STATE, uncheckedDrawable);
        stateDrawable.setState(SelectorUtils.EMPTY_STATE);
        return stateDrawable;
    }

    public final int getSecondaryColor() {
        if (isLightTheme()) {
            return -8882056;
        }
        return -2130706433;
    }

    public final Drawable createCheckDrawable(Context context) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // Unlike createCheckBoxDrawable, the checked image here is not tinted.
        Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.ic_rect_checked);
        Drawable uncheckedDrawable = null;
        if (isLightTheme()) {
            uncheckedDrawable = context.getResources().getDrawable(R.drawable.ic_rect_unchecked);
        } else {
            uncheckedDrawable = context.getResources().getDrawable(R.drawable.ic_rect_unchecked_w);
        }
        stateDrawable.addState(SelectorUtils.SELECTED_STATE, checkedDrawable);
        stateDrawable.addState(SelectorUtils.EMPTY_STATE, uncheckedDrawable);
        stateDrawable.setState(SelectorUtils.EMPTY_STATE);
        return stateDrawable;
    }

    /**
     * Fixed per theme, like the title and secondary colors; the accent plays no part.
     */
    public final int getDividerColor() {
        if (isLightTheme()) {
            return 0x1A000000;
        }
        return 0x1AFFFFFF;
    }

    public final Drawable createProgressDrawable() {
        ColorDrawable backgroundDrawable = null;
        if (isLightTheme()) {
            backgroundDrawable = new ColorDrawable(0x29000000);
        } else {
            backgroundDrawable = new ColorDrawable(0x1AFFFFFF);
        }
        // The clip grows from the left as progress rises.
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(this.color), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Layer 0 is the track background, layer 1 the accent fill.
        LayerDrawable progressDrawable = new LayerDrawable(new Drawable[] { backgroundDrawable, clipDrawable });
        // These ids let a ProgressBar or SeekBar find the layer it shows behind and the one it
        // clips to its level.
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.progress);
        return progressDrawable;
    }

    public final boolean isLightTheme() {
        return this.background == null;
    }

    /**
     * Shallow copy: the background reference is shared, not duplicated.
     */
    public final SkinDrawables copy() {
        SkinDrawables copy = new SkinDrawables();
        copy.color = this.color;
        copy.background = this.background;
        return copy;
    }
}
