package com.prisario.music.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Test helper: what a screen shows. */
final class Home {
    private Home() {
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns the title shown in row {@code position}. */
    static String rowTitle(RecyclerView list, int position) {
        // An exact 320 x 3000 px size is tall enough for every row of a short list to be laid out.
        // Without a window, measure and layout must be called by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 3000);
        // Throws if position is not among the rows laid out.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.music_item_title)).getText().toString();
    }
}
