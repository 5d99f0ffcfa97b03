/*
 * Adds the title, message, button texts, colors, sizes, listeners, custom view and button
 * backgrounds the message dialog reads on top of the shared dialog settings.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/** 消息参数类 */
public final class MessageParams extends DialogParams {

    public String title;
    public int titleSize;
    public int titleColor;
    public String message;
    public float messageSize;
    public int messageColor;
    public String positiveText;
    public float buttonTextSize;
    public int positiveTextColor;
    public String negativeText;
    public int negativeTextColor;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public View customView;
    public Drawable positiveBackground;
    public Drawable negativeBackground;

    @Override
    public final int hashCode() {
        // Mixes the base hash with the message, colors, button texts, custom view and title by the
        // usual times-31 scheme; sizes, listeners and backgrounds are left out. DialogParams does
        // not override hashCode, so the base is Object's identity hash. getKey uses toString,
        // which here is Object's and includes this hash in hex, so these fields shape the dialog
        // key.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (message == null ? 0 : message.hashCode());
        result = prime * result + messageColor;
        result = prime * result + (positiveText == null ? 0
                : positiveText.hashCode());
        result = prime * result + (customView == null ? 0 : customView.hashCode());
        result = prime * result + positiveTextColor;
        result = prime * result + (negativeText == null ? 0
                : negativeText.hashCode());
        result = prime * result + negativeTextColor;
        result = prime * result + (title == null ? 0 : title.hashCode());
        result = prime * result + titleColor;
        return result;
    }

}
