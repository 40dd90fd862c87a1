/*
 * Shows one section entry in the search results as a single name line. The name goes through
 * fromHtml, so markup in it renders as styled text. Each bind replaces the text completely. The
 * layout is taken from the activity module's R, while the view id comes from the bbs R.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchSection;

public class SearchMoreSectionHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchSection> {
    @BindView(R.id.tv_name)
    TextView mTvName;

    public SearchMoreSectionHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_more_section, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, SearchSection item) {
        mTvName.setText(TextExtensionKt.fromHtml(item.getName()));
    }
}
