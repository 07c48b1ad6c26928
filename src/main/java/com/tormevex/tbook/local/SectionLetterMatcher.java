package com.tormevex.tbook.local;

class SectionLetterMatcher {

    /**
     * True when the item's first character is the section letter or digit, ignoring case.
     */
    static boolean matches(String firstChar, String section) {
        return firstChar.equalsIgnoreCase(section);
    }
}
