package com.tormevex.ytool.ytata;

/**
 * Stand-in for the view-statistics service: transferStat records nothing.
 */
public class TataDataMan {

    private static final TataDataMan dataMan = new TataDataMan();

    public static TataDataMan getDataMan() {
        return dataMan;
    }

    /** A page of the given source (e.g. "baike") was viewed. */
    public void transferStat(String id, String source) {
    }
}
