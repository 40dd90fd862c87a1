/*
 * Binds one picked condition chip: it inflates its own layout and shows the condition's value. A
 * tap anywhere on the chip passes the condition to the adapter's remove listener. The listener is
 * set apart from binding and is read at tap time.
 */
package com.dorrorel.activity.ui.cars.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.adapter.CarSelectConditionAdapter;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarCondition;

/**
 * One picked condition in the chip row: its text; a tap removes it through the adapter's listener.
 */
public class CarSelectConditionHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<CarCondition> {

    private final TextView mTvCondition;
    /**
     * If this is null, taps on the chip are ignored.
     */
    private CarSelectConditionAdapter.ConditionRemoveListener listener;

    public CarSelectConditionHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_car_select_condition, parent, false));
        mTvCondition = itemView.findViewById(R.id.tv_condition);
    }

    public void setListener(CarSelectConditionAdapter.ConditionRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, final CarCondition data) {
        mTvCondition.setText(data.getValue());
        // Each bind sets a new handler that holds this bind's condition, so after recycling a tap
        // removes the condition now shown, not an older one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.remove(data);
            }
        });
    }
}
