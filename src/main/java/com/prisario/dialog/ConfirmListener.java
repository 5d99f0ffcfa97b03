package com.prisario.dialog;

/**
 * Told when the user confirms an ExitDialog.
 */
public interface ConfirmListener {
    /**
     * This is called after the dialog has been dismissed.
     */
    void onConfirm();
}
