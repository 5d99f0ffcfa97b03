/*
 * Brightness slider for one hue: the track fades from black to that hue at full brightness, and
 * progress over max sets the value of the current color.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class SVSeekBar extends ColorSeekBar {
    private float hue;

    public SVSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setHue(0f);
    }

    @Override
    public final int getCurrentColor() {
        // Example: progress 25 of 100 gives value 0.25; the clamp keeps the value within 0..1.
        float value = Math.max(0.0f, Math.min(1.0f, getProgress() / (float)getMax()));
        return Color.HSVToColor(new float[]{hue, 1.0f, value});
    }
    
    public final void setHue(float hue){
    	this.hue = hue;
    	float[] blackHsv = {this.hue, 1.0f, 0.0f};
    	float[] brightHsv = {this.hue, 1.0f, 1.0f};
    	int[] colors = new int[] {Color.HSVToColor(blackHsv), Color.HSVToColor(brightHsv)};
    	GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(8.0f);
        setTrackDrawable(shape);
        // Re-applies the same progress so the view lays out again and redraws.
        setProgress(getProgress());
    }
}
