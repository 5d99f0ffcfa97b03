package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinDrawables;
import com.prisario.music.util.SettingsManager;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Picks the sleep time: a choice returns RESULT_OK with the int extra "time" (minutes, 0 = off)
 * to the caller, which sets the timer; back returns nothing. The time set now is checked.
 */
public class ActivitySleep extends BaseActivity implements View.OnClickListener {
    /** The choices in minutes; 0 turns the timer off. */
    static final int[] MINUTES = {0, 10, 20, 30, 45, 60, 90};

    private View titleLayout;
    private RadioGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        titleLayout = findViewById(R.id.sleep_title_layout);
        setActionBarHeight(titleLayout);
        findViewById(R.id.sleep_back).setOnClickListener(this);
        group = (RadioGroup) findViewById(R.id.sleep_group);
        // A timer that has run out counts as off.
        int current = SettingsManager.getInstance().getSleepEndTime() > System.currentTimeMillis()
                ? SettingsManager.getInstance().getSleepMinutes() : 0;
        for (int minutes : MINUTES) {
            RadioButton button = new RadioButton(this);
            button.setText(minutes == 0 ? getString(R.string.sleep_off) : getString(R.string.sleep_minutes, minutes));
            // The tag holds the minutes as an Integer; onClick casts it back and returns it as the
            // "time" extra.
            button.setTag(minutes);
            button.setMinHeight(getResources().getDimensionPixelSize(android.R.dimen.app_icon_size));
            group.addView(button);
            // If the current minutes are not among MINUTES, no button is checked.
            button.setChecked(minutes == current);
            button.setOnClickListener(this);
        }
        applySkin();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        SkinDrawables skin = MyApplication.instance.skin;
        titleLayout.setBackgroundColor(skin.getHighlightColor());
        for (int i = 0; i < group.getChildCount(); i++) {
            ((RadioButton) group.getChildAt(i)).setTextColor(skin.getTitleColor());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sleep_back) {
            finish();
        } else {
            setResult(RESULT_OK, new Intent().putExtra("time", (Integer) v.getTag()));
            finish();
        }
    }
}
