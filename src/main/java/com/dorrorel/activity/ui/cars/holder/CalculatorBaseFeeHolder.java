/*
 * Binds one fee row: the fee's title, its note (hidden when empty) and its amount put into the
 * yuan price text.
 */
package com.dorrorel.activity.ui.cars.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.data.entity.CalculatorBaseFee;

/**
 * One fixed fee of the purchase cost: its name, its note and its amount in yuan.
 */
public class CalculatorBaseFeeHolder extends RecyclerView.ViewHolder {

    private final TextView mTvName;
    private final TextView mTvSubTitle;
    private final TextView mTvValue;

    public CalculatorBaseFeeHolder(View itemView) {
        super(itemView);
        mTvName = itemView.findViewById(R.id.text_name);
        mTvSubTitle = itemView.findViewById(R.id.text_sub_title);
        mTvValue = itemView.findViewById(R.id.text_value);
    }

    public void onBindView(CalculatorBaseFee fee) {
        mTvName.setText(fee.getTitle());
        mTvSubTitle.setText(fee.getSubtitle());
        // The note row is GONE, not INVISIBLE, so an empty note takes no space in the row.
        mTvSubTitle.setVisibility(TextUtils.isEmpty(fee.getSubtitle()) ? View.GONE : View.VISIBLE);
        mTvValue.setText(itemView.getContext().getString(R.string.text_price_mask_yuan, String.valueOf(fee.getbPrice())));
    }
}
