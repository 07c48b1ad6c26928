package com.tormevex.ytool.user;

/**
 * Stand-in for the QQ/WeChat sign-in service, which can't be had: it signs in the user that the
 * JVM system property "ytata.user" names (e.g. -Dytata.user=reader1; the name is the user's id
 * and nickname), read whenever it changes. logout() signs out until the property names another
 * user. With no property nobody is signed in.
 */
public class UserManager {

    public static final String USER_PROPERTY = "ytata.user";

    private static final UserManager instance = new UserManager();

    private User user;
    private String signedInName;

    public static UserManager getInstance() {
        return instance;
    }

    /** The signed-in user, or null. */
    public synchronized User getUser() {
        String name = System.getProperty(USER_PROPERTY);
        if (name != null && !name.isEmpty() && !name.equals(signedInName)) {
            signedInName = name;
            user = new User(name, name, "qq", null);
        }
        return user;
    }

    public User getCurrentUser() {
        return getUser();
    }

    public synchronized void logout() {
        user = null;
    }
}
