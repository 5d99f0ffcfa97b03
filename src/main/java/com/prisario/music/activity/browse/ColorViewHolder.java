/*
 * A grid cell for one color swatch that applies its color when tapped, or shows the custom color
 * bars for the custom slot. The owning ColorThemeFragment's target picks the path. With target 2
 * the color goes to the theme drawable; on a light theme the child fragments are reskinned in
 * place and the selection moves, and otherwise the whole app is refreshed. With any other target
 * the theme type becomes 0, the theme color is set and the app is refreshed.
 */
package com.prisario.music.activity.browse;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import samsunge.musicapp.playerpro.appsdev.R;

final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ColorViewHolder(ColorThemeFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        colorImage = (ImageView) view.findViewById(R.id.color_image);
        colorSelect = (ImageView) view.findViewById(R.id.color_select);
        view.setOnClickListener(this);
    }

    final ColorThemeFragment fragment;
    int color;
    ImageView colorImage;
    ImageView colorSelect;

    @Override
    public final void onClick(View view) {
        // Value -1 marks the last slot, the custom color, which opens the hue and brightness bars;
        // any other value is a color and is passed to SkinManager.
        if(color == -1) {
            fragment.showSeekBars();
        } else if(fragment.target == 2) {
            SkinManager.setThemeDrawableColor(fragment.activity, color);
            if(MyApplication.instance.skin.isLightTheme()) {
                MainFragment mainFragment = (MainFragment) fragment.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG");
                if(mainFragment != null)
                    mainFragment.applySkin();
                PlayerControlFragment playerfragment = (PlayerControlFragment) fragment.getChildFragmentManager().findFragmentByTag("TEMPLET_BOTTOM_TAG");
                if(playerfragment != null) 
                    playerfragment.applySkin();
                // On a light theme the screen is not rebuilt, so the selected index is stored and
                // the list redrawn by hand here.
                fragment.colorAdapter.selectedIndex = getAdapterPosition();
                fragment.colorAdapter.notifyDataSetChanged();
            } else {
                // On other themes the app-wide refresh replaces the per-fragment applySkin calls.
                MyApplication.instance.refreshTheme();
            }
        } else {
            // Theme type 0 goes with a plain color, while ThemeAdapter and ThemeFragment set type
            // 1 for picture skins.
            SkinManager.setThemeType(fragment.activity, 0);
            SkinManager.setThemeColor(fragment.activity, color);
            MyApplication.instance.refreshTheme();
        }
    }

}
