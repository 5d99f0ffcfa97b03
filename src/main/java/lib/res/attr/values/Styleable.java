package lib.res.attr.values;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Styleables of the library views, from res/values/lib.xml.
 */
public final class Styleable {
    /** Indices: 0 max, 1 progress, 2 thumb, 3 track, 4 trackHeight. */
    public static final int[] COLOR_SEEK_BAR = R.styleable.ColorSeekBar;
}
