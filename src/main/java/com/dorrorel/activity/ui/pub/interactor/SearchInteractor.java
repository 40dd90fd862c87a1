/*
 * Callbacks that the search page's data layer uses to report results: hot searches, stored search
 * history, a failed request, and one car brand or a list of brand infos. Brand lookups have their
 * own failure callback, separate from onRequestFailure.
 */
package com.dorrorel.activity.ui.pub.interactor;

import com.dorrorel.comp.db.data.SearchHistory;
import com.dorrorel.data.entity.CarBrandInfo;
import com.dorrorel.data.entity.HotSearch;

import java.util.List;

public interface SearchInteractor {
    void onRequestSuccess(HotSearch hotSearch);

    void loadHistorySuccess(List<SearchHistory> historyList);

    void onRequestFailure();

    void onBrandInfoFailure();

    void onBrandInfoSuccess(CarBrandInfo brandInfo);

    void onBrandInfoListSuccess(List<CarBrandInfo> brandInfoList);
}
