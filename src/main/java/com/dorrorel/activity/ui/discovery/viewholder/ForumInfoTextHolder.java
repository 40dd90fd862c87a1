/*
 * Renders a general forum info row with up to two texts, optional top and bottom divider lines and
 * an optional right arrow. Callers describe a row by starting with the static text1 factory and
 * chaining DataHolder setters. onBindView reads that DataHolder to set each view's visibility and
 * applies the themed colours and drawables again on every bind. The DataHolder also carries a tag
 * object and reports whether the arrow is shown, so callers can read these back.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class ForumInfoTextHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<ForumInfoTextHolder.DataHolder> {

    @BindView(R.id.v_line_top)
    View topLine;
    @BindView(R.id.v_line_bom)
    View bomLine;
    @BindView(R.id.tv_text1)
    TextView text1;
    @BindView(R.id.tv_text2)
    TextView text2;
    @BindView(com.dorrorel.bbs.R.id.iv_arrow)
    ImageView rightArray;
    @BindView(R.id.ll_rootLayout)
    LinearLayout rootLayout;

    public ForumInfoTextHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_forum_info_text, parent, false));
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void onBindView(Context context, DataHolder data) {
        // An empty first text hides its view with GONE so it takes no space. The else branch
        // restores VISIBLE because a recycled row may have been hidden before.
        if (TextUtil.isEmpty(data.firstText)) {
            text1.setVisibility(View.GONE);
        } else {
            text1.setVisibility(View.VISIBLE);
            text1.setText(data.firstText);
        }

        if (TextUtil.isEmpty(data.secondText)) {
            text2.setVisibility(View.GONE);
        } else {
            text2.setVisibility(View.VISIBLE);
            text2.setText(data.secondText);
        }

        // Divider lines use INVISIBLE rather than GONE, so the row keeps the same height whether
        // or not a line is drawn.
        if (data.topLineVisible) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.INVISIBLE);
        }

        if (data.bomLineVisible) {
            bomLine.setVisibility(View.VISIBLE);
        } else {
            bomLine.setVisibility(View.INVISIBLE);
        }

        // The arrow flag also picks the row background: the item_white_selector drawable with the
        // arrow, the plain normal background colour without it. The arrow is INVISIBLE rather than
        // GONE, so the texts keep their positions either way.
        if (data.rightArrowVisible) {
            rightArray.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundResource(ThemeUtil.getResourcesId(context,R.attr.item_white_selector, R.drawable.item_white_selector));
        } else {
            rightArray.setVisibility(View.INVISIBLE);
            rootLayout.setBackgroundResource(ThemeUtil.getResourcesId(context,R.attr.color_background_normal, R.color.color_background_normal));
        }

        // Colours and drawables are applied even to hidden views, so a row reused after a theme
        // change shows current values once it becomes visible.
        rightArray.setBackgroundResource(ThemeUtil.getResourcesId(context,R.attr.ic_personal_item_arrow_right, R.drawable.ic_personal_item_arrow_right));
        topLine.setBackgroundColor(ThemeUtil.getColor(context,R.attr.color_divider, R.color.color_divider_secondary));
        bomLine.setBackgroundColor(ThemeUtil.getColor(context,R.attr.color_divider, R.color.color_divider_secondary));
        text1.setTextColor(ThemeUtil.getColor(context,R.attr.color_text_primary, R.color.color_text_primary));
        text2.setTextColor(ThemeUtil.getColor(context,R.attr.color_text_primary, R.color.color_text_primary));
    }

    /**
     * Entry point for building row data; the constructor is private, so every DataHolder starts
     * from a first text. Example: text1("Name").text2("Value").showBomLine() gives a two-text row
     * with only the bottom line.
     */
    public static DataHolder text1(String text) {
        return new DataHolder(text);
    }

    /**
     * Mutable description of one row. Every flag starts false and secondText and the tag start
     * null until a chained setter changes them. Each setter returns this, so calls can be chained.
     */
    public static class DataHolder {
        private boolean topLineVisible;
        private boolean bomLineVisible;
        private boolean rightArrowVisible;
        private String firstText;
        private String secondText;
        /**
         * Not read by onBindView; it is only carried for callers through tag and getTag.
         */
        private Object tagObject;

        private DataHolder(String firstText) {
            this.firstText = firstText;
        }

        public DataHolder text2(String text) {
            this.secondText = text;
            return this;
        }

        public DataHolder showTopLine() {
            this.topLineVisible = true;
            return this;
        }

        public DataHolder showBomLine() {
            this.bomLineVisible = true;
            return this;
        }

        public DataHolder showRightArrow() {
            this.rightArrowVisible = true;
            return this;
        }

        public boolean isShowRightArrow() {
            return rightArrowVisible;
        }

        public DataHolder tag(Object tag) {
            this.tagObject = tag;
            return this;
        }

        public Object getTag() {
            return tagObject;
        }
    }
}
