/*
 * onCreate asks EqualizerManager for the shared Equalizer and, if there is none, only shows the
 * empty text. Otherwise it inflates one row per band with its centre frequency and a SeekBar whose
 * progress is the band level offset by the range's lower end. Each bar gets a BandLevelListener
 * that converts the progress back and hands the level to EqualizerManager. applySkin runs after
 * the rows exist, so their labels are coloured too.
 */
package com.prisario.music.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.skin.SkinDrawables;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * The bands of the equalizer on the player's audio session (EqualizerManager), one bar each; a
 * level the user sets is put on the equalizer at once and kept by EqualizerManager.
 */
public class ActivityEqualizer extends BaseActivity implements View.OnClickListener {
    private View titleLayout;
    private ViewGroup bandsLayout;
    private TextView noneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        titleLayout = findViewById(R.id.equalizer_title_layout);
        setActionBarHeight(titleLayout);
        findViewById(R.id.equalizer_back).setOnClickListener(this);
        bandsLayout = (ViewGroup) findViewById(R.id.equalizer_bands);
        noneText = (TextView) findViewById(R.id.equalizer_none);
        Equalizer equalizer = EqualizerManager.getInstance().getEqualizer();
        if (equalizer == null) {
            noneText.setVisibility(View.VISIBLE);
        } else {
            // Levels are in millibels between the range's ends; a bar's progress counts from the
            // lower end. For example, a range of -1500..1500 and level 300 give progress 1800.
            short[] range = equalizer.getBandLevelRange();
            // bandLevels is indexed by band number, the same index the loop uses.
            short[] levels = equalizer.getProperties().bandLevels;
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                View row = getLayoutInflater().inflate(R.layout.equalizer_band_item, bandsLayout, false);
                ((TextView) row.findViewById(R.id.equalizer_band_freq)).setText(formatFrequency(equalizer.getCenterFreq(band)));
                SeekBar levelBar = (SeekBar) row.findViewById(R.id.equalizer_band_level);
                // The bar maximum is the width of the range; for -1200..1200 that is 2400.
                levelBar.setMax(range[1] - range[0]);
                levelBar.setProgress(levels[band] - range[0]);
                levelBar.setOnSeekBarChangeListener(new BandLevelListener(this, band, range[0]));
                bandsLayout.addView(row);
            }
        }
        applySkin();
    }

    /** Centre frequency in milliHertz as text: "60 Hz", "14 kHz". */
    static String formatFrequency(int milliHertz) {
        int hertz = milliHertz / 1000;
        // Integer division truncates: 3600000 mHz is 3600 Hz and shows as "3 kHz", while 910000
        // mHz shows as "910 Hz".
        return hertz < 1000 ? hertz + " Hz" : hertz / 1000 + " kHz";
    }

    @Override
    public void applySkin() {
        super.applySkin();
        SkinDrawables skin = MyApplication.instance.skin;
        titleLayout.setBackgroundColor(skin.getHighlightColor());
        noneText.setTextColor(skin.getSecondaryColor());
        // Rows are found as children of bandsLayout; with no equalizer the loop does nothing.
        for (int i = 0; i < bandsLayout.getChildCount(); i++) {
            ((TextView) bandsLayout.getChildAt(i).findViewById(R.id.equalizer_band_freq)).setTextColor(skin.getTitleColor());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.equalizer_back) {
            finish();
        }
    }

    /** Sets one band's level from its bar when the user moves it. */
    static final class BandLevelListener implements SeekBar.OnSeekBarChangeListener {
        private final ActivityEqualizer activity;
        private final short band;
        private final short minLevel;

        /**
         * The listener keeps the Activity and passes it on to setBandLevel with each change.
         */
        BandLevelListener(ActivityEqualizer activity, short band, short minLevel) {
            this.activity = activity;
            this.band = band;
            this.minLevel = minLevel;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress in onCreate also triggers this with fromUser false, so filling the bars
            // writes nothing back.
            if (fromUser) {
                // This reverses the bar mapping: with minLevel -1200, progress 0 gives -1200 and
                // progress 2400 gives 1200 millibels. The sum stays inside the band range, so the
                // short cast keeps the value.
                EqualizerManager.getInstance().setBandLevel(activity, band, (short) (minLevel + progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
