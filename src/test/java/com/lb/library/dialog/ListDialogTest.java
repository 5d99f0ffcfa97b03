/*
 * Checks under Robolectric that ListDialog.show, given ListParams with a title, three string items
 * and an item click listener, opens a ListDialog. The dialog shows the title and one list row per
 * item, and clicking a row reaches that listener with the row's position.
 */
package com.lb.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
public class ListDialogTest {

    @Test
    public void showOpensATitledListWhoseItemClicksReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicked = new ArrayList<Integer>();
        ListParams params = new ListParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.title = "Sort by";
        params.items = new String[] {"Title", "Artist", "Album"};
        params.itemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        };

        ListDialog.show(activity, params);
        // Runs the work queued on the main looper, such as the list's layout, so the rows exist
        // before they are looked up by text.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ListDialog && dialog.isShowing());
        // MessageDialogTest.find fails unless the title text appears in exactly one view of the
        // dialog.
        MessageDialogTest.find(dialog, "Sort by");
        ArrayList<View> lists = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(lists, "Artist", View.FIND_VIEWS_WITH_TEXT);
        TextView artist = (TextView) lists.get(0);
        // The Artist row's parent is taken as the ListView, and three children there means each
        // item got its own row.
        ListView list = (ListView) artist.getParent();
        assertEquals(3, list.getChildCount());
        // Clicking position 1 must call the listener once, with 1, the index of Artist in items.
        list.performItemClick(artist, 1, 1);
        assertEquals(Arrays.asList(1), clicked);
    }
}
