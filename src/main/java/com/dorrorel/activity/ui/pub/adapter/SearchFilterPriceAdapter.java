/*
 * Shows price ranges as filter rows and highlights the selected one with a blue name and a visible
 * indicator. The constructor copies the list once. setSelectedPrice stores the selection, and each
 * bind compares it with the row's price value, letting the first row stand for the selection when
 * TextUtil.isEmpty reports it empty. Row views come from the same item layout that the forum and
 * sort adapters use.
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
import com.dorrorel.data.entity.SearchFilterPrice;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterPriceAdapter extends SmartRecyclerAdapter<SearchFilterPrice, SearchFilterPriceAdapter.PriceHolder> {

    private final List<SearchFilterPrice> prices = new ArrayList<>();
    /**
     * Selected price value, matched against getPriceValue of each row, not against the shown name.
     */
    private String selectedPrice = "";

    /**
     * Copies the entries into the adapter's own list; null or empty input leaves it empty.
     */
    public SearchFilterPriceAdapter(List<SearchFilterPrice> list) {
        if (list != null && !list.isEmpty()) {
            prices.addAll(list);
        }
    }

    /**
     * Only stores the value; bound rows keep their look until the adapter is refreshed.
     */
    public void setSelectedPrice(String price) {
        selectedPrice = price;
    }

    @Override
    protected PriceHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PriceHolder(inflater.inflate(R.layout.item_search_filter, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, PriceHolder holder, int position) {
        holder.bindData(context, getItem(position), position);
    }

    @Override
    public SearchFilterPrice getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return prices.get(position);
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    class PriceHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.view_indicator)
        View mIndicator;
        PriceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Context context, SearchFilterPrice price, int position) {
            mTvName.setText(price.getPriceName());
            // An empty selection highlights row 0 only, whatever its value.
            if (TextUtil.isEmpty(selectedPrice) && position == 0) {
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                mIndicator.setVisibility(View.VISIBLE);
            } else {
                // The isEmpty guard means equals is only reached for a non-empty selection, so
                // with an empty selection every row past the first takes the plain branch.
                if (!TextUtil.isEmpty(selectedPrice) && selectedPrice.equals(price.getPriceValue())) {
                    mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                    mIndicator.setVisibility(View.VISIBLE);
                } else {
                    mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
                    // INVISIBLE keeps the indicator's space so text stays aligned across rows.
                    mIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
