package com.tormevex.tbook.local;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ManualAddItemClickListener implements AdapterView.OnItemClickListener {
    final ManualAddLocalBookFragment fragment;

    ManualAddItemClickListener(ManualAddLocalBookFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Only directories react. The parent
     * is pushed onto pathHistory before listing, and a null from listFiles goes to showFiles as
     * is.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        File file = this.fragment.fileList.get(pos);
        if (file.isDirectory()) {
            this.fragment.pathHistory.add(file.getParent());
            File[] sub = file.listFiles();
            this.fragment.showFiles(sub);
        }
    }
}
