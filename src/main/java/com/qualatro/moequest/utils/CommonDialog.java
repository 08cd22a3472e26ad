/*
 * A titleless two-button dialog configured through Builder. The builder stores resource ids and
 * listeners. create inflates dialog_common, sets the message and wires each button to its listener
 * with the matching DialogInterface button constant.
 */
package com.qualatro.moequest.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennotor.zqyl.R;

/**
 * A message with two buttons, each calling its listener with this dialog.
 */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        /**
         * String resource ids; each stays 0 unless its setter is called.
         */
        private int message;

        private int positiveText;

        private int negativeText;

        private DialogInterface.OnClickListener positiveListener;

        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Returns the dialog unshown. The message and both buttons should be set first, since
         * every text is applied as a resource id and each click calls its listener without a null
         * check.
         */
        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            // Requested before setContentView, which Android requires for window features.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_common);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            // Passing BUTTON_POSITIVE and BUTTON_NEGATIVE lets one listener serve both buttons and
            // tell them apart by which.
            bind(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, R.id.dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bind(final CommonDialog dialog, int id, int text, final DialogInterface.OnClickListener listener, final int which) {
            TextView button = dialog.findViewById(id);
            button.setText(text);
            // The click only forwards to the listener; the dialog stays open unless the listener
            // dismisses it.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
