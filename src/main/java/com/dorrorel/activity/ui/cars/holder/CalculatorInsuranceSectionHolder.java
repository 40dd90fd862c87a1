/*
 * Binds the title of an insurance group's header row from a fee item.
 */
package com.dorrorel.activity.ui.cars.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.data.entity.CalculatorBaseFee;

/**
 * The title row of a group of insurance items.
 */
public class CalculatorInsuranceSectionHolder extends RecyclerView.ViewHolder {

    private final TextView mTvName;

    public CalculatorInsuranceSectionHolder(View itemView) {
        super(itemView);
        mTvName = itemView.findViewById(R.id.text_name);
    }

    public void bindData(CalculatorBaseFee item) {
        mTvName.setText(item.getTitle());
    }
}
