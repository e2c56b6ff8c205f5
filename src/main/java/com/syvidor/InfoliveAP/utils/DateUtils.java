package com.syvidor.InfoliveAP.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static class Format {
        public static final String FORMAT31 = "yyyy-MM-dd HH:mm:ss";
    }

    public static String DateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    /**
     * Returns null when the text does not match the format.
     */
    public static Date StringToDate(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
