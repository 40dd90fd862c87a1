package com.dorrorel.comp.geo.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.comp.geo.R;

/**
 * The search bar at the top of the province list; a tap opens the city search.
 */
public class GeoSearchHolder extends RecyclerView.ViewHolder {

    public GeoSearchHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.geo_item_search, parent, false));
    }
}
