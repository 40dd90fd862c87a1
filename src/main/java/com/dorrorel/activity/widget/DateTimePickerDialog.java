/*
 * Shows an AlertDialog with a date picker and a 24-hour time picker, both set to the current
 * moment, and keeps the values read when OK is pressed. The OK handler copies the pickers into the
 * fields before it calls the listener, so getters read inside positiveListener already see the new
 * choice; before the first OK they return 0. Cancel only notifies the listener and leaves the
 * fields as they were.
 */
package com.dorrorel.activity.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dorrorel.activity.R;

import java.util.Calendar;

/**
 * Dialog picking a date and a time together, starting at now. OK reports to
 * {@link TimePickerDialogInterface#positiveListener()}, after which the picked values are read with
 * the getters (the month counts from 1), and cancel to
 * {@link TimePickerDialogInterface#negativeListener()}.
 */
public class DateTimePickerDialog {

    public interface TimePickerDialogInterface {
        void positiveListener();

        void negativeListener();
    }

    private final Context context;
    private final TimePickerDialogInterface listener;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    /**
     * The listener may be null; both button handlers then just close the dialog.
     */
    public DateTimePickerDialog(Context context, TimePickerDialogInterface listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call inflates a fresh layout and builds a new dialog; it is shown before being returned
     * so the caller can dismiss it.
     */
    public AlertDialog showDateAndTimePickerDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_time_picker, null);
        final DatePicker datePicker = view.findViewById(R.id.date_picker);
        final TimePicker timePicker = view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, the same as DatePicker, so it is passed unchanged; no
        // date-change listener is set.
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        year = datePicker.getYear();
                        // DatePicker months run 0 to 11, so March (2) is stored as 3.
                        month = datePicker.getMonth() + 1;
                        day = datePicker.getDayOfMonth();
                        // The time picker is set to 24-hour, so the hour ranges from 0 to 23.
                        hour = timePicker.getCurrentHour();
                        minute = timePicker.getCurrentMinute();
                        if (listener != null) listener.positiveListener();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.negativeListener();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public int getYear() {
        return year;
    }

    /** From 1 (January). */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
