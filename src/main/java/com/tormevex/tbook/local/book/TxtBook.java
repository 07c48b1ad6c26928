package com.tormevex.tbook.local.book;

/**
 * A plain-text book; BookFiles splits it into chapters when it is opened.
 */
public class TxtBook extends LocalBook {
}
