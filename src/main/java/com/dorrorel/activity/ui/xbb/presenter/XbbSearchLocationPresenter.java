/*
 * Starts a GeocodeSearch reverse-geocode lookup for a coordinate on behalf of the search-location
 * fragment. The result goes to the listener the caller supplies, not through the presenter's
 * refresh callbacks.
 */
package com.dorrorel.activity.ui.xbb.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.xbb.XbbSearchLocationFragment;

public class XbbSearchLocationPresenter extends RefreshAndMorePresenter<XbbSearchLocationFragment, PoiItem, PoiItem> {

    @Override
    protected void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call creates a new GeocodeSearch bound to the given listener and queries
     * asynchronously, so the listener receives the result later.
     */
    public void refresh(Context context, GeocodeSearch.OnGeocodeSearchListener listener, LatLonPoint pt) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(listener);
        RegeocodeQuery query = new RegeocodeQuery(pt, 200, GeocodeSearch.AMAP);//第一个参数表示一个Latlng（坐标），第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }
}
