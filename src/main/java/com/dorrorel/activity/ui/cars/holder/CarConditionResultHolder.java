/*
 * Binds one series of a condition search result: its picture, name and price text, and the count
 * of matching models. Only the count text is clickable, and it hands the series to the adapter's
 * listener. The listener is set separately from binding.
 */
package com.dorrorel.activity.ui.cars.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.adapter.CarConditionResultAdapter;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarConditionSeries;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One series of a condition result: its picture, name and price, and how many of its models match, which opens them.
 */
public class CarConditionResultHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<CarConditionSeries> {

    private final SimpleDraweeView mSdvImage;
    private final TextView mTvName;
    private final TextView mTvPrice;
    private final TextView mTvNum;
    /**
     * The listener is read when the tap happens, not when the row is bound, so it may be set
     * before or after onBindView. If it is null, taps do nothing.
     */
    private CarConditionResultAdapter.ClickListener listener;

    public CarConditionResultHolder(View itemView) {
        super(itemView);
        mSdvImage = itemView.findViewById(R.id.sdv_image);
        mTvName = itemView.findViewById(R.id.tv_name);
        mTvPrice = itemView.findViewById(R.id.tv_price);
        mTvNum = itemView.findViewById(R.id.tv_num);
    }

    public void setListener(CarConditionResultAdapter.ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, final CarConditionSeries data) {
        mSdvImage.setImageURI(data.getSeriesImage());
        mTvName.setText(data.getName());
        mTvPrice.setText(data.getPrice());
        // The count is turned into a string before formatting; for example, a number of 4 goes
        // into the match-count text as "4".
        mTvNum.setText(context.getString(R.string.text_car_result_match_count, String.valueOf(data.getNumber())));
        // Each bind puts a new click handler on the row that holds this bind's series, so a
        // recycled row never reports the series it showed before.
        mTvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCarClick(v, data);
            }
        });
    }
}
