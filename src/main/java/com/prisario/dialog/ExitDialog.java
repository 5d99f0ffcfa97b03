/*
 * Fills a MessageParams with a rounded white background, a dimmed backdrop, a title, a message and
 * two buttons, with every text size given as pixels from DensityUtils.dp, then hands it to
 * MessageDialog.show. Only the positive button gets a listener here; the cancel button and
 * cancelling by back or an outside touch never reach the ConfirmListener.
 */
package com.prisario.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.dialog.MessageDialog;
import com.lb.library.dialog.MessageParams;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Asks whether to leave the app; the listener is told when the user confirms.
 */
public final class ExitDialog {

    /**
     * Not instantiable; show is the only entry point.
     */
    private ExitDialog() {
    }

    public static void show(Activity activity, final ConfirmListener listener) {
        MessageParams params = new MessageParams();
        params.width = ScreenUtils.getDialogWidth(activity);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dp(activity, 2.0f));
        params.background = background;
        params.dimAmount = 0.5f;
        params.cancelable = true;
        params.canceledOnTouchOutside = true;
        params.title = activity.getString(R.string.slidingmenu_exit);
        params.titleColor = 0xFF222222;
        // At density 2.0, 18 dp becomes a 36-pixel title.
        params.titleSize = DensityUtils.dp(activity, 18.0f);
        params.message = activity.getString(R.string.exit_message);
        params.messageColor = 0xFF555555;
        params.messageSize = DensityUtils.dp(activity, 15.0f);
        params.buttonTextSize = DensityUtils.dp(activity, 14.0f);
        params.positiveText = activity.getString(R.string.slidingmenu_exit);
        params.positiveTextColor = 0xFF1A9EF1;
        params.negativeText = activity.getString(R.string.dlg_cancel);
        params.negativeTextColor = 0xFF777777;
        params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before onConfirm runs; listener is used without a null
                // check, so callers must pass one.
                dialog.dismiss();
                listener.onConfirm();
            }
        };
        MessageDialog.show(activity, params);
    }
}
