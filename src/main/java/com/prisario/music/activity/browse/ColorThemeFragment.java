/*
 * Lets the user pick a color, either the drawable color when target is 2 or the theme color for
 * any other target, while two child fragments show a live preview of the main screen and the
 * player controls. A ViewFlipper at the bottom switches between the swatch row and the hue and
 * saturation bars. Releasing a bar writes the color through SkinManager and calls refreshTheme.
 * applySkin rebuilds the preview background and asks the adapter to recompute which swatch is
 * selected.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.ColorSeekListener;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

import samsunge.musicapp.playerpro.appsdev.R;

public class ColorThemeFragment extends BaseFragment implements View.OnClickListener, ColorSeekListener {

	private RecyclerView recyclerView;
	private HueSeekBar hueBar;
	private SVSeekBar saturationBar;
	private ImageView skinImage;

	/**
	 * A value of 2 works on the drawable color through SkinManager; any other value works on the
	 * theme color.
	 */
	int target;

	/**
	 * The tags name the two preview children inside the child fragment manager.
	 */
	private final String bodyTag = "TEMPLET_BODY_TAG";
	private final String bottomTag = "TEMPLET_BOTTOM_TAG";

	/**
	 * True when target is 2 or the stored theme type is 0. The adapter draws the check mark only
	 * in that case.
	 */
	boolean skinIsDefault;

	ColorThemeAdapter colorAdapter;
	/**
	 * Captured when the fragment is constructed. applySkin reuses its background when the global
	 * skin is light but this captured skin is not.
	 */
	private SkinDrawables defaultSkin = MyApplication.instance.skin;

	ViewFlipper flipper;

	public static ColorThemeFragment newInstance(int target) {
		ColorThemeFragment fragment = new ColorThemeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("target", target);
		fragment.setArguments(bundle);
		return fragment;
	}

	// Switches the bottom flipper from the color list to the seek bars
	boolean showSeekBars() {
		// Compares the flipper's current child with the swatch list's id, and returns true only
		// when it actually flipped to the bars.
		if (flipper.getCurrentView().getId() == R.id.recyler_view) {
			flipper.showNext();
			return true;
		}
		return false;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			target = getArguments().getInt("target", 0);
		}
		View view = inflater.inflate(R.layout.fragment_color_theme, null);
		// Consumes every touch on the root, so touches on its empty areas do not reach the views
		// beneath the panel.
		view.setOnTouchListener(new ConsumeTouchListener(this));

		flipper = (ViewFlipper) view.findViewById(R.id.color_bottom);
		hueBar = (HueSeekBar) flipper
				.findViewById(R.id.HueSeekBar);
		// Both bars start in the middle of their range.
		hueBar.setProgress(hueBar.getMax() / 2);
		saturationBar = (SVSeekBar) flipper
				.findViewById(R.id.SaturationSeekBar);
		saturationBar.setProgress(saturationBar.getMax() / 2);
		hueBar.setListener(this);
		saturationBar.setListener(this);
		ImageView barBack = (ImageView) flipper
				.findViewById(R.id.bar_back);
		// The filter multiplies each channel by 0xCC/0xFF, about 0.8, and adds 1, which dims the
		// back icon.
		barBack.setColorFilter(new LightingColorFilter(0xFFCCCCCC, 1));
		barBack.setOnClickListener(this);

		recyclerView = (RecyclerView) view.findViewById(R.id.recyler_view);
		colorAdapter = new ColorThemeAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity,
				LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(colorAdapter);

		skinImage = (ImageView) view.findViewById(R.id.skin_image);

		// Adds the previews only on first creation. After recreation the child fragment manager
		// restores them itself, and adding them again would duplicate them.
		if (savedInstanceState == null) {
			// Math.max(1, target) keeps the preview target at 1 or above: a target of 0 previews
			// as 1, and a target of 2 stays 2.
			getChildFragmentManager()
					.beginTransaction()
					.replace(R.id.color_body_container,
							MainFragment.newInstance(Math.max(1, target)),
							bodyTag)
					.replace(R.id.color_bootom_container,
							PlayerControlFragment.newInstance(Math.max(1,
									target)), bottomTag).commit();
		}
		applySkin();
		return view;
	}

	@Override
	public final void onStopTrackingTouch(ColorSeekBar bar) {
		// The saturation bar takes the new hue first, so its getCurrentColor reflects the hue the
		// user just chose.
		if(bar == hueBar){
			saturationBar.setHue(hueBar.getHue());
		}
		if (target == 2) {
			SkinManager.setThemeDrawableColor(
					activity, saturationBar.getCurrentColor());
		} else {
			// Writing theme type 0 before the color makes the next applySkin see skinIsDefault as
			// true, so the matching swatch gets its mark.
			SkinManager.setThemeType(activity, 0);
			SkinManager.setThemeColor(activity, saturationBar.getCurrentColor());
		}
		// Runs after the color is stored, so the refreshed theme reads the new value.
		MyApplication.instance.refreshTheme();
	}

	@Override
	public final void applySkin() {
		SkinDrawables skin;
		// Picks the preview background. With a light global skin, a null or light defaultSkin
		// leads to loading the current skin item, and otherwise defaultSkin's background is used.
		// With a dark global skin, the global background is used.
		if (target == 2) {
			skin = new SkinDrawables();
			skin.color = SkinManager.getThemeDrawableColor(activity);
			if(MyApplication.instance.skin.isLightTheme()){
				if(defaultSkin == null || defaultSkin.isLightTheme()){
					SkinItem skinItem = SkinManager
							.getCurrentSkin(activity);
					skin.background = SkinManager.loadSkinDrawable(activity,
							skinItem);
				}else {
					skin.background = defaultSkin.background;
				}
			}else {
				skin.background = MyApplication.instance.skin.background;
			}
		} else {
			skin = new SkinDrawables();
			skin.color = SkinManager.getThemeColor(activity);
		}
		// A light preview skin shows plain white instead of a background drawable.
		if (skin.isLightTheme()) {
			skinImage.setImageDrawable(new ColorDrawable(Color.WHITE));
		} else {
			skinImage.setImageDrawable(skin.background);
		}
		skinIsDefault =  target == 2
				|| SkinManager.getThemeType(activity) == 0;
		colorAdapter.updateSelection();
	}

	@Override
	public void onClick(View v) {

		// The back arrow in the bar view flips back to the swatch list; on the list it does
		// nothing.
		if (flipper.getCurrentView().getId() != R.id.recyler_view) {
			flipper.showPrevious();
		}
	}
}
