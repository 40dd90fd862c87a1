/*
 * Lists brand filters in a RecyclerView and marks the one whose id equals selectedId with blue
 * text and a visible indicator. Every other row uses the primary text colour, and its indicator is
 * hidden but still takes up space. The list content is fixed at construction, and only the
 * selection can change afterwards.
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
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.SearchFilterBrand;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterBrandAdapter extends SmartRecyclerAdapter<SearchFilterBrand, SearchFilterBrandAdapter.BrandHolder> {

    private final List<SearchFilterBrand> items = new ArrayList<>();

    /**
     * Starts at 0, so a brand whose id is 0 shows as selected until another id is set.
     */
    private int selectedId = 0;

    public SearchFilterBrandAdapter(List<SearchFilterBrand> items) {
        // Null or empty input leaves the adapter empty. Entries are copied into this adapter's own
        // list, so later changes to the caller's list are not seen.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    /**
     * Only stores the id and sends no notification; the caller must refresh the rows before the
     * highlight moves.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected BrandHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BrandHolder(inflater.inflate(R.layout.item_search_filter, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, BrandHolder holder, int position) {
        holder.bind(context, getItem(position));
    }

    @Override
    public SearchFilterBrand getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    class BrandHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.view_indicator)
        View mIndicator;

        BrandHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, SearchFilterBrand item) {
            mTvName.setText(item.getName());
            // Ids are compared as ints, so at most the rows whose id equals selectedId are
            // highlighted, and duplicate ids would all light up.
            if (item.getId() == selectedId) {
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                mIndicator.setVisibility(View.VISIBLE);
            } else {
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
                mIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }
}
