/*
 * Hue slider whose track is a gradient of 24 fully saturated, full-brightness hues and whose color
 * is the hue at the thumb.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class HueSeekBar extends ColorSeekBar {
    public HueSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Overrides any max from XML: 72 steps, 5 degrees each.
        resetMax();
        int length = 24;
        int [] colors = new int[length];
        float hueStep = 360.0f / colors.length;
        float[] hsv = new float[] {0, 1, 1};
        for (int i = 0; i < colors.length; i++) {
            // hueStep is 15, so the stops run 15 ... 345 and the last wraps to 360 % 360 = 0.
            hsv[0] = (i + 1) * hueStep % 360;
            colors[i] = Color.HSVToColor(hsv);
        }
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(8.0f);
        setTrackDrawable(shape);
    }

    public final float getHue() {
        // Example: progress 18 of 72 gives 90.
        return getProgress() * 360.0f / getMax();
    }

    @Override
    public final int getCurrentColor() {

        float hue = getHue();
        return Color.HSVToColor(new float[] {hue, 1.0f, 1.0f});
    }
}
