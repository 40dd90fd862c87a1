/*
 * Shows the current search results, each city name with the current keyword highlighted in the
 * theme's blue. update replaces both results and keyword and redraws the list; the constructor
 * goes through the same method, so it takes the same null handling.
 */
package com.dorrorel.comp.geo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.R;
import com.dorrorel.comp.geo.adapter.holder.GeoSearchResultHolder;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GeoSearchAdapter extends SmartRecyclerAdapter<City, GeoSearchResultHolder> {
    private List<City> results;
    private String keyword = "";

    public GeoSearchAdapter(List<City> results, String keyword) {
        update(results, keyword);
    }

    public void update(List<City> results, String keyword) {
        // Builds a new list on each call instead of keeping the caller's list. A null list gives
        // zero rows, and a null keyword becomes an empty string, so highlightKeywords never
        // receives null. For example, update(null, null) leaves getCount at 0.
        this.results = new ArrayList<>();
        this.keyword = keyword == null ? "" : keyword;
        if (null != results) {
            this.results.addAll(results);
        }
        notifyDataSetChanged();
    }

    @Override
    protected GeoSearchResultHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new GeoSearchResultHolder(parent.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(Context context, GeoSearchResultHolder holder, int position) {
        // The highlight color is looked up from the theme on every bind, falling back to the color
        // resource.
        int color = ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal);
        // The single keyword is wrapped in a one-element array for highlightKeywords.
        holder.onBindView(context, TextExtensionKt.highlightKeywords(getItem(position).getName(), new String[]{keyword}, color));
    }

    @Override
    public City getItem(int position) {
        return results.get(position);
    }

    @Override
    public int getCount() {
        return results.size();
    }
}
