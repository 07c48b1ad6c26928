/*
 * Builds the AlertDialog once in the constructor with the message and both buttons, and show
 * displays that same dialog. Cancel has no listener, so it only dismisses; OK calls handle.
 */
package com.tormevex.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with OK and cancel; OK hands on to the listener.
 */
public class SwDialog {

    public interface DialogListener {
        void handle();
    }

    private final AlertDialog dialog;

    public SwDialog(Context context, String message, final DialogListener listener) {
        dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.handle();
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();
    }

    public void show() {
        dialog.show();
    }
}
