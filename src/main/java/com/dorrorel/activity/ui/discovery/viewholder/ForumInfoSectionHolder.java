/*
 * Shows a section heading row in the forum info list. The constructor inflates the layout and
 * binds its single TextView. onBindView sets the heading text and applies themed secondary text
 * and background colours each time the row is bound.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class ForumInfoSectionHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<String> {

    @BindView(R.id.tv_section)
    TextView section;

    public ForumInfoSectionHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(com.dorrorel.activity.R.layout.item_forum_info_section, parent, false));
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void onBindView(Context context, String data) {
        // The string is shown as given. An empty heading still keeps the row on screen, since
        // visibility is never changed.
        section.setText(data);
        section.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        itemView.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal));
    }
}
