/*
 * Builds one horizontal row of hot-city labels each time it is bound, and hands a tapped city to
 * the listener given through setClickListener. The listener field is read at tap time, not at bind
 * time, so a listener set after binding still receives the taps.
 */
package com.dorrorel.comp.geo.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.R;
import com.dorrorel.comp.geo.adapter.GeoProvinceAdapter;

/**
 * A row of hot cities; a tap on one hands it to the list's listener.
 */
public class GeoHotCityHolder extends RecyclerView.ViewHolder {
    private final LinearLayout row;
    private GeoProvinceAdapter.OnItemClickListener<?> listener;

    public GeoHotCityHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.geo_item_hot_city, parent, false));
        // The inflated root is itself the row, so the cast requires the layout's root to be a
        // LinearLayout.
        row = (LinearLayout) itemView;
    }

    public void onBindView(Context context, City[] cities) {
        // Rows are recycled, so the labels from the previous bind are removed first; without this
        // a reused row would show the old cities and the new ones together.
        row.removeAllViews();
        for (final City city : cities) {
            // Null slots are skipped, so an array of three cities with one null shows two labels.
            if (city == null) {
                continue;
            }
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.geo_item_hot_city_name, row, false);
            view.setText(city.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (listener != null) {
                        listener.onHotCityClick(city);
                    }
                }
            });
            row.addView(view);
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        itemView.setPadding(left, top, right, bottom);
    }

    public void setClickListener(GeoProvinceAdapter.OnItemClickListener<?> listener) {
        this.listener = listener;
    }
}
