/*
 * Click handler for the submit button of ManualAddLocalBookFragment2: it shows a toast for an
 * empty selectedPath, otherwise it passes the list to addSelectedBooks.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

class ManualAddSubmitClickListener2 implements View.OnClickListener {
    final ManualAddLocalBookFragment2 fragment;

    ManualAddSubmitClickListener2(ManualAddLocalBookFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (fragment.selectedPath.isEmpty()) {
            ToastUtils.show("你未选中任何文件");
        } else {
            fragment.addSelectedBooks(this.fragment.selectedPath);
        }
    }
}
