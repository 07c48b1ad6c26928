package com.tormevex.ytool.comment;

import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Makes the web links in a comment's text tappable.
 */
class LinkHighlighter {

    static void highlight(TextView textView, String text) {
        Linkify.addLinks(textView, Linkify.WEB_URLS);
    }
}
