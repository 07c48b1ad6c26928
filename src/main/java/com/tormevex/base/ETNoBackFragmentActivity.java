package com.tormevex.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the fragment screens without a back button (the home screen).
 */
public class ETNoBackFragmentActivity extends FragmentActivity {
}
