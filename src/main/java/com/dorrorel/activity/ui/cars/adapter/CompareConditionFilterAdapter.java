/*
 * Flattens car-compare filter conditions into one list for a three-column grid. Each condition
 * becomes a full-width header row, followed by its selectable values as one-column cells. View
 * type 1 marks a header, and that one value decides the holder choice, the binding and the span
 * size. checkIsOnSale keeps the sale-status values "all" and "on sale" from both being selected:
 * selecting one deselects the other and redraws only that cell.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.ContrastCarCondition;
import com.dorrorel.data.entity.ContrastCarCondition.ContrastCarValue;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompareConditionFilterAdapter extends SmartRecyclerAdapter<ContrastCarValue, RecyclerView.ViewHolder> {
    /**
     * Headers and values are interleaved in display order. For example, condition A with values
     * a1, a2 and condition B with b1 give [A-header, a1, a2, B-header, b1].
     */
    public final List<ContrastCarValue> data = new ArrayList<>();


    public CompareConditionFilterAdapter(List<ContrastCarCondition> dateList) {
        if (dateList != null && !dateList.isEmpty()) {
            addConditions(dateList);
        }
    }

    private void addConditions(List<ContrastCarCondition> dateList) {
        for (ContrastCarCondition item : dateList) {
            // The header row is built from the condition's type and name. The HeaderHolder shows
            // its getValue text.
            ContrastCarValue h = new ContrastCarValue(item.getType(), item.getName());
            h.setViewType(1);
            data.add(h);
            // The values are added as they are, keeping whatever view type and selection they
            // already carry.
            data.addAll(item.getValues());
        }
    }


    /**
     * This acts only when the value passed in is of sale-status type and is now selected;
     * deselecting either option changes nothing else.
     */
    public void checkIsOnSale(ContrastCarValue value) {

        if (value.getType().equals(ContrastCarValue.TYPE_SALE_STATUS)) {
            if (value.getValue().equals(ContrastCarValue.VALUE_SALE_ALL)) {
                if (value.isSelected()) {
                    ContrastCarValue saleValue = findOnSaleValue();
                    if (saleValue != null && saleValue.isSelected()) {
                        saleValue.setSelected(false);
                        // indexOf finds the position of the other option, and only that cell is
                        // redrawn, not the whole grid.
                        notifyItemChanged(data.indexOf(saleValue));
                    }
                }
            } else if (value.getValue().equals(ContrastCarValue.VALUE_SALE_ONSALE)) {
                if (value.isSelected()) {
                    ContrastCarValue saleValue = findSaleAllValue();
                    if (saleValue != null && saleValue.isSelected()) {
                        saleValue.setSelected(false);
                        notifyItemChanged(data.indexOf(saleValue));
                    }
                }
            }

        }
    }

    /**
     * Returns the first sale-status value equal to "on sale", or null if the conditions had none.
     */
    private ContrastCarValue findOnSaleValue() {
        if (data != null) {
            for (ContrastCarValue i : data) {
                if (i.getType().equals(ContrastCarValue.TYPE_SALE_STATUS)
                        && i.getValue().equals(ContrastCarValue.VALUE_SALE_ONSALE)) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first sale-status value equal to "all", or null if absent.
     */
    private ContrastCarValue findSaleAllValue() {
        if (data != null) {
            for (ContrastCarValue i : data) {
                if (i.getType().equals(ContrastCarValue.TYPE_SALE_STATUS)
                        && i.getValue().equals(ContrastCarValue.VALUE_SALE_ALL)) {
                    return i;
                }
            }
        }
        return null;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // View type 1 gets the section header layout; every other type gets the selectable cell.
        if (viewType == 1) {
            return new HeaderHolder(inflater.inflate(R.layout.layout_section_compare_condition, parent, false));
        }
        return new ConditionHolder(inflater.inflate(R.layout.item_compare_condition_filter, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // The casts rely on getViewType and onCreateViewHolder agreeing on 1 for headers.
        if (getItem(position).getViewType() == 1) {
            ((HeaderHolder) holder).bindValue(context, getItem(position));
        } else {
            ((ConditionHolder) holder).bindValue(context, getItem(position));
        }
    }

    @Override
    public ContrastCarValue getItem(int i) {
        return data.get(i);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getViewType(int i) {
        return getItem(i).getViewType();
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Headers span all three columns and values take one each. For example, five values after
        // a header fill one row of three and one row of two.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span is chosen from getItemViewType, and a header is expected to report 1
                // here just as getViewType does.
                if (getItemViewType(position) == 1) { //header view
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        return manager;
    }

    class HeaderHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(R.id.tv_section)
        TextView mTvSection;

        @Override
        public void onBindView(Context context, Object carValue) {
            bindValue(context, (ContrastCarValue) carValue);
        }

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindValue(Context context, ContrastCarValue carValue) {
            // The header color comes from plain resources, not a theme attribute, unlike the
            // cells.
            mTvSection.setTextColor(context.getResources().getColor(R.color.color_text_primary));
            mTvSection.setText(carValue.getValue());
        }
    }

    class ConditionHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(R.id.fl_item)
        FrameLayout mFlItem;
        @BindView(R.id.tv_item)
        TextView mTvItem;

        @Override
        public void onBindView(Context context, Object o) {
            bindValue(context, (ContrastCarValue) o);
        }

        ConditionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindValue(Context context, ContrastCarValue contrastCarValue) {
            mTvItem.setText(contrastCarValue.getValue());
            // The selector background is set again on each bind, and the setSelected calls below
            // choose which state it draws.
            mFlItem.setBackground(context.getResources().getDrawable(R.drawable.btn_primary_blue_selector));
            if (contrastCarValue.isSelected()) {
                mFlItem.setSelected(true);
                // A selected cell uses the snack bar text attribute with white as fallback, so it
                // contrasts with the selected background.
                mTvItem.setTextColor(ThemeUtil.getColor(context, R.attr.color_snack_bar_text, R.color.color_text_white));
            } else {
                mFlItem.setSelected(false);
                mTvItem.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            }
        }

    }

}
