package com.tormevex.ytool.read;

/**
 * Settings of the read pages.
 */
public class ReadConfig {
    /** Whether ReadIndexFragment shows its own title bar. */
    public static boolean isIndexHeadExist = false;
}
