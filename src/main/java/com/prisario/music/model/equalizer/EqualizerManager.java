package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.preference.PreferenceManager;

/**
 * Process-wide owner of the Equalizer that works on the player's audio session.
 */
public final class EqualizerManager {
    /**
     * The one manager of the process, with at most one Equalizer at a time.
     */
    private static EqualizerManager instance;
    private Equalizer equalizer;

    private EqualizerManager() {
    }

    public static synchronized EqualizerManager getInstance() {
        if (instance == null) {
            instance = new EqualizerManager();
        }
        return instance;
    }

    /**
     * Attaches a new Equalizer to the audio session, releasing the one attached before. A device
     * without audio effects leaves the music unchanged.
     */
    public void attach(Context context, int audioSessionId) {
        // Releases the earlier Equalizer before making a new one, so two are never attached at
        // once.
        release();
        try {
            // Priority 0 for the effect.
            this.equalizer = new Equalizer(0, audioSessionId);
            this.equalizer.setEnabled(true);
            restoreBandLevels(context);
        } catch (Exception e) {
            e.printStackTrace();
            this.equalizer = null;
        }
    }

    public void release() {
        if (this.equalizer != null) {
            this.equalizer.release();
            this.equalizer = null;
        }
    }

    // Band levels set on the equalizer screen (ActivityEqualizer), kept in the default
    // SharedPreferences as "equalizer_band_<band>" (millibels) and put back on each attach.

    /** The equalizer on the player's audio session, or null when the device has none. */
    public Equalizer getEqualizer() {
        return this.equalizer;
    }

    /** Sets the band's level (millibels) and keeps it. */
    public void setBandLevel(Context context, short band, short level) {
        // Call only after a successful attach: equalizer is used here without a null check.
        this.equalizer.setBandLevel(band, level);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("equalizer_band_" + band, level).apply();
    }

    private void restoreBandLevels(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the bands this device has are restored. Bands with no stored level keep the
        // effect's own level.
        for (short band = 0; band < this.equalizer.getNumberOfBands(); band++) {
            if (preferences.contains("equalizer_band_" + band)) {
                // The level is kept as an int and cast back to short.
                this.equalizer.setBandLevel(band, (short) preferences.getInt("equalizer_band_" + band, 0));
            }
        }
    }
}
