package com.tormevex.tbook.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.base.view.SwDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

/**
 * The scanned files by name (A-Z), refreshed while the scan runs.
 */
public class LetterLocalBookFragment extends AutoScanLocalBookFragment {
    static LetterLocalBookFragment instance;
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        View root = super.onCreateView(inflater, container, savedInstanceState);
        timer = new Timer();
        timer.schedule(new LetterLocalBookRefreshTask(this), 500, 500);
        return root;
    }

    @Override
    void onScanFinished() {
    }

    @Override
    void refresh() {
        super.refresh();
        if (scanDone && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    void sort(List<String> items) {
        Collections.sort(items, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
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
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroyView();
    }
}
