package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingsManager;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * The settings the app reads, one switch each, kept by SettingsManager: fade in and out, pause
 * when the headset is unplugged, play when it is plugged in, shake for the next song, full-screen
 * lyrics and lyrics on the player. Each is read where it is used; every change is sent to the
 * play service, which reads the shake setting again and tells the screens.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View titleLayout;
    private ViewGroup settingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        titleLayout = findViewById(R.id.setting_title_layout);
        setActionBarHeight(titleLayout);
        findViewById(R.id.setting_back).setOnClickListener(this);
        settingList = (ViewGroup) findViewById(R.id.setting_list);
        SettingsManager settings = SettingsManager.getInstance();
        bind(R.id.setting_fade, settings.isFadeEnabled());
        bind(R.id.setting_unplug_pause, settings.isPauseOnHeadsetUnplug());
        bind(R.id.setting_plug_play, settings.isPlayOnHeadsetPlug());
        bind(R.id.setting_shake, settings.isShakeEnabled());
        bind(R.id.setting_full_lrc, settings.isFullLrcView());
        bind(R.id.setting_show_lrc, settings.isShowLyric());
        // Colours are set through the same path a skin change takes.
        applySkin();
    }

    /**
     * Checked before the listener is set, so showing the saved value writes nothing and starts no
     * service.
     */
    private void bind(int id, boolean checked) {
        CheckBox box = (CheckBox) findViewById(id);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        SettingsManager settings = SettingsManager.getInstance();
        switch (button.getId()) {
            case R.id.setting_fade:
                settings.setFadeEnabled(checked);
                break;
            case R.id.setting_unplug_pause:
                settings.setPauseOnHeadsetUnplug(checked);
                break;
            case R.id.setting_plug_play:
                settings.setPlayOnHeadsetPlug(checked);
                break;
            case R.id.setting_shake:
                settings.setShakeEnabled(checked);
                break;
            case R.id.setting_full_lrc:
                settings.setFullLrcView(checked);
                break;
            case R.id.setting_show_lrc:
                settings.setShowLyric(checked);
                break;
            default:
                break;
        }
        // A plain start tells the play service, which tells the screens, that a setting changed.
        startService(new Intent(this, MusicPlayService.class));
    }

    @Override
    public void applySkin() {
        // The base call colours the window and fragments; this screen's own views follow.
        super.applySkin();
        SkinDrawables skin = MyApplication.instance.skin;
        titleLayout.setBackgroundColor(skin.getHighlightColor());
        // Every child is cast to CheckBox, so the list must hold only the switches.
        for (int i = 0; i < settingList.getChildCount(); i++) {
            ((CheckBox) settingList.getChildAt(i)).setTextColor(skin.getTitleColor());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is given this listener.
        if (v.getId() == R.id.setting_back) {
            finish();
        }
    }
}
