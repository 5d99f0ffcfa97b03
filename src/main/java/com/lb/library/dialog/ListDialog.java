/*
 * Builds a list dialog in code: an optional bold title, a ListView fed by the given adapter or by
 * a ListAdapter made from the items, and an optional right-aligned row of positive and negative
 * text buttons. show reuses a tracked dialog with the same key and does nothing once the activity
 * is finishing. The list height comes from one measured row, so short lists wrap and long ones are
 * capped at a share of the screen.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ViewUtil;

/** 列表对话框 */
public final class ListDialog extends BaseDialog {

    private ListDialog(Context context, ListParams params) {
        super(context, params);
    }

    public static void show(Activity activity, ListParams params) {
        // A finishing activity's window is going away, so no dialog is shown on it.
        if (!activity.isFinishing()) {
            BaseDialog dlg =
                    (BaseDialog) dialogs.get(params.getKey(activity));
            // Only a missing key builds a new dialog; an existing one is shown again with the
            // views it was built with.
            if (dlg == null) {
                dlg = new ListDialog(activity, params);
            }
            dlg.show();
        }
    }

    @Override
    protected final View buildContentView(Context context,
            DialogParams params2) {
        ListParams params = (ListParams) params2;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight,
                params.paddingBottom);

        if (params.title != null) {
            TextView title = new TextView(context);
            title.setTextColor(params.titleColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    params.titleSize);
            title.setText(params.title);
            title.setSingleLine();
            title.setTypeface(Typeface.DEFAULT_BOLD);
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

        if (params.items != null || params.adapter != null) {
            ListView list = new ListView(context);
            // A divider color of 0 means no divider; any other value draws a 1 px line in that
            // color.
            if (params.dividerColor == 0) {
                list.setDivider(null);
                list.setDividerHeight(0);
            } else {
                list.setDivider(new ColorDrawable(
                        params.dividerColor));
                list.setDividerHeight(1);
            }
            // A transparent selector and cache hint hide the default selection highlight and
            // scroll fill.
            list.setSelector(new ColorDrawable(Color.TRANSPARENT));
            list.setCacheColorHint(Color.TRANSPARENT);
            list.setOnItemClickListener(params.itemClickListener);

            // A ListAdapter is made from the items only when none was given, and it is stored back
            // in params, so showing with the same params again reuses it.
            if (params.adapter == null) {
                params.adapter = new ListAdapter(this, params);
            }
            list.setAdapter(params.adapter);
            // Only row 0 is measured, with 0 (unspecified) size specs, and every row is taken to
            // share its height.
            View view = params.adapter.getView(0, null, null);
            view.measure(0, 0);
            int itemHeight = view.getMeasuredHeight();
            int height =
                    itemHeight
                            * Math.max(1, params.adapter.getCount());
            // The cap is 2/3 of the screen height in portrait and 2/4 in landscape, e.g. a 1920 px
            // portrait screen gives 1280.
            int maxHeight =
                    ScreenUtils.getScreenHeight(this.getContext()) * 2
                            / (ScreenUtils
                                    .isLandscape(this.getContext()) ? 4 : 3);
            // A list shorter than the cap wraps its content; otherwise it is fixed at the cap and
            // scrolls. E.g. 10 rows of 144 px give 1440, over 1280, so the height is 1280.
            height = height < maxHeight ? LayoutParams.WRAP_CONTENT : maxHeight;
            LinearLayout.LayoutParams params1 =
                    new LayoutParams(LayoutParams.FILL_PARENT,
                            height);
            // With no button row the list gets an 8dp bottom margin instead.
            if (params.negativeText == null
                    && params.positiveText == null) {
                params1.bottomMargin = DensityUtils.dp(context, 8.0f);
            }
            content.addView(list, params1);
        }

        // The button row is 56dp high with 12dp side padding and keeps its buttons right-aligned
        // and vertically centred.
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
                    // each button has a 14dp left margin.
                    TextView btn = new TextView(context);
                    btn.setTextColor(params.positiveTextColor);
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            params.buttonTextSize);
                    btn.setText(params.positiveText);
                    // Text is shown in capitals on one line, with 12dp side padding and half of
                    // that above and below.
                    btn.setAllCaps(true);
                    btn.setSingleLine();
                    btn.setPadding(padding, padding / 2,
                            padding, padding / 2);

                    ViewUtil.setBackground(btn,
                            params.positiveBackground);
                    btn.setOnClickListener(new ListPositiveClickListener(this,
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
                    btn.setOnClickListener(new ListNegativeClickListener(this,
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
