package com.tormevex.base;

/**
 * The same thing as com.tormevex.ytool.login.UserConfig.
 */
public class UserConfig extends com.tormevex.ytool.login.UserConfig {
}
