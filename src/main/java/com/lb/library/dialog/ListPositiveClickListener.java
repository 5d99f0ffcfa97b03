/*
 * Handles the list dialog's positive button. When ListParams holds a positive listener, nothing
 * here dismisses the dialog, so it stays open unless that listener dismisses it itself.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

/** 列表对话框肯定应答监听 */
final class ListPositiveClickListener implements View.OnClickListener {
    final ListDialog dialog;
    private final ListParams params;

    ListPositiveClickListener(ListDialog dialog, ListParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    /**
     * 如果在参数中设置了肯定按钮监听则回调，否则关闭对话框
     */
    @Override
    public final void onClick(View v) {
        if (params.positiveListener != null) {
            params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else {
            dialog.dismiss();
        }
    }
}
