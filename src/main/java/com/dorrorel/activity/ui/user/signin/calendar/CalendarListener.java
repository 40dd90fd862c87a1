/*
 * Adds a header callback (year and month) and a row-count callback to the day-tap callbacks, so
 * one host object gets both.
 */
package com.dorrorel.activity.ui.user.signin.calendar;

import com.dorrorel.activity.ui.user.signin.calendar.adapter.CalendarAdapter;

public interface CalendarListener extends CalendarAdapter.CalendarItemListener {
    void onHeaderChange(int year, int month);

    void onLineChange(int lines);
}
