/*
 * Test helpers that find and click views of fragments, menus and dialogs in a Robolectric
 * activity. tapInRow shows a screen and waits until its RecyclerView has a matching row, and shown
 * finds the dialog fragment that an earlier tap opened. tap, tapRow and tapItem idle the device
 * after clicking, so a dialog opened by the click can be fetched with shown right away. enterName
 * combines typing into the playlist name box with tapping OK.
 */
package com.prisario.music.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.TestDevice;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import samsunge.musicapp.playerpro.appsdev.R;

/** Test helper: finding and tapping views of lists, menus and dialogs. */
final class Menus {
    /** Shows the screen (null: the one showing) and taps the view of the first list row holding both. */
    static void tapInRow(MainActivity main, Fragment screen, String rowText, int id) throws Exception {
        // showFragment is only called for a new screen; with null, the screen already showing is
        // searched.
        if (screen != null) main.showFragment(screen);
        // With a null screen, the fragment tagged "MainFragment" is the one searched.
        final Fragment shown = screen != null ? screen : main.getSupportFragmentManager().findFragmentByTag("MainFragment");
        // A one-element array, because the lambda cannot assign a local variable.
        final View[] target = new View[1];
        // The lambda is run by TestDevice.waitFor, and the loop ends once it returns true, which
        // is when a matching row has been found.
        TestDevice.waitFor(() -> {
            // Returns false while the fragment has no view or no list yet, so the search is tried
            // again.
            RecyclerView list = shown.getView() == null ? null : (RecyclerView) shown.getView().findViewById(R.id.recyclerview);
            if (list == null) return false;
            // Robolectric does no real layout pass, so the list is measured and laid out in a 320
            // by 3000 box to make its rows exist as children.
            list.measure(0, 0);
            list.layout(0, 0, 320, 3000);
            // The loop runs from the last child to the first and overwrites target each time, so
            // the row kept is the lowest-index match; for example, if rows 0 and 2 match, row 0
            // wins.
            for (int i = list.getChildCount() - 1; i >= 0; i--) {
                ArrayList<View> found = new ArrayList<View>();
                list.getChildAt(i).findViewsWithText(found, rowText, View.FIND_VIEWS_WITH_TEXT);
                // An empty rowText accepts any row that has the view with that id.
                if (list.getChildAt(i).findViewById(id) != null && (rowText.isEmpty() || !found.isEmpty())) {
                    target[0] = list.getChildAt(i).findViewById(id);
                }
            }
            return target[0] != null;
        });
        // Clicks outside the wait, once a target has been found.
        target[0].performClick();
    }

    /** The showing dialog fragment of that class. */
    static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> cls) {
        // Idling first lets pending fragment transactions commit, so a dialog opened by the last
        // click is listed.
        TestDevice.idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment only counts once its dialog exists, that is, once it is really shown.
            if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null) return cls.cast(f);
        }
        // Fails the test with the class name when no such dialog is showing.
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    static View view(DialogFragment fragment, int id) {
        // Looks the id up in the dialog's window, not in the fragment's view.
        return fragment.getDialog().findViewById(id);
    }

    static String text(DialogFragment fragment, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if
        // there is no view with that id.
        return ((TextView) view(fragment, id)).getText().toString();
    }

    static void tap(DialogFragment fragment, int id) {
        view(fragment, id).performClick();
        // Idles so that any dialog or change caused by the click is in place before the next step.
        TestDevice.idle();
    }

    /** Taps the row of a dialog's list. */
    static void tapRow(DialogFragment fragment, int listId, int position) {
        ((AdapterView<?>) view(fragment, listId)).performItemClick(null, position, position);
        // The position is also passed as the row id, and no row view is given.
        TestDevice.idle();
    }

    static void enterName(PlaylistEditFragment edit, String name) {
        ((EditText) view(edit, R.id.new_playlist_edittext)).setText(name);
        // Confirming uses the same OK button and idle as tap.
        tap(edit, R.id.dialog_button_ok);
    }

    /** Taps the menu grid item titled by that string. */
    static void tapItem(DialogFragment menu, int titleRes) {
        // Menu items sit in a grid whose children only exist after the grid has been measured and
        // laid out; the 600 by 2000 box is given so that all of them are created.
        AdapterView<?> grid = (AdapterView<?>) view(menu, R.id.music_menu_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each grid child's view id equals its title string resource, which is how an item is
            // picked.
            if (grid.getChildAt(i).getId() == titleRes) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                TestDevice.idle();
                return;
            }
        }
        // The message resolves the string resource, so the failure names the missing item's title.
        throw new AssertionError("no menu item " + RuntimeEnvironment.getApplication().getString(titleRes));
    }
}
