/*
 * Builds CSS that lays chapter HTML out as fixed-height columns, one per screen width, and keeps
 * images inside a column. For a 360 by 640 screen and margin 20, the page is 600 tall, columns are
 * 340 wide and the gap is 20, so each column plus its gap spans 360.
 */
package com.tormevex.ytool.book;

import android.app.Activity;

public class EpubJavaScript {
	public static String getWebCss(int screenWidth, int screenHeight, int margin, Activity activity) {
		return " html {" + 
				"  padding: " + margin + "px 0px " + margin + "px " + margin + "px;" + 
				" height: " + (screenHeight - margin * 2)  + "px; " +
				" -webkit-column-gap: " + margin + "px; " + 
				" -webkit-column-width: " + (screenWidth - margin ) + "px;" +
				" width : " + (screenWidth - margin ) + "px;" +
				"} img {" +
				" display: block; margin-left: auto; margin-right: auto; " +
				"max-height: 100% !important; max-width: 100% !important; height : auto !important;" +
				"}";
	}
}
