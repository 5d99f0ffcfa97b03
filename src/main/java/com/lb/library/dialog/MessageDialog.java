/*
 * Builds a message dialog in code: an optional bold title, message text, a caller's custom view
 * and an optional right-aligned button row, stacked in a vertical LinearLayout. show reuses a
 * tracked dialog with the same key and skips finishing activities. Button clicks go to
 * PositiveClickListener and NegativeClickListener, which call the params' listener if one is set
 * and otherwise dismiss.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.ViewUtil;

/** 消息Dialog */
public final class MessageDialog extends BaseDialog {

    /**
     * 构造信息对话框
     */
    private MessageDialog(Context context, MessageParams params) {
        super(context, params);
    }

    /**
     * 显示消息对话框，已存在相同key的对话框时复用
     */
    public static void show(Activity activity, MessageParams params) {
        // A finishing activity gets no dialog, since its window is going away.
        if (!activity.isFinishing()) {
            BaseDialog dlg =
                    (BaseDialog) dialogs.get(params.getKey(activity));
            // A new dialog is built only when none is tracked under this key; an existing one
            // keeps the views it was built with, even if params fields have changed since.
            if (dlg == null) {
                dlg = new MessageDialog(activity, params);
            }
            dlg.show();
        }
    }

    @Override
    protected final View buildContentView(Context context,
            DialogParams baseParams) {
        // The cast holds because the only constructor takes MessageParams and passes them on here.
        MessageParams params = (MessageParams) baseParams;// 强制类型转换
        LinearLayout content = new LinearLayout(context);
        // Unlike the list dialog, this container gets no padding from params; each child sets its
        // own margins.
        content.setOrientation(LinearLayout.VERTICAL);

        if (params.title != null) {
            TextView title = new TextView(context);
            title.setTextColor(params.titleColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    params.titleSize);
            title.setText(params.title);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine();
            LinearLayout.LayoutParams params1 =
                    new LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT);
            // The title has 24dp on top, left and right and half of that below.
            params1.topMargin = DensityUtils.dp(context, 24.0f);
            params1.leftMargin = params1.topMargin;
            params1.rightMargin = params1.topMargin;
            params1.bottomMargin = params1.topMargin / 2;
            content.addView(title, params1);
        }

        if (params.message != null) {
            TextView msg = new TextView(context);
            msg.setTextColor(params.messageColor);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    params.messageSize);
            msg.setText(params.message);
            // Lines are spaced at 1.2 times their normal height, with no extra offset.
            msg.setLineSpacing(0, 1.2f);
            LinearLayout.LayoutParams params2 =
                    new LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT);
            // The message has 8dp above and below and the title's 24dp side inset.
            params2.topMargin = DensityUtils.dp(context, 8.0f);
            params2.leftMargin = DensityUtils.dp(context, 24.0f);
            params2.rightMargin = params2.leftMargin;
            params2.bottomMargin = params2.topMargin;
            content.addView(msg, params2);
        }

        // The custom view gets the message's margins. It is added as given, and addView throws if
        // it already has a parent.
        if (params.customView != null) {
            LinearLayout.LayoutParams params2 =
                    new LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT);
            params2.topMargin = DensityUtils.dp(context, 8.0f);
            params2.leftMargin = DensityUtils.dp(context, 24.0f);
            params2.rightMargin = params2.leftMargin;
            params2.bottomMargin = params2.topMargin;
            content.addView(params.customView, params2);
        }

        // The row is built only if some button text is set; it is 56dp high and keeps its buttons
        // right and vertically centred.
        if (params.negativeText != null || params.positiveText != null) {
            LinearLayout bottomButtons = new LinearLayout(context);
            bottomButtons.setOrientation(LinearLayout.HORIZONTAL);
            int padding = DensityUtils.dp(context, 12.0f);
            bottomButtons.setPadding(padding, 0, padding, 0);
            bottomButtons.setGravity(Gravity.RIGHT
                    | Gravity.CENTER_VERTICAL);
            // 部件设置
            {
                // 两个按钮的设置
                // 部件大小
                int buttonHeight =
                        DensityUtils.dp(this.getContext(), 56.0f);
                // The same 12dp padding is worked out again and used for each button: 12dp on the
                // sides and half that above and below.
                padding = DensityUtils.dp(this.getContext(), 12.0f);
                int buttonMargin =
                        DensityUtils.dp(this.getContext(), 14.0f);
                content.addView(bottomButtons,
                        new LayoutParams(
                                LayoutParams.FILL_PARENT,
                                buttonHeight));
                // 排版
                if (params.positiveText != null) {
                    LinearLayout.LayoutParams btnParams; // 肯定的文字按钮

                    // Positive is added before negative, so the negative button sits to its right;
                    // each has a 14dp left margin.
                    TextView btn = new TextView(context);
                    btn.setTextColor(params.positiveTextColor);
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            params.buttonTextSize);
                    btn.setText(params.positiveText);
                    btn.setAllCaps(true);
                    btn.setSingleLine();
                    btn.setPadding(padding, padding / 2,
                            padding, padding / 2);

                    ViewUtil.setBackground(btn,
                            params.positiveBackground);
                    // With no positiveListener set, a click just dismisses the dialog.
                    btn.setOnClickListener(new PositiveClickListener(this,
                            params));

                    btnParams =
                            new LinearLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                    btnParams.leftMargin = buttonMargin;
                    bottomButtons.addView(btn, btnParams);
                }
                if (params.negativeText != null) {
                    LinearLayout.LayoutParams btnParams; // 否定的文字按钮

                    TextView btn = new TextView(context);
                    btn.setTextColor(params.negativeTextColor);
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            params.buttonTextSize);
                    btn.setText(params.negativeText);
                    btn.setSingleLine();
                    btn.setAllCaps(true);
                    btn.setPadding(padding, padding / 2,
                            padding, padding / 2);

                    ViewUtil.setBackground(btn,
                            params.negativeBackground);
                    // With no negativeListener the click dismisses the dialog; with one,
                    // dismissing is left to that listener.
                    btn.setOnClickListener(new NegativeClickListener(this,
                            params));

                    btnParams =
                            new LinearLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                    btnParams.leftMargin = buttonMargin;
                    bottomButtons.addView(btn, btnParams);
                }
            }

        }
        return content;
    }
}
