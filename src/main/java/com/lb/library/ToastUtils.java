/*
 * Shows short toasts through one shared Toast, made once with the application context and then
 * given new text and a short duration on each call, so repeated calls reuse the same Toast object.
 */
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast弹出框显示工具类
 */
public final class ToastUtils {
    public static Toast toast;

    public static void showToast(Context context,
            int resId) {
        CharSequence text = context.getResources().getString(resId);
        showToast(context, text);
    }

    public static void showToast(Context context,
            CharSequence text) {
        obtainToast(context, text).show();
    }

    private static Toast obtainToast(Context context,
            CharSequence text) {
        if (toast == null) {
            toast =
                    Toast.makeText(context.getApplicationContext(), "",
                            Toast.LENGTH_SHORT);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(text);
        return toast;
    }

}
