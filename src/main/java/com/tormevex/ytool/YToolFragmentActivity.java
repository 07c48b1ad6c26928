package com.tormevex.ytool;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the tool screens that hold fragments; the layouts' back button calls loginBack.
 */
public class YToolFragmentActivity extends FragmentActivity {

    public void loginBack(View view) {
        finish();
    }
}
