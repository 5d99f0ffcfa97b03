/*
 * Passes the drawable straight to View.setBackground, which exists from API level 16.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View工具类
 */
public final class ViewUtil {

    /**
     * 设置View的背景，null清除背景
     */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

}
