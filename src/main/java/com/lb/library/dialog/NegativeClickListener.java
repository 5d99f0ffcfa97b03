/*
 * Handles a message dialog's negative button: passes the dialog and BUTTON_NEGATIVE to the params'
 * negative listener when one is set, and otherwise dismisses the dialog itself.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

/** 否定应答监听 */
final class NegativeClickListener implements android.view.View.OnClickListener{

    NegativeClickListener(MessageDialog dialog, MessageParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public final void onClick(View v) {
        if(params.negativeListener != null){
            params.negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
        }else{
            dialog.dismiss();
        }
    }

    final MessageDialog dialog;
    private final MessageParams params;
}
