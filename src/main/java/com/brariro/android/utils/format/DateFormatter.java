/*
 * Formats and parses dates in the fixed dd.MM.yyyy pattern, so 31 December 2030 becomes
 * "31.12.2030". It creates a new SimpleDateFormat on each call because instances are not safe to
 * share between threads.
 */
package com.brariro.android.utils.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as shown to the member: dd.MM.yyyy.
 */
public final class DateFormatter {
    private static final String PATTERN = "dd.MM.yyyy";

    public static String format(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(date);
    }

    public static Date parse(String text) throws ParseException {
        // Parsing is lenient by default, so "32.12.2030" rolls over to 1 January 2031; text that
        // does not start with the pattern throws ParseException.
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(text);
    }
}
