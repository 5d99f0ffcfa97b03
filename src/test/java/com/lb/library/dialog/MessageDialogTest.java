/*
 * Checks MessageDialog.show under Robolectric. The dialog it opens shows the MessageParams title,
 * message and two buttons, and each button calls only its own listener with the matching which
 * value. A second show with the same params gives back the same dialog instance. The find helper
 * is also used by ListDialogTest.
 */
package com.lb.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDialogTest {

    /**
     * Looks for views in the dialog's window whose text contains the given text, and fails, with
     * that text as the message, unless there is exactly one, so callers get a unique match.
     */
    static View find(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void showOpensTitleMessageAndButtonsThatReachTheirOwnListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> positive = new ArrayList<Integer>();
        final List<Integer> negative = new ArrayList<Integer>();
        MessageParams params = new MessageParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.title = "Delete song";
        params.message = "The file will be removed";
        params.positiveText = "OK";
        params.negativeText = "Cancel";
        params.positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                positive.add(which);
            }
        };
        params.negativeListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                negative.add(which);
            }
        };

        // The shown dialog is then read back through ShadowDialog.getLatestDialog.
        MessageDialog.show(activity, params);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        find(dialog, "Delete song");
        find(dialog, "The file will be removed");
        // Both buttons are clicked before either list is checked, so a listener wired to both
        // buttons, or to the wrong one, leaves an extra or wrong value in a list.
        find(dialog, "OK").performClick();
        find(dialog, "Cancel").performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), positive);
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE), negative);

        // Shown again with the same params, the same dialog comes back.
        MessageDialog.show(activity, params);
        // The latest dialog is still the first one, so the second show opened no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
