/*
 * Callback a ColorSeekBar invokes when a touch sequence on it ends.
 */
package com.prisario.music.model.skin;

public interface ColorSeekListener {
	public void onStopTrackingTouch(ColorSeekBar seekBar);
}
