/*
 * Shows a horizontal row of theme color swatches for ColorThemeFragment. The last swatch is drawn
 * as a rainbow and stands for any color that is not in the preset table. updateSelection reads the
 * stored color for the fragment's target, finds its index and rebinds every row. onBindViewHolder
 * shows the check mark on that index only while the fragment's skinIsDefault is true.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinManager;
import com.lb.library.DensityUtils;

import samsunge.musicapp.playerpro.appsdev.R;

final class ColorThemeAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	final ColorThemeFragment colorTheme;
	/**
	 * Packed ARGB ints, one per swatch. The last slot is the custom entry, whose value is stored
	 * in the holder but never drawn.
	 */
	private final int[] colors = { -1691881, -13010, -9660,
			-7288310, -15032591, -42401, -12887656, -39271,
			-16725248, -42189, -11041869, -16777216, -1};
	/**
	 * Stays -1 until updateSelection first runs, so no swatch is marked before then.
	 */
	int selectedIndex = -1;
	public ColorThemeAdapter(ColorThemeFragment colorTheme,
			LayoutInflater inflater) {
		this.colorTheme = colorTheme;
		this.inflater = inflater;
	}

	@Override
	public final int getItemCount() {
		return colors.length;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View itemView = inflater.inflate(R.layout.fragment_color_theme_item,
				null);
		return new ColorViewHolder(colorTheme, itemView);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		ColorViewHolder colorholder = (ColorViewHolder) holder;
		int color = colors[position];
		// The last entry shows a rainbow sweep for a custom color
		if(position == colors.length - 1){
			ImageView image = colorholder.colorImage;
			// There are 24 hues 15 degrees apart: i = 0 gives 15, and i = 23 gives 360 % 360 = 0,
			// so the sweep ends on hue 0.
			int[] rainbow = new int[24];
			float hueStep = 360.f / rainbow.length;
			float[] hsv = {0, 0.85f, 0.95f};
			for (int i = 0; i < rainbow.length; i++) {
				hsv[0] = ((i + 1) * hueStep) % 360;
				rainbow[i] = Color.HSVToColor(hsv);
			}
			GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, rainbow);
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setCornerRadius(
					DensityUtils.dp(colorTheme.activity, 8));
			drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
			image.setImageDrawable(drawable);
		}else{
			ImageView image = colorholder.colorImage;
			GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {color, color});
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
			gradientDrawable.setCornerRadius(DensityUtils.dp(colorTheme.activity, 8));
			image.setImageDrawable(gradientDrawable);
		}
		colorholder.colorSelect.setVisibility(colorTheme.skinIsDefault 
				&& position == selectedIndex 
				? View.VISIBLE : View.GONE);
		
		// The holder keeps the raw table value, so for the last slot this is the stored entry and
		// not any rainbow color.
		colorholder.color = color;
	}

	public final void updateSelection() {
		int color = colorTheme.target == 2 ? SkinManager
				.getThemeDrawableColor(colorTheme.activity) : SkinManager
				.getThemeColor(colorTheme.activity);
		// Starting at the last index means an unmatched color selects the custom slot, and the
		// loop stops before that slot so it is never taken for a preset. For example, a stored
		// color missing from the table leaves selectedIndex at 12.
		selectedIndex = colors.length - 1;
		for (int i = 0; i < colors.length - 1; i++) {
			if (colors[i] == color) {
				selectedIndex = i;
				break;
			}
		}
		if (selectedIndex == -1) {
			selectedIndex = colors.length - 1;
		}
		notifyDataSetChanged();
	}
}
