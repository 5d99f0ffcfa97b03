/*
 * Supplies the rows of a list dialog from ListParams.items, building each row in code as a
 * single-line TextView styled from the params. The dialog is used here only for its Context when
 * rows are created, and the row count follows the items array.
 */
package com.lb.library.dialog;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lb.library.DensityUtils;

/** 列表对话框的默认适配器：每个条目一行文字 */
final class ListAdapter extends BaseAdapter {
    final ListDialog dialog;
    private final ListParams params;

    ListAdapter(ListDialog dialog, ListParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public final int getCount() {
        // A null items array gives an empty list rather than an exception.
        return params.items == null ? 0 : params.items.length;
    }

    @Override
    public final Object getItem(int position) {
        return params.items[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are always TextViews built below, so the cast holds; their style is set
        // only once, when the row is created.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(dialog.getContext());
            text.setTextColor(params.itemTextColor);
            // itemTextSize is applied as a pixel size, not sp.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
            text.setSingleLine();
            text.setGravity(Gravity.CENTER_VERTICAL);
            // Row padding is 24 dp on each side and row height is 48 dp; at density 2.0 that is 48
            // and 96 pixels.
            int padding = DensityUtils.dp(dialog.getContext(), 24.0f);
            text.setPadding(padding, 0, padding, 0);
            text.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp(dialog.getContext(), 48.0f)));
        }
        // getView(0) is also called for measuring when the list is empty.
        text.setText(position < getCount() ? params.items[position] : "");
        return text;
    }
}
