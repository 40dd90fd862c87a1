/*
 * Shows one text row whose content follows the locate state: a city name from onBindView, or a
 * fixed string while locating, after a failure, or when the permission is closed. Each call
 * replaces the text set by the previous one, so the last call made decides what the row shows.
 */
package com.dorrorel.comp.geo.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.comp.geo.R;

/**
 * The located-city row: locating, the located city, a failure to retry, or the permission to grant.
 */
public class GeoLocateHolder extends RecyclerView.ViewHolder {
    private final TextView name;

    public GeoLocateHolder(Context context, ViewGroup parent) {
        // Reuses the plain city row layout, so the located city looks like any other row in the
        // list.
        super(LayoutInflater.from(context).inflate(R.layout.geo_item_city, parent, false));
        name = itemView.findViewById(R.id.tv_geo_name);
    }

    public void onBindView(Context context, String city) {
        name.setText(city);
    }

    public void locating(Context context) {
        name.setText(R.string.geo_text_locating);
    }

    public void locateFail(Context context) {
        name.setText(R.string.geo_text_locate_failed);
    }

    public void locatePermissionClose(Context context) {
        name.setText(R.string.geo_text_locate_permission_closed);
    }
}
