/*
 * Reads metrics of the WindowManager's default display to give screen sizes, a dialog width,
 * orientation and a tablet test. The status-bar height is looked up once through an internal
 * resource by reflection, cached in a static field, with 24dp as fallback.
 */
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 屏幕工具类
 */
public final class ScreenUtils {
    // 状态栏高度
    private static int statusBarHeight;

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取对话框宽度
     */
    public static int getDialogWidth(Context context) {
        WindowManager wm =
                (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度（英寸）
        float widthInches = dm.widthPixels / (float) dm.densityDpi;
        int w = dm.widthPixels;
        float percent;
        Configuration cf = context.getResources().getConfiguration();
        // Narrower screens get a larger share of the width, and at every band landscape gets a
        // smaller share than portrait; each band includes its upper bound.
        boolean isLand = cf.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // 按屏幕宽度与横竖屏选择对话框宽度比例
        if (widthInches <= 2) {
            percent = isLand ? 0.7f : 0.9f;
        }else if (widthInches <= 2.25f) {
            percent = isLand ? 0.68f : 0.88f;
        }else if(widthInches <= 3.75f){
            percent = isLand ? 0.62f : 0.8f;
        } else if (widthInches <= 4.8f) {
            percent = isLand ? 0.6f : 0.7f;
        } else {
            percent = isLand ? 0.5f : 0.6f;
        }
        // E.g. 1080px wide at 480dpi, portrait, widthInches=2.25 gives 0.88 and a width of 950.
        return (int) (w * percent);
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm =
                (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕的宽度和高度中的最小值
     */
    public static int getShortestSide(Context context) {
        WindowManager wm =
                (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The smaller of the two pixel sizes, whichever way the screen is held.
        return Math.min(dm.heightPixels, dm.widthPixels);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Zero means not yet looked up; once set, the value is served from the static field for
        // every later call and context.
        if (ScreenUtils.statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                // The internal R$dimen class is read by reflection; its status_bar_height field
                // holds a resource id that the app's Resources turn into pixels.
                Object dimen = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int resId = Integer.parseInt(field.get(dimen).toString());
                ScreenUtils.statusBarHeight =
                        context.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If reflection failed or gave no positive size, 24dp is used instead.
            if (ScreenUtils.statusBarHeight <= 0) {
                ScreenUtils.statusBarHeight = DensityUtils.dp(context, 24.0f);
            }
        }
        return ScreenUtils.statusBarHeight;
    }

    /**
     * 是否为横屏
     * 
     * @return true：是
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否为平板
     * 
     * @return true：是
     */
    public static boolean isTablet(Context context) {
        WindowManager wm =
                (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Shortest side in dp, truncated; 600 or more counts as a tablet. E.g. 1200x1920 px at
        // density 2 gives 600 and returns true.
        int screenMinWidth =
                (int)(Math.min(dm.widthPixels, dm.heightPixels) /
                        dm.density);
        return screenMinWidth >= 600;
    }

}
