/*
 * Holds a month's calendar cells and draws them in a RecyclerView. The list always has startOffset
 * blank cells first, then the day items, then endOffset blank cells. It is rebuilt from caller
 * data in refreshData and from numbered placeholders in resetData and in the constructor.
 * CalendarHolder draws each cell from its item type and status, and sends taps to the
 * CalendarItemListener after a 600 ms click check.
 */
package com.dorrorel.activity.ui.user.signin.calendar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.data.entity.DayItem;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarHolder> {

    public static final int ITEM_TYPE = 2;

    /**
     * The three counts are fixed when the adapter is built, and refreshData and resetData reuse
     * them, so new data must be for the same month layout.
     */
    private int daysInMonth;
    private int startOffset;
    private int endOffset;
    /**
     * The list holds the caller's DayItem objects after refreshData, so selection changes made
     * here are also seen in the fragment's list.
     */
    private List<DayItem> items = new ArrayList<>();
    private CalendarItemListener itemListener;

    public CalendarAdapter(int daysInMonth, int startOffset, int endOffset, List<DayItem> dayItems) {
        this.daysInMonth = daysInMonth;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        // A null or empty list falls back to placeholders numbered from 1.
        if (null != dayItems && dayItems.size() > 0) {
            refreshData(dayItems);
        } else {
            //起始偏移
            for (int i = 0; i < startOffset; i++) {
                items.add(new DayItem(1, -1));
            }
            //月份天数
            for (int i = 0; i < daysInMonth; ++i) {
                // Days are numbered from 1; for example, with a start offset of 2 and 31 days,
                // positions 2 to 32 hold days 1 to 31.
                items.add(new DayItem(2, i + 1));
            }
            //结束偏移
            for (int i = 0; i < endOffset; i++) {
                items.add(new DayItem(1, -1));
            }
        }
    }

    public void refreshData(List<DayItem> dayItems) {
        items.clear();
        //起始偏移
        for (int i = 0; i < startOffset; i++) {
            items.add(new DayItem(1, -1));
        }
        // The list is neither null-checked nor compared with daysInMonth, so the item count
        // follows whatever the caller passes.
        items.addAll(dayItems);
        //结束偏移
        for (int i = 0; i < endOffset; i++) {
            items.add(new DayItem(1, -1));
        }
        // The whole list is replaced, so a full rebind is needed instead of item-level
        // notifications.
        notifyDataSetChanged();
    }

    public void resetData() {
        items.clear();
        //起始偏移
        for (int i = 0; i < startOffset; i++) {
            items.add(new DayItem(1, -1));
        }
        //月份天数
        for (int i = 0; i < daysInMonth; ++i) {
            items.add(new DayItem(2, i + 1));
        }
        //结束偏移
        for (int i = 0; i < endOffset; i++) {
            items.add(new DayItem(1, -1));
        }
        notifyDataSetChanged();
    }

    public void refreshSelected(DayItem selectedDay, boolean isSelectedMonth) {
        for (int i = 0; i < items.size(); i++) {
            DayItem dayItem = items.get(i);
            // When the day is not in the selected month, every item is cleared, padding included.
            // Otherwise the matching element is replaced by the selectedDay object with its flag
            // set.
            if (isSelectedMonth && dayItem.getDay() == selectedDay.getDay()) {
                selectedDay.setSelected(true);
                items.set(i, selectedDay);
            } else {
                dayItem.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setCalendarItemListener(CalendarItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public CalendarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_calendar, parent, false);
        return new CalendarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CalendarHolder holder, int position) {
        // The holder is given the item view's context, which it uses to load drawables and
        // strings.
        holder.bind(holder.itemView.getContext(), items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * bind picks the method from the item's status: 1 calls onNoSignClick, 2 calls
     * onTodaySignInClick, 3 calls onSignInClick, 4 calls onPastSignClick, 5 sets no handler, and
     * any other value calls onCalendarRefreshClick.
     */
    public interface CalendarItemListener {
        //今天签到
        void onTodaySignInClick(DayItem dayItem);

        //漏签
        void onNoSignClick(DayItem dayItem);

        //往期签到
        void onPastSignClick(DayItem dayItem);

        //签到
        void onSignInClick(DayItem dayItem);

        //月历刷新点击
        void onCalendarRefreshClick();
    }

    class CalendarHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout mRlItem;
        @BindView(R.id.tv_day)
        TextView mTvDay;
        @BindView(R.id.tv_day_describe)
        TextView mTvDayDescribe;
        /**
         * Taken from com.dorrorel.bbs.R, so item_calendar must contain that id.
         */
        @BindView(com.dorrorel.bbs.R.id.iv_icon)
        ImageView mIvIcon;

        private CalendarHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields, which bind needs to be non-null.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Holders are recycled, so each call resets selection, visibility and the click handler;
         * otherwise a previous cell's icon, caption or handler could remain.
         */
        void bind(Context context, DayItem item) {
            // Type 1 marks blank padding cells; the day, icon and caption are hidden and the
            // selection and click handler are cleared.
            if (item.getItemType() == 1) {
                mRlItem.setSelected(false);
                mRlItem.setOnClickListener(null);
                mTvDay.setVisibility(View.GONE);
                mIvIcon.setVisibility(View.GONE);
                mTvDayDescribe.setVisibility(View.GONE);
            } else {
                // The item background is set only for day cells.
                mRlItem.setBackground(context.getResources().getDrawable(R.drawable.bg_sign_item));
                mRlItem.setSelected(false);
                mIvIcon.setVisibility(View.GONE);
                mTvDayDescribe.setVisibility(View.GONE);
                // Each status picks the icon, an optional caption and which listener method a tap
                // calls. Status 5 clears the click handler, and any unlisted status leads to the
                // refresh callback.
                switch (item.getStatus()) {
                    case 1:
                        mIvIcon.setImageResource(R.drawable.ic_need_sign);
                        mIvIcon.setVisibility(View.VISIBLE);
                        mTvDayDescribe.setText(context.getText(R.string.text_sign_supplement));
                        mTvDayDescribe.setVisibility(View.VISIBLE);
                        // Only status 1 marks the whole cell as selected; the other statuses keep
                        // the false set above.
                        mRlItem.setSelected(true);
                        mTvDay.setSelected(false);
                        mRlItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tap is passed on only when a listener is set and
                                // ClickUtilsKt.click on this cell, with 600, returns non-null.
                                if (null != itemListener &&
                                        ClickUtilsKt.click(mRlItem, 600) != null) {
                                    itemListener.onNoSignClick(item);
                                }
                            }
                        });
                        break;
                    case 2:
                        mIvIcon.setImageResource(R.drawable.ic_signing);
                        mIvIcon.setVisibility(View.VISIBLE);
                        mRlItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != itemListener &&
                                        ClickUtilsKt.click(mRlItem, 600) != null) {
                                    itemListener.onTodaySignInClick(item);
                                }
                            }
                        });
                        break;
                    case 3:
                        mIvIcon.setImageResource(R.drawable.ic_signed);
                        mIvIcon.setVisibility(View.VISIBLE);
                        mRlItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != itemListener &&
                                        ClickUtilsKt.click(mRlItem, 600) != null) {
                                    itemListener.onSignInClick(item);
                                }
                            }
                        });
                        break;
                    case 4:
                        mIvIcon.setImageResource(R.drawable.ic_sign_expire);
                        mIvIcon.setVisibility(View.VISIBLE);
                        mTvDayDescribe.setText(context.getText(R.string.text_sign_expire));
                        mTvDayDescribe.setVisibility(View.VISIBLE);
                        mRlItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != itemListener &&
                                        ClickUtilsKt.click(mRlItem, 600) != null) {
                                    itemListener.onPastSignClick(item);
                                }
                            }
                        });
                        break;
                    case 5:
                        // Status 5 shows only the day number and leaves the cell without a tap
                        // handler.
                        mIvIcon.setVisibility(View.GONE);
                        mRlItem.setOnClickListener(null);
                        break;
                    default:
                        // Any status without a case makes the cell a refresh button; the fragment
                        // forwards that tap only if refresh is enabled.
                        mRlItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != itemListener &&
                                        ClickUtilsKt.click(mRlItem, 600) != null) {
                                    itemListener.onCalendarRefreshClick();
                                }
                            }
                        });
                        break;
                }
                mTvDay.setText(item.getStringDay());
                // The day text's selected state follows the item's flag, which replaces the false
                // set for status 1.
                mTvDay.setSelected(item.isSelected());
                mTvDay.setVisibility(View.VISIBLE);
            }
        }
    }
}
