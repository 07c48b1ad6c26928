package com.tormevex.ytool.tuyatool;

import android.app.Activity;

/**
 * Sets a screen's doodle up: drawing starts off, until the doodle menu turns it on.
 */
public class DoodleController {

    public DoodleController(Activity activity, Doodle doodle) {
        doodle.setIsCanDraw(false);
    }
}
