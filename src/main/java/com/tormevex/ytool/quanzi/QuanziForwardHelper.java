/*
 * Starts QuanziIndexActivity, QuanziMyFriendActivity or QuanziHisFriendActivity, each with the
 * given id under the userId extra.
 */
package com.tormevex.ytool.quanzi;

import android.content.Context;
import android.content.Intent;

public class QuanziForwardHelper {

    public static void toQuanziIndexActivity(Context context, String userId){
        Intent intent = new Intent(context, QuanziIndexActivity.class);
        intent.putExtra("userId",userId);
        // FLAG_ACTIVITY_NEW_TASK lets this call start the activity from a non-activity context
        // such as the application; the two friend methods do not set it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toQuanziMyFriendActivity(Context context, String userId){
        Intent intent = new Intent(context, QuanziMyFriendActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    public static void toQuanziHisFriendActivity(Context context, String userId){
        Intent intent = new Intent(context, QuanziHisFriendActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }



}
