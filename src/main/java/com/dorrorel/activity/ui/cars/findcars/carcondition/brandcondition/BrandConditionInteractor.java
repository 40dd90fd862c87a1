/*
 * Callbacks the brand presenter uses to push results to the view: load success and failure, the
 * selection after each change, the result count, a brand-list redraw and a scroll to the top.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.brandcondition;

import com.dorrorel.data.entity.CarBrands;
import com.dorrorel.data.entity.CarCondition;

import java.util.List;

public interface BrandConditionInteractor {

    void onRefreshSuccess(List<CarBrands.Letter> data);

    void updateSelects(List<CarCondition> selectConditions);

    void onResultNumSuccess(int result);

    void onResultNumFailure(String error);

    void updateData(List<CarBrands.Letter> letters);

    void updateSelectsToPosition(List<CarCondition> selectConditions);

    void toTop();

    void onRefreshFailure(String error);
}
