package com.dorrorel.activity.ui.cars.holder;

import android.view.View;

/**
 * A fixed fee row among the insurance items; it shows like the purchase cost's fixed fees.
 */
public class CalculatorInsuranceBaseFeeHolder extends CalculatorBaseFeeHolder {

    public CalculatorInsuranceBaseFeeHolder(View itemView) {
        super(itemView);
    }
}
