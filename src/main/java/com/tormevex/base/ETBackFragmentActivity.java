package com.tormevex.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the fragment screens with a back button; the layouts' back button calls loginBack.
 */
public class ETBackFragmentActivity extends FragmentActivity {

    public void loginBack(View view) {
        finish();
    }
}
