/*
 * Shows one month as a seven-column grid of day cells and relays taps on them to a host listener.
 * onCreate reads the year, month, any preloaded day items, the selected day and the refresh flag
 * from the arguments. onViewCreated then builds the grid and its CalendarAdapter and counts the
 * week rows. onSupportVisible reports the year, month and row count to the listener. The host
 * updates the grid through refreshSelected, refreshData and resetData, and each of these does
 * nothing until the RecyclerView field is bound.
 */
package com.dorrorel.activity.ui.user.signin.calendar;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.user.signin.calendar.adapter.CalendarAdapter;
import com.dorrorel.activity.ui.user.signin.calendar.utils.CalendarUtil;
import com.dorrorel.data.entity.DayItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CalendarFragment extends BaseFragment implements ITrackerIgnore,
        CalendarAdapter.CalendarItemListener {

    public static final String KEY_CURRENT_YEAR = "current_year";
    public static final String KEY_CURRENT_MONTH = "current_month";
    public static final String KEY_REFRESH_ENABLE = "refresh_enable";
    public static final String KEY_DAY_ITEMS = "day_items";
    public static final String KEY_DAY_SELECTED = "day_selected";

    @BindView(R.id.rv_calendar)
    RecyclerView mRvCalendar;

    /**
     * These defaults apply only when there is no arguments bundle; with a bundle that lacks the
     * keys, getInt returns 0 instead.
     */
    private int year = 2018;
    private int month = 12;
    /**
     * Set only in setupCalendar, so it stays 0 if onSupportVisible runs before the view is
     * created.
     */
    private int weekRowCount;
    /**
     * Read when a refresh tap happens, not when the adapter is built, so setRefreshEnable takes
     * effect on later taps.
     */
    private boolean refreshEnable = false;
    /**
     * May be null, and then the adapter builds numbered placeholder days itself.
     */
    private List<DayItem> dayItems;
    private DayItem selectedDay;
    private CalendarListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            year = args.getInt(KEY_CURRENT_YEAR);
            month = args.getInt(KEY_CURRENT_MONTH);
            // getParcelableArrayList and getParcelable return null for absent keys, which leaves
            // these fields null.
            dayItems = args.getParcelableArrayList(KEY_DAY_ITEMS);
            selectedDay = args.getParcelable(KEY_DAY_SELECTED);
            refreshEnable = args.getBoolean(KEY_REFRESH_ENABLE, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_calendar, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCalendar();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The listener only receives these calls if setCalenderListener was called before the
        // fragment became visible.
        if (null != listener) {
            listener.onHeaderChange(year, month);
        }
        if (null != listener) {
            listener.onLineChange(weekRowCount);
        }
    }

    public void setCalenderListener(CalendarListener calenderListener) {
        listener = calenderListener;
    }

    private void setupCalendar() {
        // Seven columns give one column per weekday, and each adapter item fills one cell.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
        mRvCalendar.setLayoutManager(layoutManager);
        mRvCalendar.setNestedScrollingEnabled(false);
        int daysInMonth = CalendarUtil.getMonthDaysCount(year, month);
        int offset = CalendarUtil.getMonthStartOff(year, month);
        int endOffset = CalendarUtil.getMonthEndOff(year, month, daysInMonth);
        // The grid holds start padding, the days and end padding, so the row count is their sum
        // divided by 7; for example 30 days with offsets 3 and 2 give 35 / 7 = 5 rows.
        weekRowCount = (daysInMonth + offset + endOffset) / 7;
        // Selection flags are set before the list reaches the adapter, so the first bind already
        // shows the selected day.
        applySelection();
        final CalendarAdapter adapter = new CalendarAdapter(daysInMonth, offset, endOffset, dayItems);
        adapter.setCalendarItemListener(this);
        mRvCalendar.setAdapter(adapter);
    }

    private void applySelection() {
        // With no items or no selected day, the flags the items arrived with are left as they are.
        if (null == dayItems || null == selectedDay) {
            return;
        }
        for (DayItem dayItem : dayItems) {
            // Only the day number is compared, so the year and month of selectedDay are ignored
            // here; every other item, including day numbers that don't match, is cleared.
            if (dayItem.getDay() == selectedDay.getDay()) {
                dayItem.setSelected(true);
            } else {
                dayItem.setSelected(false);
            }
        }
    }

    public void refreshSelected(DayItem selectedDay) {
        // Before the view is bound, the RecyclerView field is null and the call is ignored.
        if (null == mRvCalendar) {
            return;
        }
        RecyclerView.Adapter adapter = mRvCalendar.getAdapter();
        if (null != adapter && adapter instanceof CalendarAdapter) {
            CalendarAdapter mAdapter = (CalendarAdapter) adapter;
            mAdapter.refreshSelected(selectedDay, isInSelectedMonth(selectedDay));
        }
    }

    public void refreshData(List<DayItem> dayItems, DayItem selectedDay) {
        if (null == mRvCalendar) {
            return;
        }
        RecyclerView.Adapter adapter = mRvCalendar.getAdapter();
        if (null != adapter) {
            // If the selected day belongs to another month, the list goes to the adapter
            // unchanged, with whatever selected flags it already carries.
            if (isInSelectedMonth(selectedDay)) {
                // dayItems must not be null. The caller's list is changed in place: the matching
                // element is replaced by the selectedDay object itself.
                for (int i = 0; i < dayItems.size(); i++) {
                    DayItem dayItem = dayItems.get(i);
                    if (dayItem.getDay() == selectedDay.getDay()) {
                        selectedDay.setSelected(true);
                        dayItems.set(i, selectedDay);
                    } else {
                        dayItem.setSelected(false);
                    }
                }
            }
            // The cast has no instanceof check; it holds because setupCalendar installs a
            // CalendarAdapter.
            CalendarAdapter mAdapter = (CalendarAdapter) adapter;
            mAdapter.refreshData(dayItems);
        }
    }

    public void resetData() {
        if (null == mRvCalendar) {
            return;
        }
        RecyclerView.Adapter adapter = mRvCalendar.getAdapter();
        if (null != adapter) {
            CalendarAdapter mAdapter = (CalendarAdapter) adapter;
            mAdapter.resetData();
        }
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    private boolean isInSelectedMonth(DayItem dayItem) {
        // Compares this fragment's month with the year and month stored on the item, not with the
        // month the item is shown in.
        return year == dayItem.getSelectedYear() && month == dayItem.getSelectedMonth();
    }

    @Override
    public void onTodaySignInClick(DayItem dayItem) {
        if (null != listener) {
            listener.onTodaySignInClick(dayItem);
        }
    }

    @Override
    public void onNoSignClick(DayItem dayItem) {
        if (null != listener) {
            listener.onNoSignClick(dayItem);
        }
    }

    @Override
    public void onPastSignClick(DayItem dayItem) {
        if (null != listener) {
            listener.onPastSignClick(dayItem);
        }
    }

    @Override
    public void onSignInClick(DayItem dayItem) {
        if (null != listener) {
            listener.onSignInClick(dayItem);
        }
    }

    @Override
    public void onCalendarRefreshClick() {
        // Refresh taps are dropped while refreshEnable is false; the other taps need only a
        // listener.
        if (null != listener && refreshEnable) {
            listener.onCalendarRefreshClick();
        }
    }

    @Override
    public boolean isIgnored() {
        // Always returns true, so the fragment reports itself as ignored through ITrackerIgnore.
        return true;
    }
}
