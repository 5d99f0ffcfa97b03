/*
 * Shows a guide screen with two tiles that slide in a loop and a button that dismisses it.
 * GuideTouchListener makes the root view consume every touch on it. In landscape both tiles are
 * resized to a fifth of the screen width with 4 dp margins and slide sideways; in portrait they
 * keep their layout sizes and slide vertically. startAnimations starts the looping animations and
 * stopAnimations clears them. The button records that the guide was shown, then goes back.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.util.SettingsManager;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public class GuideFragment extends BaseFragment implements View.OnClickListener {
	private View item1;
	private View item2;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gide, null);
		view.setOnTouchListener(new GuideTouchListener(this));
		item1 = view.findViewById(R.id.gide_item_1);
		item2 = view.findViewById(R.id.gide_item_2);
		// In portrait the tiles keep the sizes from the layout file.
		if(ScreenUtils.isLandscape(activity)) {
			// For example, a screen 1920 px wide gives square tiles of 384 px.
			int itemSize = ScreenUtils.getScreenWidth(activity) / 5;
			int interval = DensityUtils.dp(activity, 4.0f);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(itemSize, itemSize);
			params.bottomMargin = interval;
			params.leftMargin = interval;
			params.topMargin = interval;
			params.rightMargin = interval;
			item1.setLayoutParams(params);
			// item2 gets its own params object with the same size and margins.
			params = new android.widget.LinearLayout.LayoutParams(itemSize, itemSize);
			params.bottomMargin = interval;
			params.leftMargin = interval;
			params.topMargin = interval;
			params.rightMargin = interval;
			item2.setLayoutParams(params);
		}
		view.findViewById(R.id.gide_button).setOnClickListener(this);
		return view;
	}

	@Override
	public final void startAnimations() {
		super.startAnimations();
		// Running animations are cleared first, so each call starts the loop from the resting
		// position.
		item1.clearAnimation();
		item2.clearAnimation();
		if(ScreenUtils.isLandscape(activity)) {
			// This moves item2 left by its own width, while item1 moves right, so the two cross.
			TranslateAnimation translateanimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			translateanimation.setInterpolator(new AccelerateDecelerateInterpolator());
			// Each cycle lasts 1.5 s after a 2 s start offset.
			translateanimation.setRepeatCount(Animation.INFINITE);
			translateanimation.setDuration(1500L);
			translateanimation.setStartOffset(2000L);
			// The default repeat mode restarts, so each cycle jumps back to the resting spot,
			// waits the offset again and slides anew.
			TranslateAnimation translateanimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			translateanimation1.setInterpolator(new AccelerateDecelerateInterpolator());
			translateanimation1.setDuration(1500L);
			translateanimation1.setRepeatCount(Animation.INFINITE);
			translateanimation1.setStartOffset(2000L);
			item1.startAnimation(translateanimation1);
			item2.startAnimation(translateanimation);
		} else {
			// Portrait version: item2 moves up by its own height and item1 moves down by its own
			// height, with the same timing as in landscape.
			TranslateAnimation translateanimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
			translateanimation2.setInterpolator(new AccelerateDecelerateInterpolator());
			translateanimation2.setRepeatCount(Animation.INFINITE);
			translateanimation2.setDuration(1500L);
			translateanimation2.setStartOffset(2000L);
			TranslateAnimation translateanimation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			translateanimation3.setInterpolator(new AccelerateDecelerateInterpolator());
			translateanimation3.setDuration(1500L);
			translateanimation3.setRepeatCount(Animation.INFINITE);
			translateanimation3.setStartOffset(2000L);
			item1.startAnimation(translateanimation3);
			item2.startAnimation(translateanimation2);
		}
	}

	@Override
	public final void stopAnimations() {
		// The tiles are cleared before the base class stops its own animations.
		item1.clearAnimation();
		item2.clearAnimation();
		super.stopAnimations();
	}

	@Override
	public void onClick(View view) {
		// Marks the guide as shown in the settings, then closes the screen.
		SettingsManager.getInstance().setGuideShown(true);
		goBack();
	}
}
