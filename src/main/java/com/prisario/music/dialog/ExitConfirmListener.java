/*
 * Confirmation callback that the more-menu popup hands to ExitDialog; confirming calls the
 * application's exit().
 */
package com.prisario.music.dialog;

import com.prisario.dialog.ConfirmListener;
import com.prisario.music.activity.base.MyApplication;

final class ExitConfirmListener implements ConfirmListener {
    final MoreMenuPopup owner;

    ExitConfirmListener(MoreMenuPopup popup) {
        owner = popup;
    }

    @Override
    public final void onConfirm() {
        MyApplication.instance.exit();
    }
}
