/*
 * Converts between cent amounts and decimal text, and steps counter strings up or down with a
 * fallback of 1 for text that is not a number.
 */
package com.tormevex.ytool.util;

import java.text.DecimalFormat;

public class NumberFormatUtil {

    public static String formatCents(int cents){

        double c = ((double)cents) / 100.0;
        // The ###.## pattern prints at most two decimals and drops trailing zeros, so 1050 cents
        // gives "10.5" and 100 gives "1". DecimalFormat rounds HALF_EVEN, and the decimal mark
        // follows the default locale.
        DecimalFormat fnum = new DecimalFormat("###.##");
        return fnum.format(c);

    }

    public static String formatNumber(double number){

        DecimalFormat fnum = new DecimalFormat("###.##");
        return fnum.format(number);

    }

    public static int parseCents(String cents){
        // Rounded to the nearest cent, so "0.29" gives 29 (the double 28.999... is not cut to 28)
        // and "1.239" gives 124. Unparsable text throws NumberFormatException.
        return (int) Math.round(Double.parseDouble(cents) * 100);
    }

    /**
     * Text that is not an integer, including null, gives 1, as if counting up from 0.
     */
    public static int increment(String number){

        try {
            int num = Integer.parseInt(number);
            ++num;

            return num;
        } catch (NumberFormatException e) {
        }

        return 1;

    }

    /**
     * A result that would be zero or below is raised by one. So "5" gives 4 and "1" stays 1, while
     * "0" gives 0 and "-3" gives -3. Text that is not an integer gives 1.
     */
    public static int decrement(String number){

        try {
            int num = Integer.parseInt(number);
            --num;
            if(num <= 0) ++num;

            return num;
        } catch (NumberFormatException e) {
        }

        return 1;

    }
}
