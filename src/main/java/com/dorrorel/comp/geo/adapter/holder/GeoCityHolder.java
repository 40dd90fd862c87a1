/*
 * Inflates one list row with a name label and sets its text on bind; the same row serves both
 * provinces and cities.
 */
package com.dorrorel.comp.geo.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.comp.geo.R;

/**
 * A row of the province or city list: its name.
 */
public class GeoCityHolder extends RecyclerView.ViewHolder {
    private final TextView name;

    public GeoCityHolder(Context context, ViewGroup parent) {
        // Inflating with attachToRoot false leaves adding the row to the RecyclerView; the name
        // view is looked up once here rather than on every bind.
        super(LayoutInflater.from(context).inflate(R.layout.geo_item_city, parent, false));
        name = itemView.findViewById(R.id.tv_geo_name);
    }

    public void onBindView(Context context, String text) {
        name.setText(text);
    }
}
