package com.dorrorel.activity.ui.user.signin.calendar.utils;

import java.util.Calendar;

/**
 * Month arithmetic of the sign-in calendar, whose weeks start on Sunday. Months are 1 to 12.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    public static int getMonthDaysCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The blank cells before the first day of the month.
     */
    public static int getMonthStartOff(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * The blank cells after the last day of the month, to fill its last week.
     */
    public static int getMonthEndOff(int year, int month, int daysInMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, daysInMonth);
        return Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK);
    }
}
