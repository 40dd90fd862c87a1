/*
 * Callbacks the result presenter makes into its view: the refresh outcome with the total count and
 * whether more pages exist, an empty result, the load-more outcome, and changes to the selected
 * conditions.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult;

import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.data.entity.CarConditionSeries;

import java.util.List;

public interface CarConditionResultInteractor {

    void onRefreshFailure(String message);

    void onRefreshSuccess(List<CarConditionSeries> listCars, int allCount, boolean isNext);

    void onEmpty();

    void onMoreSuccess(List<CarConditionSeries> listCars, boolean isNext);

    void onMoreFailure(String message);

    void updateSelects(List<CarCondition> selects, boolean scrollToEnd);
}
