package com.dorrorel.activity.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * Date picker dialog for a month: the day field is hidden, so only the year and month are picked.
 */
public class YearMonPickerDialog extends DatePickerDialog {

    public YearMonPickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int month,
                               int dayOfMonth) {
        super(context, themeResId, listener, year, month, dayOfMonth);
        hideDay(getDatePicker());
    }

    private static void hideDay(DatePicker picker) {
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : picker.findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
}
