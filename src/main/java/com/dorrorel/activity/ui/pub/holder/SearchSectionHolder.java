/*
 * Shows the header row of a search result section in a RecyclerView. The constructor inflates a
 * section layout, and ButterKnife.bind fills the three view fields. onBindView then writes the
 * section's HTML-decoded name, hides the indicator and shows or hides the more view based on the
 * type stored by setType. Because type starts at 0, setType must run before onBindView for the
 * more view to match the section.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchSection;

public class SearchSectionHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchSection> {

    @BindView(R.id.tv_name)  TextView mTvName;
    @BindView(com.dorrorel.activity.R.id.view_more) TextView mViewMore;
    @BindView(com.dorrorel.activity.R.id.indicator) View mView;

    /**
     * Only decides whether the more view is shown. It persists when the holder is reused, so a
     * caller binding a different kind of section should set it first.
     */
    private int type;

    public SearchSectionHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.layout_section_blue_with_more_arrow, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBindView(Context context, SearchSection itemData) {
        mView.setVisibility(View.INVISIBLE);
        // Stores the section on the more view, so code holding that view can recover which section
        // it belongs to.
        mViewMore.setTag(itemData);
        mTvName.setText(TextExtensionKt.fromHtml(itemData.getName()));
        // Sections of type 5 have no "more" entry
        if (type == 5) {
            mViewMore.setVisibility(View.GONE);
        } else {
            mViewMore.setVisibility(View.VISIBLE);
        }
    }
}
