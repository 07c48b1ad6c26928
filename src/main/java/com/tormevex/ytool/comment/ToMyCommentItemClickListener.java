/*
 * Opens the target of a tapped comment in ToMyCommentActivity through ProfileLauncher, using the
 * activity's source. A null entry is skipped. A NumberFormatException thrown by the launch is
 * caught, so the tap then does nothing.
 */
package com.tormevex.ytool.comment;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ytool.ProfileLauncher;

class ToMyCommentItemClickListener implements AdapterView.OnItemClickListener {

    final ToMyCommentActivity activity;

    ToMyCommentItemClickListener(ToMyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        Comment item = activity.myComments.get(position);
        if (item != null) {
            try {
                ProfileLauncher.launch(item.getTargetId(), activity.source);
            } catch (NumberFormatException e) {
            }
        }
    }

}
