/*
 * Click handler for the detail control of the song menu: it closes the menu fragment, then shows
 * the detail dialog for that fragment's song through the fragment's manager.
 */
package com.prisario.music.dialog;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
    final MusicMenuFragment fragment;

    DetailClickListener(MusicMenuFragment musicMenuFragment) {
        this.fragment = musicMenuFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.dismiss();
        MusicDetailDialog.newInstance(this.fragment.music).show(this.fragment.getFragmentManager(), null);
    }
}
