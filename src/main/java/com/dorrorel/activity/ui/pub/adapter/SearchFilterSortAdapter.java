/*
 * Shows sort orders as filter rows and highlights the selected one with a blue name and a visible
 * indicator. The constructor copies the list once. setSelectedSort stores the selection, and each
 * bind compares it with the row's sort value, letting the first row stand for the selection when
 * TextUtil.isEmpty reports it empty. Row views come from the shared filter item layout.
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
import com.dorrorel.data.entity.SearchFilterSort;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterSortAdapter extends SmartRecyclerAdapter<SearchFilterSort, SearchFilterSortAdapter.SortHolder> {
    private final List<SearchFilterSort> sorts = new ArrayList<>();

    /**
     * Selected sort value, compared with getSortValue of each row, not with the name shown.
     */
    private String selectedSort = "";

    /**
     * Copies the entries into the adapter's own list; null or empty input leaves it empty.
     */
    public SearchFilterSortAdapter(List<SearchFilterSort> list) {
        if (list != null && !list.isEmpty()) {
            sorts.addAll(list);
        }
    }

    /**
     * Only stores the value; rows already bound keep their look until the adapter is refreshed.
     */
    public void setSelectedSort(String sort) {
        selectedSort = sort;
    }

    @Override
    protected SortHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new SortHolder(inflater.inflate(R.layout.item_search_filter, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, SortHolder holder, int position) {
        holder.bindData(context, getItem(position), position);
    }

    @Override
    public SearchFilterSort getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return sorts.get(position);
    }

    @Override
    public int getCount() {
        return sorts.size();
    }

    class SortHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.view_indicator) View mIndicator;

        SortHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Context context, SearchFilterSort filterSort, int position) {
            mTvName.setText(filterSort.getSortName());
            // Example: with an empty selection, row 0 is highlighted and rows 1 and up are not,
            // since the guard below blocks the value match.
            if (TextUtil.isEmpty(selectedSort) && position == 0) {
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                mIndicator.setVisibility(View.VISIBLE);
            } else {
                // The isEmpty guard keeps equals from being reached for an empty selection.
                if (!TextUtil.isEmpty(selectedSort) && selectedSort.equals(filterSort.getSortValue())) {
                    mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                    mIndicator.setVisibility(View.VISIBLE);
                } else {
                    mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
                    // INVISIBLE keeps the indicator's space so names stay aligned.
                    mIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
