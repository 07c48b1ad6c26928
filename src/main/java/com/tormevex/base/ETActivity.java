package com.tormevex.base;

import android.app.Activity;

/**
 * Base of the plain screens.
 */
public class ETActivity extends Activity {
}
