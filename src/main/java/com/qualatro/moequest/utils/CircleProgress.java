/*
 * Keeps at most one progress dialog in a static field and replaces any earlier one when a new one
 * is shown.
 */
package com.qualatro.moequest.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One round "loading" dialog at a time, shown while a request runs.
 */
public class CircleProgress {
    private static Dialog dialog;

    public static void showRoundProcessDialog(Context context) {
        cancelRoundProcessDialog(context);
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.show();
    }

    public static void cancelRoundProcessDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a later cancel does nothing and the
        // dismissed dialog's context isn't held.
        dialog = null;
    }
}
