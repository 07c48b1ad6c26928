package com.tormevex.ytool;

import android.app.Activity;
import android.view.View;

/**
 * Base of the tool screens; the layouts' back button calls loginBack.
 */
public class YToolActivity extends Activity {

    public void loginBack(View view) {
        finish();
    }
}
