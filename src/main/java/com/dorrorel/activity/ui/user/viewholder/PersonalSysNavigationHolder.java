/*
 * Draws one row of a personal-page menu: an icon, a label, an optional count, a message badge, a
 * reminder view, a sign-in status, a divider and an arrow. Callers fill a HolderBuilder with
 * resource ids and flags, and onBindView reads that builder's private fields directly to set each
 * view's content, visibility and theme colors. Some cases depend on which label string id the
 * builder carries: the order label caps large counts, the default-sign label shows sign status,
 * and the tools and settings labels hide the divider. The context is saved during onBindView, so
 * showTvSignStatus works only after at least one bind.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;


public class PersonalSysNavigationHolder extends BaseLayoutHolder<PersonalSysNavigationHolder.HolderBuilder> {
    /**
     * Saved on each onBindView call and null before the first one; showTvSignStatus reads it.
     */
    private Context context;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv)
    TextView textView;
    @BindView(com.dorrorel.activity.R.id.tv_light_reminder)
    TextView mTvLightReminder;
    @BindView(com.dorrorel.activity.R.id.tv_number)
    TextView mTvNumber;
    @BindView(com.dorrorel.activity.R.id.tv_msg_count)
    TextView tvMsgNumber;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(com.dorrorel.activity.R.id.view_line)
    View viewLine;
    @BindView(com.dorrorel.activity.R.id.arrow)
    ImageView mArrow;

    public PersonalSysNavigationHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, com.dorrorel.activity.R.layout.item_personal_sys_navigation);
        // Fills the @BindView fields from itemView, which the base constructor has already
        // inflated from the layout passed to it.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Converts dp to pixels and replaces only the label's bottom padding, keeping its left, top
     * and right padding; it does nothing if the label is not bound.
     */
    public void setBomPadding(Context context, int dp) {
        int bomPX = UIUtils.dip2px(context, dp);
        if (textView != null) {
            textView.setPadding(textView.getPaddingLeft(),
                    textView.getPaddingTop(),
                    textView.getPaddingRight(),
                    bomPX);
        }
    }

    /**
     * Makes the sign view visible and sets its text, but unlike onBindView it leaves the text
     * color unchanged; it throws if called before any bind has set context.
     */
    public void showTvSignStatus(boolean signed) {
        tvSign.setVisibility(View.VISIBLE);
        tvSign.setText(context.getResources().getString(signed ? com.dorrorel.activity.R.string.text_personal_sign
                : com.dorrorel.activity.R.string.text_personal_no_sign));
    }


    /**
     * Holds the state of one row; its setters change it in place, and the holder reads the fields
     * directly when binding.
     */
    public static class HolderBuilder {
        private boolean showRecord;//显示记录
        private boolean showPromotion;
        private int orderCount;//订单数
        private boolean signed;//签到状态
        private boolean showSevenAction;

        /**
         * Sets the icon and label and starts with the count badge hidden, an empty badge text and
         * the reminder hidden.
         */
        public HolderBuilder(int leftIcon, int textResId) {
            this.showRecord = true;
            this.showPromotion = true;
            this.showSevenAction = false;
            this.leftIcon = leftIcon;
            this.textResId = textResId;
            this.showMsgNumberFlag = false;
            this.msgNumber = "";
            this.showReminder = false;
        }

        /**
         * Leaves leftIcon and textResId at 0, so both must be set before binding; onBindView calls
         * getString on textResId, and Android throws for id 0.
         */
        public HolderBuilder() {
            showRecord = true;
            showPromotion = true;
            showSevenAction = false;
        }

        public boolean isShowMessageBadge() {
            return showMessageBadge;
        }

        public void setShowMessageBadge(boolean showMessageBadge) {
            this.showMessageBadge = showMessageBadge;
        }

        private boolean showMessageBadge = false;

        private int leftIcon;
        private int textResId;
        private boolean showMsgNumberFlag;
        private String msgNumber;
        private int number;
        private boolean showReminder;

        /**
         * Stores the count that onBindView shows whenever it is above 0.
         */
        public void onNumberUpdate(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        public void setIsShowReminder(boolean show) {
            this.showReminder = show;

        }

        public boolean isShowReminder() {
            return showReminder;
        }

        public void setIsSigned(boolean signed) {
            this.signed = signed;
        }

        public void setLeftIcon(int ubleftIcon) {
            this.leftIcon = ubleftIcon;
        }


        public int textResId() {
            return textResId;
        }

        public void setText(int id) {
            textResId = id;
        }

        /**
         * Stores the badge text and turns the badge on; hideMsgNumber only turns it off and keeps
         * the text.
         */
        public void showMsgNumber(String message_count) {
            msgNumber = message_count;
            showMsgNumberFlag = true;
        }

        public void hideMsgNumber() {
            showMsgNumberFlag = false;
        }


        public boolean isShowRecord() {
            return showRecord;
        }

        public void setShowRecord(boolean showRecord) {
            this.showRecord = showRecord;
        }

        public boolean isShowPormotion() {
            return showPromotion;
        }

        public void setShowPormotion(boolean showPromotion) {
            this.showPromotion = showPromotion;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public boolean isShowSevenAction() {
            return showSevenAction;
        }

        public void setShowSevenAction(boolean showSevenAction) {
            this.showSevenAction = showSevenAction;
        }

    }

    @Override
    public void onBindView(Context context, HolderBuilder data) {
        this.context = context;
        // leftIcon is passed as the theme attribute, with 0 as the fallback; every other lookup in
        // this method passes a real default resource.
        ivIcon.setImageResource(ThemeUtil.getResourcesId(context, data.leftIcon, 0));
        textView.setText(context.getString(data.textResId));
        mTvLightReminder.setVisibility(data.showReminder ? View.VISIBLE : View.GONE);
        // A count of 0 or less hides the number. For the order label, 12 shows the fixed "more
        // than ten" string and 9 is formatted; on any other label, 12 is formatted.
        if (data.number > 0) {
            mTvNumber.setVisibility(View.VISIBLE);
            //修改订单数
            if (data.textResId == com.dorrorel.activity.R.string.text_personal_order && data.number >= 10) {
                mTvNumber.setText(com.dorrorel.activity.R.string.text_personal_order_morethanten);
            } else {
                mTvNumber.setText(AppUtil.formatNumber(data.number));
            }
        } else {
            // INVISIBLE instead of GONE keeps the number's space in the layout, so the row's
            // alignment does not shift.
            mTvNumber.setVisibility(View.INVISIBLE);
        }

        // Visibility is set in both branches because recycled holders keep the state of the
        // previous row.
        if (data.showMsgNumberFlag) {

            tvMsgNumber.setVisibility(View.VISIBLE);
            tvMsgNumber.setText(data.msgNumber);
        } else {
            tvMsgNumber.setVisibility(View.INVISIBLE);
        }

        // Only the default-sign row shows the sign view. Signed rows use the secondary text color;
        // unsigned rows use the blue attribute, falling back to the primary text color.
        if (data.textResId == com.dorrorel.activity.R.string.text_personal_default_sign) {
            tvSign.setVisibility(View.VISIBLE);
            if (data.signed) {
                tvSign.setText(this.context.getResources().getString(com.dorrorel.activity.R.string
                        .text_personal_sign));
                tvSign.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary,
                        com.dorrorel.activity.R.color.color_text_secondary));
            } else {
                tvSign.setText(this.context.getResources().getString(com.dorrorel.activity.R.string
                        .text_personal_no_sign));
                tvSign.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_blue_normal,
                        com.dorrorel.activity.R.color.color_text_primary));
            }
        } else {
            tvSign.setVisibility(View.GONE);
        }

        // The tools and settings rows hide their divider; every other label shows it.
        if (data.textResId == com.dorrorel.activity.R.string.text_personal_tools
                || data.textResId == com.dorrorel.activity.R.string.text_personal_item_set) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        // Theme-based resources are applied again on every bind, so rows pick up a theme change
        // the next time they are bound.
        mArrow.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr
                .ic_personal_item_arrow_right, com.dorrorel.activity.R.drawable.ic_personal_item_arrow_right));
        viewLine.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.color_divider,
                com.dorrorel.activity.R.color.color_divider_secondary));
        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.item_white_selector,
                com.dorrorel.activity.R.color.color_background_normal));
        textView.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary,
                com.dorrorel.activity.R.color.color_text_primary));
        mTvNumber.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary,
                com.dorrorel.activity.R.color.color_text_secondary));
        tvMsgNumber.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_button_text,
                com.dorrorel.activity.R.color.color_text_white));
        tvMsgNumber.setBackgroundResource(ThemeUtil.getResourcesId(context,
                com.dorrorel.activity.R.attr.drawable_orange_msg_bubble,
                com.dorrorel.activity.R.drawable.drawable_orange_msg_bubble));
        mTvLightReminder.setBackgroundResource(ThemeUtil.getResourcesId(context,
                com.dorrorel.activity.R.attr.personal_drawable_badge, com.dorrorel.activity.R.drawable.personal_drawable_badge));

    }
}
