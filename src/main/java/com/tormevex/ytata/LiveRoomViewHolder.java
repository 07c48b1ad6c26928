/*
 * Groups the image and text views of one list row in package-visible fields, with no behaviour of
 * its own.
 */
package com.tormevex.ytata;

import android.widget.ImageView;
import android.widget.TextView;

public class LiveRoomViewHolder {
	
	ImageView coverImage;
	ImageView iconImage;
	ImageView badgeImage;
	ImageView avatarImage;
	TextView titleText;
	TextView nameText;
	TextView countText;
	TextView tagText;
	TextView statusText;
	TextView timeText;

}
