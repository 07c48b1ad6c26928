package com.tormevex.ytool.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A question with an OK and a cancel button; OK hands on to the given listener.
 */
public class ConfirmDialog {

    public static void show(String title, String message, String okText, String cancelText,
            Activity activity, final View.OnClickListener onOk) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onOk.onClick(((AlertDialog) d).getButton(which));
                    }
                }).setNegativeButton(cancelText, null).create();
        dialog.show();
    }
}
