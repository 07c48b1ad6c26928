package com.tormevex.ytool;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * Base of the tool screens; the layouts' back button calls loginBack. A screen names its page for
 * the statistics by overriding getStatType, getStatValue and getStatMap.
 */
public class YToolActivity extends Activity {

    public void loginBack(View view) {
        finish();
    }

    public Map<String, Object> getStatMap() {
        return null;
    }

    public String getStatType() {
        return null;
    }

    public String getStatValue() {
        return null;
    }
}
