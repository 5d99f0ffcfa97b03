/*
 * Builds a StateListDrawable that shows one color while pressed and enabled and another otherwise,
 * with the state arrays kept as shared constants.
 */
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectorUtils {

    public static final int[] EMPTY_STATE = new int[0];
    public static final int[] PRESSED_ENABLED_STATE =
            {
                    android.R.attr.state_pressed, android.R.attr.state_enabled
            };
    public static final int[] SELECTED_STATE =
            { android.R.attr.state_selected };
    public static final int[] CHECKED_STATE = { android.R.attr.state_checked };
    /**
     * A negated attribute id means the state must be absent, so this matches views that are not
     * checked.
     */
    public static final int[] UNCHECKED_STATE =
            { -android.R.attr.state_checked };
    public static final int[] DISABLED_STATE =
            { -android.R.attr.state_enabled };

    /**
     * 绘制一个根据按下和放开改变颜色的图片
     */
    public static Drawable createStateDrawable(int defaultColor,
            int pressedColor) {
        StateListDrawable state = new StateListDrawable();
        state.addState(PRESSED_ENABLED_STATE, new ColorDrawable(pressedColor));
        // StateListDrawable picks the first matching entry and the empty set matches every state,
        // so the pressed entry has to be added before it.
        state.addState(EMPTY_STATE, new ColorDrawable(defaultColor));
        state.setState(EMPTY_STATE);
        return state;
    }

}
