/*
 * Robolectric tests of the list pieces. They cover a BaseRecyclerAdapter with a header,
 * MusicRecyclerView's empty view, and DragCallback's drag rules. Rows and Row are small test
 * doubles: the adapter shows text rows and records moves, and each holder records its drag state
 * changes. The helper list measures and lays out a real view, so view holders exist for each
 * adapter position before the asserts.
 */
package com.prisario.music.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.view.recycle.ItemStateListener;
import com.prisario.music.view.recycle.MusicRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Rows are texts; moves are recorded. */
    static final class Rows extends BaseRecyclerAdapter implements ItemMoveListener {
        final List<String> rows = new ArrayList<String>();
        final List<String> moves = new ArrayList<String>();

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public BaseViewHolder onCreateViewHolder() {
            return new Row(new TextView(RuntimeEnvironment.getApplication()));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public void onItemMove(int from, int to) {
            moves.add(from + ">" + to);
        }
    }

    static final class Row extends BaseViewHolder implements ItemStateListener {
        /**
         * Collects the drag callbacks in the order they arrive, each as a word.
         */
        String state = "";

        Row(View view) {
            super(view);
        }

        @Override
        public void onItemSelected() {
            state += "selected ";
        }

        @Override
        public void onItemClear() {
            state += "clear";
        }
    }

    private MusicRecyclerView list(Rows rows) {
        MusicRecyclerView list = new MusicRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(rows);
        // Laying out 2000 pixels tall leaves room to bind every row, so
        // findViewHolderForAdapterPosition returns a holder for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    @Test
    public void headerIsRowZeroAndTheAdapterRowsFollowIt() {
        Rows rows = new Rows();
        rows.rows.addAll(Arrays.asList("a", "b"));
        TextView header = new TextView(context);
        rows.setHeaderView(header);
        RecyclerView list = list(rows);
        // Two data rows plus the header make 3, with the header at position 0 pushing "a" to
        // position 1.
        assertEquals(3, rows.getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView == header);
        assertEquals("a", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText());
        // The adapter gives the header full list width.
        assertEquals(RecyclerView.LayoutParams.MATCH_PARENT, header.getLayoutParams().width);
    }

    @Test
    public void emptyViewTakesTheListsPlaceWhileItHasNoRows() {
        Rows rows = new Rows();
        MusicRecyclerView list = list(rows);
        View empty = new View(context);
        // The list has no rows, so setting the empty view shows it and hides the list at once.
        list.setEmptyView(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        rows.rows.add("a");
        // The data change notice reaches the view, which swaps the two visibilities back.
        rows.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void dragMovesOnlyBetweenAllowedRowsAndMarksTheRow() {
        Rows rows = new Rows();
        rows.rows.addAll(Arrays.asList("fixed", "a", "b"));
        RecyclerView list = list(rows);
        // The predicate makes position 0 fixed. Any later row can be dragged.
        DragCallback callback = new DragCallback(position -> position > 0);
        RecyclerView.ViewHolder fixed = list.findViewHolderForAdapterPosition(0);
        Row a = (Row) list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder b = list.findViewHolderForAdapterPosition(2);
        // A fixed row gets no movement flags at all.
        assertEquals(0, callback.getMovementFlags(list, fixed));
        // Movement flags hold the drag directions in bits 16 to 23, so shifting by 16 and masking
        // isolates them: up and down only.
        assertEquals(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                callback.getMovementFlags(list, a) >> (2 * 8) & 0xff);
        // Moving onto the fixed row is refused. Moving onto row 2 is allowed and reaches the
        // adapter as 1>2.
        assertFalse(callback.onMove(list, a, fixed));
        assertTrue(callback.onMove(list, a, b));
        assertEquals(Arrays.asList("1>2"), rows.moves);
        // Selecting for drag and then clearing reaches the holder's state listener in that order.
        callback.onSelectedChanged(a, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.clearView(list, a);
        assertEquals("selected clear", a.state);
        assertTrue(callback.isLongPressDragEnabled());
        // Long-press drag is on by default and can be switched off.
        callback.disableLongPressDrag();
        assertFalse(callback.isLongPressDragEnabled());
    }
}
