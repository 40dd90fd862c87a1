/*
 * Runs a PoiSearch keyword search and feeds the first page of results into the refresh/load-more
 * presenter base class for the autocomplete fragment. load starts an asynchronous search with this
 * presenter as listener, and onPoiSearched reports the outcome through onRefreshSuccess or
 * onRefreshFailure.
 */
package com.dorrorel.activity.ui.xbb.presenter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.topic.TopicSearchAutoCompleteFragment;

import java.util.List;

public class XbbSearchLocationAutoCompletePresenter extends RefreshAndMorePresenter<TopicSearchAutoCompleteFragment, List<PoiItem>, List<PoiItem>> implements PoiSearch.OnPoiSearchListener{

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call builds a new query fixed at page 0 with 20 items, so only the first page is
     * requested.
     */
    public void load(Context context, String key, String region) {
        PoiSearch.Query query = new PoiSearch.Query(key, "", region);//第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiItem
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only result code 1000 counts as success; any other code reports a failure with an empty
        // message.
        if (rCode == 1000) {

            onRefreshSuccess(poiResult.getPois());
        } else {
            onRefreshFailure("");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

}
