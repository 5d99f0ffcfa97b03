/*
 * Holds the public size, padding, background, dimming and cancel settings shared by the dialog
 * types, plus the key used to track a dialog.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** dialog参数基类 */
public class DialogParams {
    public int width;
    public int height;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public Drawable background;
    public float dimAmount;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;

    protected String cacheKey;

    /** 以context与参数对象自身的字符串拼接作为对话框的key */
    public final String getKey(Context context) {
        // Built on the first call and cached, so later calls return that first key whatever
        // context they pass.
        if (cacheKey == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.toString());
            sb.append(this.toString());
            cacheKey = sb.toString();
        }
        return cacheKey;
    }
}
