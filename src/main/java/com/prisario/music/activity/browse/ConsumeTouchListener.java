/*
 * Returning true from onTouch claims every touch on the view it is attached to; onTouch never
 * reads the stored fragment.
 */
package com.prisario.music.activity.browse;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

	final ColorThemeFragment colorTheme;

	ConsumeTouchListener(ColorThemeFragment colorTheme) {
		this.colorTheme = colorTheme;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
