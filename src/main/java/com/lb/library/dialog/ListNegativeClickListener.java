/*
 * Handles the list dialog's negative button. When ListParams holds a negative listener, nothing
 * here dismisses the dialog, so it stays open unless that listener dismisses it itself.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

/** 列表对话框否定应答监听 */
final class ListNegativeClickListener implements View.OnClickListener {
    final ListDialog dialog;
    private final ListParams params;

    ListNegativeClickListener(ListDialog dialog, ListParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    /**
     * 如果在参数中设置了否定按钮监听则回调，否则关闭对话框
     */
    @Override
    public final void onClick(View v) {
        if (params.negativeListener != null) {
            params.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        } else {
            dialog.dismiss();
        }
    }
}
