/*
 * Shows one search hit in the shared city row layout, set on bind.
 */
package com.dorrorel.comp.geo.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.comp.geo.R;

/**
 * A city found by the search, its name with the keyword highlighted.
 */
public class GeoSearchResultHolder extends RecyclerView.ViewHolder {
    private final TextView name;

    public GeoSearchResultHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.geo_item_city, parent, false));
        name = itemView.findViewById(R.id.tv_geo_name);
    }

    /**
     * Taking a CharSequence rather than a String lets a styled string, such as one with a
     * highlighted span, keep its styling when set on the TextView.
     */
    public void onBindView(Context context, CharSequence text) {
        name.setText(text);
    }
}
