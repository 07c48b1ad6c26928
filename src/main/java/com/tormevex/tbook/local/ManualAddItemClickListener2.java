/*
 * Opens a tapped directory: the File at pos in fragment.fileList is read, and only a directory
 * reacts, recording its parent in pathHistory before its children are shown.
 */
package com.tormevex.tbook.local;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ManualAddItemClickListener2 implements AdapterView.OnItemClickListener {
    final ManualAddLocalBookFragment2 fragment;

    ManualAddItemClickListener2(ManualAddLocalBookFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        File file = (File) this.fragment.fileList.get(pos);
        if (file.isDirectory()) {
            this.fragment.pathHistory.add(file.getParent());
            // listFiles() returns null when the directory cannot be listed, and that null goes to
            // showFiles unchanged.
            File[] sub = file.listFiles();
            this.fragment.showFiles(sub);
        }
    }
}
