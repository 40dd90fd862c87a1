package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition;

import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CatalogueItem;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.Conditions;
import com.dorrorel.data.entity.CarCondition;

import java.util.List;

/**
 * What the more-conditions presenter shows: the condition groups with their catalogue, the picked conditions and the
 * live count of matching series.
 */
public interface MoreConditionInteractor {

    void onRefreshSuccess(List<Conditions> conditions, List<CatalogueItem> catalogue);

    void onRefreshFailure(String message);

    void onStartRequestNum();

    void onResultNumSuccess(int seriesNum);

    void onResultNumFailure(String message);

    void updateSelects(List<CarCondition> selects);

    void updateSelectsToPosition(List<CarCondition> selects);

    void updateRight(List<Conditions> conditions);

    void refreshPriceView(CarCondition carCondition);

    void removePriceSelects();

    void resetSuvSelect();

    void toTop();
}
