/*
 * Static helpers that convert between date strings, Date, Calendar and epoch-millisecond values,
 * using a pattern the caller supplies and the default locale and time zone.
 */
package com.dorrorel.activity.ui.usecar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UseCarDateUtil {

    public static Date strToDate(String dateFormat,String dateStr){
        // Each call builds its own formatter, so no SimpleDateFormat instance is ever shared
        // between threads.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        try {
            return format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing fails, the current time is returned instead of null, so callers cannot tell
        // a failure from a real "now".
        return new Date();
    }

    public static String dateToStr(String dateFormat,Date dateTime){
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(dateTime);
    }

    public static String clanderTodatetime(Calendar calendar,String dateFormat){
        return new SimpleDateFormat(dateFormat).format(calendar.getTime());
    }

    public static String DateTotime(long time,String dateFormat){
        return  new SimpleDateFormat(dateFormat).format(time);
    }

}
