package com.tormevex.ytool;

import android.app.Activity;
import android.view.View;

/**
 * Shares what a screen shows (obj), from a view of that screen.
 */
public interface ShareListener {

    void show(Object obj, Activity activity, View parent);
}
