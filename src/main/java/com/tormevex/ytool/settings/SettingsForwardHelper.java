/*
 * Opens the feedback and about screens from any Activity with the same open animation.
 */
package com.tormevex.ytool.settings;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.ytata.R;

/**
 * Opens the feedback screen and the about screen.
 */
public class SettingsForwardHelper {

    public static void toFeedToMeActivity(Activity act) {
        act.startActivity(new Intent(act, FeedToMeActivity.class));
        // overridePendingTransition applies to the transition just started, so it has to follow
        // startActivity.
        act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void toFeedActivity(Activity act) {
        act.startActivity(new Intent(act, FeedActivity.class));
        act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }
}
