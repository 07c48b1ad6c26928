/*
 * Declares an activity that takes all its behaviour from ETActivity.
 */
package com.tormevex.ytata;

import com.tormevex.base.ETActivity;

public class YTataActivity extends ETActivity {

}
