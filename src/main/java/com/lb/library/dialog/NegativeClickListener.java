package com.lb.library.dialog;

import android.view.View;

/** 否定应答监听 */
final class NegativeClickListener implements android.view.View.OnClickListener{

    NegativeClickListener(MessageDialog dialog, MessageParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public final void onClick(View argo) {
        if(params.negativeListener != null){
            params.negativeListener.onClick(dialog,-2);
        }else{
            dialog.dismiss();
        }
    }

    final MessageDialog dialog;
    private final MessageParams params;
}
