/*
 * Checks that ProgressDialog keeps one dialog per activity. A second show reuses that dialog and
 * only replaces its message text. A dismiss called from a worker thread hides the dialog once the
 * main looper has run.
 */
package com.lb.library.progress;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressDialogTest {

    @Test
    public void oneDialogPerActivityUntilDismissedFromAnyThread() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog.show(activity, "Deleting");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Showing again while the dialog is up must not open another dialog; its
        // android.R.id.message text becomes Loading instead.
        ProgressDialog.show(activity, "Loading");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        TextView text = dialog.findViewById(android.R.id.message);
        assertTrue(dialog.isShowing() && "Loading".contentEquals(text.getText()));

        // The dismiss runs on a separate thread, and join waits for it before the main looper is
        // idled.
        Thread worker = new Thread(new Runnable() {
            public void run() {
                ProgressDialog.dismiss(activity);
            }
        });
        worker.start();
        worker.join();
        // The dialog is checked only after the work queued on the main looper has run, so the
        // dismiss from the worker has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
