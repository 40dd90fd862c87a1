/*
 * Lists the names of a fixed set of cities, one GeoCityHolder row each. The rows are read from a
 * private list filled once in the constructor.
 */
package com.dorrorel.comp.geo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.adapter.holder.GeoCityHolder;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GeoCityAdapter extends SmartRecyclerAdapter<City, RecyclerView.ViewHolder> {
    /**
     * Filled only by the constructor; getItem and getCount read it.
     */
    private List<City> cities = new ArrayList<>();

    public GeoCityAdapter(List<City> cities) {
        // A null argument leaves the adapter empty rather than failing.
        if (null != cities) {
            this.cities.addAll(cities);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Every row uses the same holder type, so viewType is ignored.
        return new GeoCityHolder(parent.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Binds only the city name.
        City city = getItem(position);
        ((GeoCityHolder) holder).onBindView(context, city.getName());
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public int getCount() {
        return cities.size();
    }
}
