/*
 * Confirm callback for the exit dialog opened by MoreFragment; confirming calls MyApplication's
 * exit, and the stored owner is never read.
 */
package com.prisario.music.activity.browse;

import com.prisario.dialog.ConfirmListener;
import com.prisario.music.activity.base.MyApplication;

final class ExitListener implements ConfirmListener {
    final MoreFragment owner;

    ExitListener(MoreFragment moreFragment) {
        this.owner = moreFragment;
    }

    @Override
    public final void onConfirm() {
        MyApplication.instance.exit();
    }
}
