/*
 * Static formatting helpers: a null-or-empty test, whole numbers with thousands grouped, and the
 * current minute of the clock.
 */
package com.solvira.mytrot_youjin.util;

import java.text.DecimalFormat;
import java.util.Calendar;

public class FormatUtil {

    public static boolean isNullorEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

    /**
     * Whole number with thousands separated, e.g. 12345.0 gives "12,345".
     */
    public static String toPriceFormat(double value)
    {
        // DecimalFormat rounds half-even by default, so 2.5 gives "2" and 3.5 gives "4".
        return new DecimalFormat("#,##0").format(value);
    }

    public static int getCurrentMinute()
    {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
}
