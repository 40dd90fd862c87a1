/*
 * Draws a section header with optional top and bottom divider lines and a title. A Builder gives
 * the two line flags and the title, either as text or as a string resource id. onBindView sets
 * both lines' visibility both ways for recycled holders, picks the title, and applies theme colors
 * again.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class Section30LineHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Section30LineHolder.Builder> {

    @BindView(R.id.view_line2)
    View bomLine;
    @BindView(R.id.view_line1)
    View topLine;
    @BindView(com.dorrorel.bbs.R.id.tv_section)
    TextView tvSection;

    public Section30LineHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_30_line, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, Section30LineHolder.Builder data) {
        if (data.showBomLine) {
            bomLine.setVisibility(View.VISIBLE);
        } else {
            bomLine.setVisibility(View.GONE);
        }

        if (data.showTopLine) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }

        // Text takes priority when it is not empty. Builder(true, false) followed by
        // section(R.string.x) shows the top line, hides the bottom line and uses the resource; a
        // later section("A") shows "A". If neither is set, the id stays 0 and setText throws.
        if (TextUtil.isEmpty(data.sectionText)) {
            tvSection.setText(data.sectionResId);
        } else {
            tvSection.setText(data.sectionText);
        }
        bomLine.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_divider,
                R.color.color_divider_secondary));
        topLine.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_divider,
                R.color.color_divider_secondary));
        tvSection.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.color_background_secondary_normal,
                R.color.color_background_secondary_normal));
        tvSection.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary,
                R.color.color_text_secondary));
    }

    public static class Builder {
        private boolean showBomLine;
        private boolean showTopLine;
        private int sectionResId;

        /**
         * The first argument controls the top line and the second the bottom line; the title text
         * starts empty so a resource id alone is enough.
         */
        public Builder(boolean showTopLine, boolean showBomLine) {
            this.showBomLine = showBomLine;
            this.showTopLine = showTopLine;
            this.sectionText = "";
        }

        public void section(String section) {
            this.sectionText = section;
        }

        private String sectionText;

        public void section(int stringId) {
            this.sectionResId = stringId;
        }

    }

}
