/*
 * Public mutable settings for a list dialog: title, rows, divider, two buttons and their
 * listeners. The fields carry no defaults or checks beyond Java's zero and null.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;

/** 列表对话框参数类 */
public final class ListParams extends DialogParams {

    public String title;
    public float titleSize;
    public int titleColor;
    /** 列表条目；未设置adapter时由ListAdapter显示 */
    public String[] items;
    /**
     * ListAdapter applies this as a pixel size (COMPLEX_UNIT_PX).
     */
    public float itemTextSize;
    public int itemTextColor;
    public android.widget.ListAdapter adapter;
    public int dividerColor;
    public AdapterView.OnItemClickListener itemClickListener;
    public String positiveText;
    public float buttonTextSize;
    public int positiveTextColor;
    public String negativeText;
    public int negativeTextColor;
    /**
     * When null, a click on the matching button dismisses the dialog instead.
     */
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public Drawable positiveBackground;
    public Drawable negativeBackground;

}
