/*
 * Lists scanned books by file modification time, newest first, on top of the auto-scanning base
 * fragment, which gets its refresh task, sort order and import listener from here.
 */
package com.tormevex.tbook.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.base.view.SwDialog;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

/**
 * The scanned files newest first, refreshed while the scan runs.
 */
public class TimeLocalBookFragment extends AutoScanLocalBookFragment {
    /**
     * Set when the view is created and cleared only by the same instance in onDestroyView, so a
     * newer fragment's reference survives an older one's teardown.
     */
    static TimeLocalBookFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    TimerTask refreshTask() {
        return new TimeLocalBookRefreshTask(this);
    }

    @Override
    void sort(List<String> items) {
        // A later lastModified sorts first. Equal times keep their order because Collections.sort
        // is stable, and a missing file reads as 0 and so goes last.
        Collections.sort(items, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long ta = new File(path(a)).lastModified();
                long tb = new File(path(b)).lastModified();
                return ta < tb ? 1 : (ta == tb ? 0 : -1);
            }

            private String path(String item) {
                // Items have the form "name#dir", and the path is dir and name joined with no
                // separator in between. Each item must contain '#', or parts[1] throws.
                String[] parts = item.split("#");
                return parts[1] + parts[0];
            }
        });
    }

    @Override
    SwDialog.DialogListener createImportListener(List<String> paths) {
        return new TimeLocalBookImportListener(this);
    }

    @Override
    public void onDestroyView() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroyView();
    }
}
