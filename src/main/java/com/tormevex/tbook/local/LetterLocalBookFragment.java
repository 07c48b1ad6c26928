/*
 * Orders the scan results by their whole item text, ignoring case, which puts them in file-name
 * order because each item starts with the name. While the scan runs, it refreshes every 500 ms
 * through LetterLocalBookRefreshTask. The fragment whose view was created last is reachable
 * through the static instance.
 */
package com.tormevex.tbook.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.base.view.SwDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

/**
 * The scanned files by name (A-Z), refreshed while the scan runs.
 */
public class LetterLocalBookFragment extends AutoScanLocalBookFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView only while it still points to that same
     * fragment, so a newer fragment's reference is not wiped.
     */
    static LetterLocalBookFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    TimerTask refreshTask() {
        return new LetterLocalBookRefreshTask(this);
    }

    @Override
    void sort(List<String> items) {
        Collections.sort(items, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Comparing the whole item means that names tying without case are then ordered by
                // their folder.
                return a.compareToIgnoreCase(b);
            }
        });
    }

    @Override
    SwDialog.DialogListener createImportListener(List<String> paths) {
        return new LetterLocalBookImportListener(this);
    }

    @Override
    public void onDestroyView() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroyView();
    }
}
