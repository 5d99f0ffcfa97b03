/*
 * Holds the play mode as an index from 0 to 3 into parallel tables of mode values, icons and title
 * strings. It loads the index from SettingsManager and saves each change back. MusicQueue reads
 * getModeValue to choose how its index moves.
 */
package com.prisario.music.model.playback;

import samsunge.musicapp.playerpro.appsdev.R;

import com.prisario.music.util.SettingsManager;

public final class PlayMode {
    private int modeIndex = 0;
    /**
     * Every table has four entries in the same order, and each value equals its index, so
     * getModeValue returns modeIndex itself.
     */
    private static final int[] modeValues = new int[]{0, 1, 2, 3};
    private static final int[] modeIcons = new int[]{R.drawable.mode_single_cycle, R.drawable.mode_list, R.drawable.mode_list_cycle, R.drawable.mode_random};
    private static final int[] modeWhiteIcons = new int[]{R.drawable.model_single_w_selector, R.drawable.model_order_w_selector, R.drawable.model_circle_w_selector, R.drawable.model_random_w_selector};
    private static final int[] modeSelectorIcons = new int[]{R.drawable.model_single_selector, R.drawable.model_order_selector, R.drawable.model_circle_selector, R.drawable.model_random_selector};
    private static final int[] modeTitles = new int[]{R.string.play_mode_one_cycle, R.string.play_mode_list, R.string.play_mode_list_cycle, R.string.play_mode_list_rand};

    public PlayMode() {
        // The stored index is used unchecked, so every getter needs it between 0 and 3.
        this.modeIndex = SettingsManager.getInstance().getPlayMode();
    }

    public final int getModeValue() {
        return modeValues[this.modeIndex];
    }

    public final void nextMode() {
        ++this.modeIndex;
        // Cycles 0, 1, 2, 3, then back to 0.
        this.modeIndex = this.modeIndex > modeValues.length - 1 ? 0 : this.modeIndex;
        SettingsManager.getInstance().setPlayMode(this.modeIndex);
    }

    public final void setRandomMode() {
        // Index 3 is the mode in which MusicQueue follows its ShuffleOrder.
        this.modeIndex = 3;
        SettingsManager.getInstance().setPlayMode(this.modeIndex);
    }

    public final int getModeIcon() {
        return modeIcons[this.modeIndex];
    }

    public final int getModeWhiteIcon() {
        return modeWhiteIcons[this.modeIndex];
    }

    public final int getModeSelectorIcon() {
        return modeSelectorIcons[this.modeIndex];
    }

    public final int getModeTitle() {
        return modeTitles[this.modeIndex];
    }

    public final boolean isRandomMode() {
        return this.modeIndex == 3;
    }
}
