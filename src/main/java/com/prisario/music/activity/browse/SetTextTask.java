/*
 * A Runnable that sets a saved string on a saved TextView when it runs. setTextAsync posts it to
 * that view, so the text is applied from the view's queue.
 */
package com.prisario.music.activity.browse;

import android.widget.TextView;

final class SetTextTask implements Runnable {

    private final TextView textView;
    private final String text;
    final MainFragment fragment;

    SetTextTask(MainFragment mainFragment, TextView view, String str) {
        fragment = mainFragment;
        textView = view;
        text = str;
    }

    @Override
    public final void run() {
        textView.setText(text);
    }

}
