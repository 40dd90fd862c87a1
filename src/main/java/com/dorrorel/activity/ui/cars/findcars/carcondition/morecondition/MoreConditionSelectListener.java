/*
 * Callbacks through which the condition views report clicks on price, brand, a plain condition
 * item and an item that opens the SUV dialog.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition;

import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.ConditionItem;
import com.dorrorel.data.entity.CarCondition;

public interface MoreConditionSelectListener {
    /**
     * Carries the price text, a success flag and the chosen condition.
     */
    void onPriceClick(String carprice, boolean isSuccess, CarCondition carCondition);

    void onBrandClick();

    void onSelectClick(ConditionItem conditionItem);

    void showSuvDialog(ConditionItem conditionItem, int position);
}
