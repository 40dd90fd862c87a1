/*
 * Builds one pager page per tab, and each tab's source value decides whether the page lists cars,
 * car series or sub-brands. The setters only store values (selected id, chosen ids, brand name and
 * id, click listener), and getItem reads them when it creates a page, so they must be called
 * before a page is created. update replaces the tab list and pushes the new tab data into the
 * fragments that getPage returns for each index.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.CarBrandsCarsPageFragment;
import com.dorrorel.activity.ui.cars.CarBrandsSeriesPageFragment;
import com.dorrorel.activity.ui.cars.util.PathUtil;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.data.entity.CarBrandsTab;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsSeriesPagerAdapter extends NavAdapter {

    /**
     * Holds its own copy of the tabs: the constructor and update copy the caller's list with
     * addAll, so later changes to the caller's list do not reach the adapter.
     */
    private final List<CarBrandsTab> tabs = new ArrayList<>();
    /**
     * Only sub-brand pages (source 4) get this listener, and only when getItem creates them;
     * setting it later does not reach pages that already exist.
     */
    private CarBrandsSeriesAdapter.CarBrandClickListener carBrandClickListener = null;
    private long checkedId;
    private long[] chosenIds;
    private final int brandPageType;
    private final int brandPageSource;
    private String referer;
    private boolean showAll;

    private String carBrandName;
    private int carBrandId;

    public CarBrandsSeriesPagerAdapter(FragmentManager fm, List<CarBrandsTab> list, int brandPageType, int brandPageSource, String referer, boolean showAll) {
        super(fm);
        this.tabs.addAll(list);
        this.brandPageType = brandPageType;
        this.brandPageSource = brandPageSource;
        this.referer = referer;
        this.showAll = showAll;
    }

    public void setCheckedId(long id) {
        checkedId = id;
    }

    public void setChosenIds(long[] chosenIds) {
        this.chosenIds = chosenIds;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public int getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(int carBrandId) {
        this.carBrandId = carBrandId;
    }

    /**
     * Refreshes pages in place rather than recreating them. After addAll, getCount() equals
     * list.size(), so list.get(i) stays in range. A page whose fragment is neither of the two page
     * types, or is null, is skipped because instanceof is false.
     */
    public void update(List<CarBrandsTab> list) {
        tabs.clear();
        tabs.addAll(list);
        final int count = getCount();
        for (int i = 0; i < count; ++i) {
            CarBrandsTab carBrandsTab = list.get(i);
            Fragment fragment = getPage(i);
            if (fragment instanceof CarBrandsSeriesPageFragment) {
                // source 4: sub brands tab
                if (carBrandsTab.getSource() == 4) {
                    ((CarBrandsSeriesPageFragment) fragment).updateSubBrands(carBrandsTab.getSubBrands(), carBrandsTab.getCarBrandInfo());
                } else {
                    ((CarBrandsSeriesPageFragment) fragment).update(carBrandsTab.getCarSeries());
                }
            } else if (fragment instanceof CarBrandsCarsPageFragment) {
                ((CarBrandsCarsPageFragment) fragment).update(carBrandsTab.getCars());
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        CarBrandsTab carBrandsTab = tabs.get(position);
        // Sources 3 and 6 give a cars page, source 4 gives a sub-brands page, and every other
        // value falls to the default series page.
        switch (carBrandsTab.getSource()) {
            case 3:
            case 6:
                fragment = CarBrandsCarsPageFragment.newInstance(carBrandsTab.getCars(), brandPageType, referer, chosenIds);
                break;
            case 4:
                // When checkIfNeedPath is true for the page type, the factory gets the chosenIds
                // array instead of the single checkedId.
                if (PathUtil.checkIfNeedPath(brandPageType)) {
                    fragment = CarBrandsSeriesPageFragment.newInstanceSubBrands(carBrandsTab.getSubBrands(), carBrandsTab.getSource(), brandPageType, brandPageSource, referer, chosenIds);
                } else if (6 == brandPageType) {
                    fragment = CarBrandsSeriesPageFragment.newInstanceWithBrandInfo(carBrandsTab.getSubBrands(), carBrandsTab.getSource(), brandPageType, brandPageSource, referer, chosenIds, carBrandName, carBrandId);
                } else {
                    fragment = CarBrandsSeriesPageFragment.newInstanceSubBrands(carBrandsTab.getSubBrands(), carBrandsTab.getCarBrandInfo(), carBrandsTab.getSource(), brandPageType, brandPageSource, referer, checkedId, showAll);
                }
                if (fragment instanceof CarBrandsSeriesPageFragment) {
                    ((CarBrandsSeriesPageFragment) fragment).setCarBrandClickListener(carBrandClickListener);
                }
                break;
            default:
                if (PathUtil.checkIfNeedPath(brandPageType)) {
                    fragment = CarBrandsSeriesPageFragment.newInstance(carBrandsTab.getCarSeries(), carBrandsTab.getSource(), brandPageType, brandPageSource, referer, chosenIds);
                } else {
                    // Passes false where the sub-brand branch passes showAll, so the showAll flag
                    // only affects source-4 pages.
                    fragment = CarBrandsSeriesPageFragment.newInstance(carBrandsTab.getCarSeries(), carBrandsTab.getSource(), brandPageType, brandPageSource, referer, checkedId, false);
                }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab name is used as the pager title. position must be within 0..getCount()-1, or
        // tabs.get throws.
        return tabs.get(position).getName();
    }

    public void setCarBrandClickListener(CarBrandsSeriesAdapter.CarBrandClickListener carBrandClickListener) {
        this.carBrandClickListener = carBrandClickListener;
    }
}
