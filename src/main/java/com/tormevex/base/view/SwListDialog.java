/*
 * Keeps the activity and the item list and builds a fresh AlertDialog on every show, so a listener
 * set after construction still applies. The list is copied into an array at show time, and a tap
 * reads the text back from the list by index.
 */
package com.tormevex.base.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list of choices; a tap hands the chosen index and text to the listener.
 */
public class SwListDialog {

    public interface ItemListener {
        void click(int index, String content);
    }

    private final Activity activity;
    private final List<String> items;
    private ItemListener itemListener;

    public SwListDialog(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Without a listener a tap only dismisses the dialog.
                if (itemListener != null) {
                    itemListener.click(which, items.get(which));
                }
            }
        }).show();
    }
}
