/*
 * Base for dialogs tracked in a static map by the params' key, which joins the context's and the
 * params' toString. The constructor registers the dialog, asks the subclass for its content view,
 * sizes and dims the window from the params, and listens for its own dismissal; onDismiss then
 * removes the key, so a dismissed dialog leaves the map. The static dismiss methods find dialogs
 * by exact key, by the activity's toString prefix, or all at once.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lb.library.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 各种Dialog的基类。内部根据各种需求实现不同的内容布局。
 * */
public abstract class BaseDialog extends Dialog implements
        DialogInterface.OnDismissListener {
    /** 记录所有Dialog的表，key为参数的key */
    protected static final Map dialogs = new HashMap();

    /**
     * 建立Dialog与key、context之间的关系
     */
    public BaseDialog(Context context, DialogParams params) {
        super(context);
        // The key is kept so onDismiss can remove this entry; a dialog already stored under the
        // same key is replaced in the map.
        key = params.getKey(context);
        Logger.log("CommenBaseDialog", "create:" + key);
        dialogs.put(params.getKey(context), this); // 将该key放入表中用于在以后检测
                                                   // 判断是否曾显示过同样的dialog
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContentView(context, params));
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = params.width;
        wlp.height = params.height;
        wlp.gravity = Gravity.CENTER;
        // OR keeps the window's existing flags while adding dimming at params.dimAmount.
        wlp.flags = wlp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.dimAmount = params.dimAmount;
        getWindow().setAttributes(wlp);
        // Without a background the window is transparent, so only the subclass's layout shows.
        getWindow().setBackgroundDrawable(
                params.background == null ? new ColorDrawable(Color.TRANSPARENT)
                        : params.background);
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        // The dialog listens to itself so every way of dismissing it, button, back key or outside
        // touch, clears its map entry.
        setOnDismissListener(this);
    }

    /**
     * 关闭所有的Dialog 此处循环利用静态变量dialogs
     */
    public static void dismissAll() {
        if (!dialogs.isEmpty()) // 若不为空
        {
            Set set = dialogs.keySet();
            for (Iterator iter = set.iterator(); iter.hasNext();) {
                String key = (String) iter.next();
                BaseDialog dialog = (BaseDialog) dialogs.get(key);
                if (dialog != null) { // 该dialog存在则进行关闭
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * 关闭特定的Activity context对应的Dialog 此方法判定一个activity中是否有dialog，有的话关闭
     * 
     * @param activity 任一Activity
     */
    public static void dismissByActivity(Activity activity) {
        if (!dialogs.isEmpty()) // 若不为空
        {
            // Keys begin with the context's toString, so a prefix match finds dialogs built with
            // this activity as their context.
            String contextKey = activity.toString();
            Set set = dialogs.keySet(); // keySet 的作用是遍历出dialogs的所有的key
            for (Iterator iter = set.iterator();
                    iter.hasNext();) {
                String key = (String) iter.next();
                if (key.startsWith(contextKey)) { // key以该Activity的toString开头
                                                  // 即该dialog属于此Activity，将其关闭
                    BaseDialog dialog = (BaseDialog) dialogs.get(key);
                    if (dialog != null) {
                        dialog.dismiss(); // 关闭
                    }
                }
            }
        }
    }

    /**
     * 关闭Dialog
     */
    public static void dismissWithParams(Activity activity,
            DialogParams params) {
        Logger.log("CommenBaseDialog",
                "dismissDialogWithParams:" + params.getKey(activity));
        // Finds the dialog only if it was built with this params object and this activity.
        String toDismiss = params.getKey(activity);
        if (!dialogs.isEmpty()) {
            BaseDialog depend = (BaseDialog) dialogs.get(toDismiss);
            if (depend != null) // 检测该Dialog是否存在，存在则关闭
            {
                depend.dismiss(); // 关闭
            }
        }
    }

    private String key;

    /**
     * 创建布局，交由子类实现
     */
    protected abstract View buildContentView(Context context,
            DialogParams params);

    /**
     * Dialog消失时 会默认调用该函数，在此需要将该Dialog从hashmap中删除 解除与dialog的绑定关系
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.log("CommenBaseDialog", "onDismiss:" + key);
        dialogs.remove(key);
    }
}
