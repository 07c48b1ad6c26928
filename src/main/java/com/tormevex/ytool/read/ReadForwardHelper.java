/*
 * Static helpers that start the reading list screens with the same opening transition. The list
 * screen receives its ReadCategory under the extra key "menu", which ReadListActivity reads back
 * as a Serializable.
 */
package com.tormevex.ytool.read;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.ytata.R;

public class ReadForwardHelper {
    public static void toReadListActivity(ReadCategory menu, Activity activity) {
        Intent intent = new Intent(activity, ReadListActivity.class);
        intent.putExtra("menu", menu);
        activity.startActivity(intent);
        // Called right after startActivity so the transition applies to this launch.
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim
                .listen_activity_open_out_anim);
    }

    public static void toReadFavorListActivity(Activity activity) {
        Intent intent = new Intent(activity, ReadFavorListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim
                .listen_activity_open_out_anim);
    }
}
