/*
 * Sets a TextView to a text followed by a suffix, with the suffix drawn at 40 pixels in gray.
 */
package com.tormevex.ytool.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextSpanUtil {

    public static void setTextWithSuffix(TextView txt, String text, String suffix) {

        // With a null or empty suffix, the method returns without touching the TextView, so the
        // text alone is never set.
        if(suffix == null || TextUtils.isEmpty(suffix)) {
            return;
        }

        // The two spaces fall inside the styled range. For example, text "Tom" with suffix "3"
        // gives "Tom  3", with both spans covering indices 3 to 6.
        suffix = "  " + suffix;
        Spannable spannable = new SpannableString(text + suffix);

        int textlen = text.length();
        int len = suffix.length();
        spannable.setSpan(new AbsoluteSizeSpan(40), textlen, textlen+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //字体大小
        spannable.setSpan(new ForegroundColorSpan(Color.GRAY), textlen, textlen+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //字体颜色

        txt.setText(spannable);
    }
}
