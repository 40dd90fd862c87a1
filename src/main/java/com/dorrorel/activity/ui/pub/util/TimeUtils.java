/*
 * Formats and parses timestamps for display, using the default time zone and Chinese-locale
 * patterns. format turns an epoch-millisecond timestamp into relative text. Within a day it shows
 * seconds, minutes or hours ago. Up to three days it uses day labels, then month and day within
 * the current year, otherwise a full date. It uses getStartOfYear for the year cut-off and the
 * overload that applies a pattern to the caller's SimpleDateFormat. The other helpers compute
 * start times in milliseconds and turn clock-style or formatted strings back into numbers.
 */
package com.dorrorel.activity.ui.pub.util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {
    /**
     * Millisecond lengths of a minute, an hour and a day, used as thresholds and divisors by
     * format.
     */
    public static final long IN_ONE_MINUTE = 60000L;
    public static final long IN_ONE_HOUR = 3600000L;
    public static final long IN_ONE_DAY = 86400000L;

    /**
     * The first three masks are String.format patterns taking one integer count. The rest are
     * SimpleDateFormat patterns applied through the three-argument format.
     */
    public static final String IN_ONE_MINUTE_MASK = "%1$d秒前";
    public static final String IN_ONE_HOUR_MASK = "%1$d分钟前";
    public static final String IN_ONE_DAY_MASK = "%1$d小时前";
    public static final String IN_TWO_DAYS_MASK = "昨天 H点m分"; // 规范写法应该为HH, mm
    public static final String IN_THREE_DAYS_MASK = "前天 H点m分";
    public static final String IN_CURRENT_YEAR = "M月d日";
    public static final String SIMPLE_MASK = "yyyy-MM-dd";
    public static final String SIMPLE_MASK_CN = "yyyy年MM月dd日";
    public static final String SIMPLE_SECOND_MASK = "yyyy-MM-dd HH:mm";
    public static final String SIMPLE_FULL_MASK = "yyyy-MM-dd HH:mm:ss";
    public static final long IN_TWO_DAYS = IN_ONE_DAY * 2;
    public static final long IN_THREE_DAYS = IN_ONE_DAY * 3;


    /**
     * A new SimpleDateFormat per call avoids sharing one instance, which is not thread-safe.
     */
    public static String timeFormat(long time, String timeFormat) {
        return new SimpleDateFormat(timeFormat, Locale.CHINA).format(new Date(time));
    }

    public static String formatPhotoDate(long time) {
        return timeFormat(time, SIMPLE_MASK);
    }

    /**
     * A path that does not exist yields a constant string rather than a formatted modification
     * time.
     */
    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            return formatPhotoDate(file.lastModified());
        } else {
            return "1970-01-01";
        }
    }

    /**
     * Dividing by 1000 makes the result seconds, not milliseconds. Any exception, such as an
     * unparsable string or a null argument, returns 0.
     */
    public static long formatDate2ms(String time, String timeFormat) {
        SimpleDateFormat format = new SimpleDateFormat(timeFormat, Locale.CHINA);
        try {
            long ms = format.parse(time).getTime() / 1000;
            return ms;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String format(long timestamp, SimpleDateFormat fullFormat) {

        // A timestamp in the future gives a negative diff and takes the first branch. The clamp
        // then shows 1 second, as it does for diffs up to 1000. For example, a diff of 45500 shows
        // 45.
        long diff = System.currentTimeMillis() - timestamp;
        if (diff < IN_ONE_MINUTE) {
            if (diff <= 1000) {
                diff = 1000;
            }
            return String.format(Locale.getDefault(),IN_ONE_MINUTE_MASK, toUnitCount(diff, 1000));
        } else if (diff < IN_ONE_HOUR) {
            // Integer division truncates, so a diff of 150000 ms shows 2 minutes.
            return String.format(Locale.getDefault(),IN_ONE_HOUR_MASK, toUnitCount(diff, IN_ONE_MINUTE));
        } else if (diff < IN_ONE_DAY) {
            return String.format(Locale.getDefault(),IN_ONE_DAY_MASK, toUnitCount(diff, IN_ONE_HOUR));
        } else if (diff < IN_TWO_DAYS) {
            // The day labels depend on elapsed hours, not calendar days, so 30 hours ago always
            // takes the yesterday mask.
            return format(fullFormat, timestamp, IN_TWO_DAYS_MASK);
        } else if (diff < IN_THREE_DAYS) {
            return format(fullFormat, timestamp, IN_THREE_DAYS_MASK);
        } else if (isAfterYearStart(timestamp)) {
            // Older than three days but at or after the start of the current year, only month and
            // day are shown.
            return format(fullFormat, timestamp, IN_CURRENT_YEAR);
        } else {
            return format(fullFormat, timestamp, SIMPLE_MASK);
        }
    }

    /**
     * 获取今天的开始
     *
     * @return
     */
    public static long getStartOfDay() {
        Calendar calendar = Calendar.getInstance();
        // 将小时至0
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // 将分钟至0
        calendar.set(Calendar.MINUTE, 0);
        // 将秒至0
        calendar.set(Calendar.SECOND, 0);
        // 将毫秒至0
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取本周的开始
     *
     * @return
     */
    public static long getStartOfWeek() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK is set last, after the time fields are zeroed, so the result is midnight on
        // the Monday that Calendar resolves with Monday as the first weekday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // 将小时至0
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // 将分钟至0
        calendar.set(Calendar.MINUTE, 0);
        // 将秒至0
        calendar.set(Calendar.SECOND, 0);
        // 将毫秒至0
        calendar.set(Calendar.MILLISECOND, 0);
        // 将星期至周一
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        return calendar.getTimeInMillis();
    }

    public static long getStartOfYear() {
        Calendar calendar = Calendar.getInstance();
        // 将日期至本年第一天
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        // 将小时至0
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // 将秒至0
        calendar.set(Calendar.SECOND, 0);
        // 将分钟至0
        calendar.set(Calendar.MINUTE, 0);
        // 将毫秒至0
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * month is 1-based and converted to Calendar's 0-based field, so 3 maps to MARCH. Calendar is
     * lenient by default, so out-of-range values roll over.
     */
    public static long getDateAndTime(int year, int month, int date, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * applyPattern changes the passed format itself, so it keeps the last pattern for later
     * callers.
     */
    public static String format(SimpleDateFormat format, long timestamp, String applyPattern) {
        format.applyPattern(applyPattern);
        return format.format(timestamp);
    }

    /**
     * Truncates toward zero: a 119999 ms diff over a 60000 ms unit gives 1.
     */
    private static int toUnitCount(long timestamp, long unit) {
        return (int) (timestamp / unit);
    }

    /**
     * The cut-off is January 1 at 00:00 in the default time zone.
     */
    private static boolean isAfterYearStart(long timestamp) {
        return timestamp >= getStartOfYear();
    }

    /**
     * Only lengths 5 as mm:ss and 8 as HH:mm:ss are handled. For example, 02:30 gives 150000 and
     * 01:00:05 gives 3605000. Any other length returns 0, and non-digit parts throw
     * NumberFormatException, not ParseException.
     */
    public static long praseDateStringToMillis(String timeStr) throws ParseException {

        String[] str;
        str = timeStr.split(":");
        if (timeStr.length() == 5)
            return (Integer.parseInt(str[0]) * 60 * 1000) + (Integer.parseInt(str[1]) * 1000);
        if (timeStr.length() == 8)
            return (Integer.parseInt(str[0]) * 3600 * 1000) + (Integer.parseInt(str[1]) * 60 * 1000) + (Integer.parseInt(str[2]) * 1000);

        return 0;
    }

    /**
     * 获取当年的年数
     */
    public static int getCurrentYear() {
        // Reads the year in the default time zone and calendar.
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
