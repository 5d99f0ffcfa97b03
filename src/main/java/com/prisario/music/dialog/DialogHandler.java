package com.prisario.music.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;
import com.lb.library.progress.ProgressDialog;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Takes the end of a delete task of ConfirmDialogFragment on the main thread: closes the progress
 * dialog, tells how it went and lets the queue and the screens drop the deleted songs.
 */
final class DialogHandler extends Handler {
    /** A delete task ended; arg1 is the number of files that could not be deleted. */
    static final int DELETE_DONE = 1;

    private final ConfirmDialogFragment fragment;

    DialogHandler(ConfirmDialogFragment fragment) {
        // Bound to the main looper, so the UI work below runs there whatever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != DELETE_DONE) {
            return;
        }
        Activity activity = fragment.activity;
        ProgressDialog.dismiss(activity);
        // Any failure, even one among many, shows the failure message.
        ToastUtils.showToast(activity, msg.arg1 == 0 ? R.string.equize_edit_delete_success
                : R.string.equize_edit_delete_failed);
        MusicPlayService.notifyDataChanged(activity);
        if (activity instanceof ActivityEdit) {
            ((ActivityEdit) activity).refreshData();
        }
    }
}
