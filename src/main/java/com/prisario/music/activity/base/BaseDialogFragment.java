package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.lb.library.ScreenUtils;

/**
 * Base of the app's dialogs: no title, the dialog width of the screen, and the back key closes
 * the dialog only where isBackKeyEnabled says so.
 */
public class BaseDialogFragment extends DialogFragment {
    public Activity activity;

    private int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes back, so the dialog's own back handling never runs;
                // other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK && !isBackKeyEnabled();
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            // Applied at every start, so a height set before show takes effect, and one set later
            // only at the next start.
            window.setLayout(ScreenUtils.getDialogWidth(activity), windowHeight);
        }
    }

    /** True lets the back key close the dialog. */
    protected boolean isBackKeyEnabled() {
        return false;
    }

    /**
     * Height of the dialog window in px, or a ViewGroup.LayoutParams constant (-2: wrap content);
     * taken when the dialog starts.
     */
    public void setWindowHeight(int height) {
        windowHeight = height;
    }
}
