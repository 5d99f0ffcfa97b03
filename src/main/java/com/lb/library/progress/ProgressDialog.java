/*
 * Keeps at most one progress dialog per Activity in a static WeakHashMap, so an entry goes away
 * once its Activity is garbage collected. show builds the dialog in code on first use and
 * afterwards only changes its text. dismiss removes the entry, so the next show builds a fresh
 * dialog.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.DensityUtils;

import java.util.WeakHashMap;

/**
 * 不可取消的进度对话框，每个Activity最多一个
 */
public final class ProgressDialog {
    private static final WeakHashMap<Activity, Dialog> dialogs =
            new WeakHashMap<Activity, Dialog>();

    /**
     * 显示进度对话框；该Activity已有对话框时只更新文字
     */
    public static void show(Activity activity, String message) {
        // A finishing Activity gets no dialog, and none is stored for it.
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtils.dp(activity, 24.0f);
            content.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(DensityUtils.dp(activity, 4.0f));
            content.setBackground(background);
            content.addView(new ProgressBar(activity));
            TextView text = new TextView(activity);
            // The message view gets android.R.id.message so show can find it again on a reused
            // dialog.
            text.setId(android.R.id.message);
            text.setTextColor(0xFF333333);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setPadding(padding, 0, 0, 0);
            content.addView(text);
            dialog.setContentView(content);
            // A transparent window background leaves only the rounded white content background
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back nor an outside touch closes it; only dismiss does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialogs.put(activity, dialog);
        }
        ((TextView) dialog.findViewById(android.R.id.message)).setText(message);
        dialog.show();
    }

    /**
     * 关闭该Activity的进度对话框，没有时什么也不做；可在任一线程调用
     */
    public static void dismiss(final Activity activity) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise; show, unlike this, works directly on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = dialogs.remove(activity);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

}
