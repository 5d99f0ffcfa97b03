/*
 * Touch listener for the guide's root view that reports every touch as handled, so the guide
 * itself consumes them.
 */
package com.prisario.music.activity.browse;

import android.view.MotionEvent;
import android.view.View;

final class GuideTouchListener implements android.view.View.OnTouchListener {
	final GuideFragment guideFragment;

	GuideTouchListener(GuideFragment guidefragment) {
		super();
		guideFragment = guidefragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
}
