/*
 * Returns the locale's seven short weekday names, Sunday first, in a zero-based array.
 */
package com.ixbeto.teamstuff.util;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class LocaleWeekdays {

    public static String[] shortWeekdays(Locale locale) {
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        String[] weekdays = new String[7];
        // DateFormatSymbols indexes weekdays by Calendar constants starting at 1, leaving element
        // 0 unused, so copying from index 1 drops it.
        System.arraycopy(dfs.getShortWeekdays(), 1, weekdays, 0, 7);
        return weekdays;
    }
}
