package com.tormevex.ytool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormevex.ytool.user.UserManager;

import java.util.concurrent.Callable;

/** Test helpers of the baike/read/comment tests. */
public final class AreaTests {

    /** Runs the paused main looper until the condition holds (requests finish on workers). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Signs in through the sign-in stand-in's setting, also after a logout of the same name. */
    public static void signIn(String name) {
        System.setProperty(UserManager.USER_PROPERTY, "-");
        UserManager.getInstance().getUser();
        System.setProperty(UserManager.USER_PROPERTY, name);
    }

    /** Signs out, leaving no name behind that would keep the next sign-in of it from taking effect. */
    public static void signOut() {
        signIn("-");
        UserManager.getInstance().getUser();
        UserManager.getInstance().logout();
        System.clearProperty(UserManager.USER_PROPERTY);
    }
}
