/*
 * Feeds a RecyclerView list of car series, optionally led by an all-brands header row. In mode 1
 * position 0 is view type 0, bound by ViewHeaderHolder, and every other position is type 1, bound
 * by ViewHolder as a series. Both holders read the shared checkedId at bind time to decide which
 * indicator shows. Header taps reach the item click listener only when it implements
 * AllSeriesClickListener.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.DealerCarBrand;
import com.dorrorel.data.entity.DealerCarSeries;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class DealerCarSeriesAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {

    /**
     * Holds the built rows; typed as Object because type 1 rows bind only the entries that are
     * DealerCarSeries.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Zero or negative means no series is chosen. Changing it does not notify the adapter, so rows
     * show the new value only when they are next bound.
     */
    private long checkedId;
    /**
     * Only 1 adds the header row; any other value makes every position a series row.
     */
    private int mode;

    /**
     * In mode 1 the blank brand is inserted at index 0 of the list passed in, so a non-null caller
     * list gains that entry too.
     */
    public DealerCarSeriesAdapter(List items, int mode) {
        this.mode = mode;
        if (items == null) {
            items = new ArrayList<>();
        }
        //左边品牌添加首项
        if (mode == 1) items.add(0, new DealerCarBrand());

        this.items.addAll(build(items));
    }

    public void setCheckedId(long checkedId) {
        this.checkedId = checkedId;
    }

    /**
     * Returns the position of the series whose id matches, or 0 when checkedId is not positive or
     * nothing matches. For example, with rows [brand, series id 7, series id 9] and checkedId 9 it
     * returns 2; with checkedId 5 it returns 0.
     */
    public int indexOfCheckedId(long checkedId) {
        if (checkedId <= 0) return 0;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof DealerCarSeries) {
                if (((DealerCarSeries) item).getId() == checkedId) return i;
            }
        }
        return 0;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return viewType == 0 ?
                new ViewHeaderHolder(inflater.inflate(R.layout.item_car_image_car_header, parent, false))
                : new ViewHolder(inflater.inflate(R.layout.item_dealer_car_series, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (getViewType(position) == 0) {
            // 全车系
            ((ViewHeaderHolder) holder).bindBrand(context, (DealerCarBrand) getItem(position));
        } else {
            // A type 1 position holding anything other than a DealerCarSeries is left with
            // whatever the reused holder showed before.
            if (getItem(position) instanceof DealerCarSeries) {
                ((ViewHolder) holder).bindSeries(context, (DealerCarSeries) getItem(position));
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public int getViewType(int position) {
        // The header sits only at position 0 in mode 1: mode 1 gives types 0,1,1,… and mode 0
        // gives 1,1,1,…
        if (mode == 1) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    protected int getSectionLayoutId() {
        return R.layout.layout_section_secondary_background;
    }

    @Override
    protected int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.ll_order)
        LinearLayout mIvRank;
        @BindView(R.id.view_indicator)
        View mViewIndicator;

        @Override
        public void onBindView(Context context, Object data) {
            bindSeries(context, (DealerCarSeries) data);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindSeries(Context context, DealerCarSeries bean) {
            mSdv.setImageURI(bean.getImageUrl());
            mTvName.setText(bean.getName());
            mTvPrice.setText(bean.getPrice());
            // The rank container is hidden for every series row.
            mIvRank.setVisibility(View.GONE);
            mTvName.setTextColor(ThemeUtil.getColor(context,
                    R.attr.color_text_primary, R.color.color_text_primary));
            // INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether or
            // not they are checked.
            mViewIndicator.setVisibility(checkedId == bean.getId() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    class ViewHeaderHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.view_indicator)
        View mViewIndicator;

        ViewHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object data) {
            bindBrand(context, (DealerCarBrand) data);
        }

        public void bindBrand(Context context, DealerCarBrand bean) {
            // The header text is always the all-brands string; the bean is not read.
            mTvName.setText(context.getString(R.string.text_all_car_brand));
            final OnItemClickListener<Object> listener = getItemClickListener();
            // The click listener is set on every bind and cleared otherwise, because a recycled
            // holder keeps the listener from its last bind.
            if (listener instanceof AllSeriesClickListener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((AllSeriesClickListener) listener).onAllSeriesClick(v);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
            mTvName.setTextColor(ThemeUtil.getColor(context,
                    R.attr.color_text_primary, R.color.color_text_primary));
            // Visible only while no series is checked, the opposite of a series row's indicator.
            mViewIndicator.setVisibility(checkedId > 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public interface AllSeriesClickListener extends OnItemClickListener<Object> {
        void onAllSeriesClick(View view);
    }
}
