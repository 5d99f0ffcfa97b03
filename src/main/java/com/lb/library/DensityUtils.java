/*
 * Scales dp by the display density and rounds half up; at density 2.75, 10 dp gives (int)(27.5 +
 * 0.5) = 28 pixels.
 */
package com.lb.library;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public final class DensityUtils {

    /**
     * dp转px，四舍五入
     */
    public static int dp(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
