package com.prisario.music.view;

/**
 * Hears a SeekBar's progress: fromUser is true when the user let go of the thumb there, false
 * when the code set it.
 */
public interface OnSeekChangeListener {
    /**
     * progress always lies between 0 and the bar's max.
     */
    void onProgressChanged(int progress, boolean fromUser);
}
