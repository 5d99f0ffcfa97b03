package com.prisario.music.activity.browse;

import android.support.v7.widget.bj;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import samsunge.musicapp.playerpro.appsdev.R;

final class ColorViewHolder extends bj implements View.OnClickListener {

    public ColorViewHolder(ColorThemeFragment adapter, View view) {
        super(view);
        this.adapter = adapter;
        colorImage = (ImageView) view.findViewById(R.id.color_image);
        colorSelect = (ImageView) view.findViewById(R.id.color_select);
        view.setOnClickListener(this);
    }

    final ColorThemeFragment adapter;
    int position;
    ImageView colorImage;
    ImageView colorSelect;

    @Override
    public final void onClick(View view) {
        // Position -1 is the slot for the default color; any other value is passed to SkinManager
        // as a color index.
        if(position == -1) {
            ColorThemeFragment.applyDefaultColor(adapter);
        } else if(adapter.target == 2) {
            SkinManager.setThemeDrawableColor(adapter.activity, position);
            if(MyApplication.app.skin.isLightTheme()) {
                MainFragment fragment = (MainFragment) adapter.getActivityFragmentManager().a("TEMPLET_BODY_TAG");
                if(fragment != null)
                    fragment.applySkin();
                PlayerControlFragment playerfragment = (PlayerControlFragment) adapter.getActivityFragmentManager().a("TEMPLET_BOTTOM_TAG");
                if(playerfragment != null) 
                    playerfragment.applySkin();
                // The selection is rebuilt from the adapter position so the check mark follows the
                // tapped color without a full refresh.
                adapter.colorAdapter.selectedIndex = e();
                adapter.colorAdapter.notifyDataSetChanged();
            } else {
                MyApplication.app.refreshTheme();
            }
        } else {
            // Other targets switch the theme type to 0 before saving the color, so the color index
            // is read under the color theme.
            SkinManager.setThemeType(adapter.activity, 0);
            SkinManager.setThemeColor(adapter.activity, position);
            MyApplication.app.refreshTheme();
        }
    }

}
