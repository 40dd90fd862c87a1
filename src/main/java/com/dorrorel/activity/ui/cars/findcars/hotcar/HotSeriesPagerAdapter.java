/*
 * Pager adapter with one page per CarBrandsTab, titled with the tab's name. Each page is a fresh
 * HotSeriesPageFragment built from that tab's car series. update replaces the whole tab list and
 * notifies the pager.
 */
package com.dorrorel.activity.ui.cars.findcars.hotcar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrorel.core.NavAdapter;
import com.dorrorel.data.entity.CarBrandsTab;

import java.util.ArrayList;
import java.util.List;

public class HotSeriesPagerAdapter extends NavAdapter {

    /**
     * Holds its own copy, so later changes to the caller's list do not alter the page count until
     * update is called.
     */
    private final List<CarBrandsTab> tabs = new ArrayList<>();

    public HotSeriesPagerAdapter(FragmentManager fm, List<CarBrandsTab> tabs) {
        super(fm);
        this.tabs.addAll(tabs);
    }

    public void update(List<CarBrandsTab> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from the tab's current series list.
        return HotSeriesPageFragment.newInstance(tabs.get(position).getCarSeries());
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    /**
     * Returns the internal list itself, so changes made through it bypass notifyDataSetChanged.
     */
    public List<CarBrandsTab> getTabs() {
        return tabs;
    }
}
