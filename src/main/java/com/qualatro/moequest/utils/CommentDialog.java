/*
 * Builds a titleless, bottom-anchored dialog around a caller's view and returns it unshown.
 */
package com.qualatro.moequest.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class CommentDialog {
    /**
     * A dialog at the bottom of the screen, as wide as it, holding view.
     */
    public static Dialog getMenuDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);
        // The title feature has to be requested before setContentView adds content, which Android
        // requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
