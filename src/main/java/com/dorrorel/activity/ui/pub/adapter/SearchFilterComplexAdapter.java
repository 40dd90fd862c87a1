/*
 * Shows string filter options in a RecyclerView and highlights the one that matches the current
 * filter text; while the filter is empty, the first row counts as selected. A highlighted row has
 * blue text and a visible indicator, and other rows use the primary text colour with an invisible
 * indicator. The options are fixed at construction, and setFilter only stores the value.
 */
package com.dorrorel.activity.ui.pub.adapter;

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
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterComplexAdapter extends SmartRecyclerAdapter<String, SearchFilterComplexAdapter.ComplexHolder> {

    private final List<String> items = new ArrayList<>();

    /**
     * Starts empty so that row 0 is highlighted until a filter is chosen.
     */
    private String filter = "";

    public SearchFilterComplexAdapter(List<String> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    /**
     * Sends no notification, so rows keep their old highlight until the caller refreshes them.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    protected ComplexHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ComplexHolder(inflater.inflate(R.layout.item_search_filter, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, ComplexHolder holder, int position) {
        holder.bind(context, getItem(position), position);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    class ComplexHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.view_indicator)
        View mIndicator;

        ComplexHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, String item, int position) {
            mTvName.setText(item);
            // With the filter "", row 0 is highlighted by this branch. With a filter equal to the
            // text of row 2, only row 2 is highlighted, unless another row holds the same text.
            if (TextUtil.isEmpty(filter) && position == 0) {
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                mIndicator.setVisibility(View.VISIBLE);
            } else if (filter.equals(item)) {
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                mIndicator.setVisibility(View.VISIBLE);
            } else {
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
                mIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }
}
