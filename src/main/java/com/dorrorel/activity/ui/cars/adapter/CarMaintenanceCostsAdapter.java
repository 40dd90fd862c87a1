/*
 * Shows a fixed list of mileage-based maintenance costs in which each row expands and collapses.
 * The constructor copies the given entries once, and nothing updates them later. Each bind fills
 * the texts from a CarSeriesMileCosts item and sets the expanded state from that item's open flag.
 * The state therefore lives on the data object and survives view recycling. Tapping the title row
 * flips the flag and redraws that row at once.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarSeriesMileCosts;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarMaintenanceCostsAdapter extends SmartRecyclerAdapter<CarSeriesMileCosts, CarMaintenanceCostsAdapter.CarMaintenanceCostsHolder> {

    private final List<CarSeriesMileCosts> items = new ArrayList<>();

    public CarMaintenanceCostsAdapter(List<CarSeriesMileCosts> data) {
        // Null or empty input gives an empty adapter with getCount 0.
        if (null != data && !data.isEmpty()) {
            items.addAll(data);
        }
    }

    @Override
    protected CarMaintenanceCostsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CarMaintenanceCostsHolder(inflater.inflate(R.layout.item_car_maintenance_costs_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, CarMaintenanceCostsHolder holder, int position) {
        holder.bind(context, getItem(position));
    }

    @Override
    public CarSeriesMileCosts getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    class CarMaintenanceCostsHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.rl_title)
        RelativeLayout mRlTitle;

        @BindView(R.id.tv_mileage)
        TextView mTvMile;

        @BindView(R.id.tv_mileage_price)
        TextView mTvMilePrice;

        @BindView(com.dorrorel.bbs.R.id.iv_arrow)
        ImageView mIvArrow;

        @BindView(R.id.ll_content)
        LinearLayout mLlContent;

        @BindView(R.id.tv_project_des)
        TextView mTvDes;

        @BindView(R.id.tv_accessories_price)
        TextView mTvAccePrice;

        @BindView(R.id.tv_hour_price)
        TextView mTvHourPrice;

        @BindView(R.id.tv_suggest_project_des)
        TextView mTvSuggestDes;

        CarMaintenanceCostsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object data) {
            bind(context, (CarSeriesMileCosts) data);
        }

        public void bind(Context context, final CarSeriesMileCosts data) {
            mTvMile.setText(data.getOilWear());
            mTvMilePrice.setText(data.getSum());
            mTvDes.setText(data.getMust());
            mTvAccePrice.setText(data.getTotalCost());
            mTvHourPrice.setText(data.getHoursFee());
            mTvSuggestDes.setText(data.getSuggest());
            // The state is set on every bind because holders are reused; without this, a recycled
            // row would keep the previous item's expansion.
            setExpanded(data.isOpen());
            // A new listener replaces the old one on each bind and captures this item, so a
            // recycled holder toggles its current item.
            mRlTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The flag flips on the item itself; for example, open true becomes false,
                    // then setExpanded(false) hides the content.
                    data.setOpen(!data.isOpen());
                    setExpanded(data.isOpen());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        private void setExpanded(boolean isOpen) {
            // Open shows the arrow at 0 degrees with the content VISIBLE; closed rotates it 180
            // and makes the content GONE, so it takes no space.
            mIvArrow.setRotation(isOpen ? 0 : 180);
            mLlContent.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
    }
}
