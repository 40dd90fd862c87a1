/*
 * Lets the user browse one car brand's sub-brands and series in two tabs, on sale and not on sale,
 * inside a SlideActivity. The open overloads pack the brand id, title, path source, filter type
 * and selection state into arguments, which onCreate and setupTabs read back. On creation the
 * fragment tries to restore tabs saved in the SlideActivity store. A load starts when the drawer
 * opens or the user taps retry, and each cached or refreshed result rebuilds both tabs, feeds them
 * to the pager and saves them again. clickExpand passes the expanded flag on to the other pages.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener;
import com.dorrorel.activity.ui.cars.adapter.CarBrandsSeriesAdapter;
import com.dorrorel.activity.ui.cars.adapter.CarBrandsSeriesPagerAdapter;
import com.dorrorel.activity.ui.cars.presenter.CarSubBrandsPresenter;
import com.dorrorel.activity.ui.cars.util.PathUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.NoneSwipeViewPager;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.internal.DrawerHelper;
import com.dorrorel.data.entity.CarBrandsTab;
import com.dorrorel.data.entity.CarSubBrand;
import com.dorrorel.data.entity.CarSubBrands;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CarSubBrandsPresenter.class)
public class CarSubBrandsFragment extends
        BaseFragment<CarSubBrandsPresenter> implements Cache<CarSubBrands>, Refresh<CarSubBrands>, CarBrandsSeriesAdapter.CarBrandClickListener , DrawerHelper {

    /**
     * With no tag, pathSource 0 and filterType 0, so "sub" stays unset and the close button is
     * hidden.
     */
    public static void open(ContextHelper helper, int id, String title) {
        open(helper, id, title, null);
    }

    public static void open(ContextHelper helper, int id, String title, String tag) {
        open(helper, id, title, 0, 0, tag, -1);
    }

    /**
     * Passes a null tag and -1 as checkedId.
     */
    public static void open(ContextHelper helper, int id, String title, int pathSource, int filterType) {
        open(helper, id, title, pathSource, filterType, null, -1);
    }

    /**
     * Path sources 1, 2 and 3 turn on sub mode, which shows the close-all button in initViews.
     */
    public static void open(ContextHelper helper, int id, String title, int pathSource, int filterType, String tag, long checkedId) {
        Bundle data = new Bundle();
        data.putInt("id", id);
        data.putString("title", title);
        data.putInt("path_source", pathSource);
        if(pathSource == 1 || pathSource == 2||pathSource==3) {
            data.putBoolean("sub", true);
        }
        data.putInt("filter_type", filterType);
        data.putString("tag", tag);
        data.putLong("checked_id", checkedId);

        SlideActivity.open(helper, CarSubBrandsFragment.class.getName(), data);
    }
    /**
     * Same as the overload above, and also stores the from-use-car flag that is later sent to the
     * presenter's load and to the pager adapter.
     */
    public static void open(ContextHelper helper, int id, String title, int pathSource, int filterType, String tag, long checkedId,boolean is) {
        Bundle data = new Bundle();
        data.putInt("id", id);
        data.putString("title", title);
        data.putInt("path_source", pathSource);
        data.putBoolean(KEY_FROM_USE_CAR, is);
        if(pathSource == 1 || pathSource == 2||pathSource==3) {
            data.putBoolean("sub", true);
        }
        data.putInt("filter_type", filterType);
        data.putString("tag", tag);
        data.putLong("checked_id", checkedId);

        SlideActivity.open(helper, CarSubBrandsFragment.class.getName(), data);
    }

    /**
     * Throws IllegalArgumentException when chosenIds is non-null but PathUtil says this pathSource
     * needs no path. Ids are stored under "chosen_ids", which setupTabs passes to the pager
     * adapter.
     */
    public static void open(ActivityHelper helper, int id, String title, int pathSource,
                            int filterType, String tag, long[] chosenIds) {
        Bundle data = new Bundle();
        data.putInt("id", id);
        data.putString("title", title);
        data.putInt("path_source", pathSource);
        if(pathSource == 1 || pathSource == 2||pathSource==3) {
            data.putBoolean("sub", true);
        }
        data.putInt("filter_type", filterType);
        data.putString("tag", tag);
        if(!PathUtil.checkIfNeedPath(pathSource) && null != chosenIds)
            throw new IllegalArgumentException("该入口不需要传入chosenIds，否则车型列表的选择状态会出现异常");
        data.putLongArray("chosen_ids", chosenIds);

        SlideActivity.open(helper, CarSubBrandsFragment.class.getName(), data);
    }

    public static final String KEY_FROM_USE_CAR="from_use_car";



    @BindView(R.id.msv)
    MultiStateLayout         mMsv;
    @BindView(R.id.cl)
    CoordinatorLayout        mCl;

    @BindView(R.id.stl)
    SmartTabLayout          mStl;
    @BindView(R.id.nsvp)
    NoneSwipeViewPager      mNsvp;

    private int                                 pathSource;
    private int                                 filterType;
    /**
     * Read from the "sub" argument; it is false unless an open method saw path source 1, 2 or 3.
     */
    private boolean                             subMode;
    private CarBrandsSeriesPagerAdapter pagerAdapter;

    /**
     * Updated by clickExpand and read back through isCarBrandExpand.
     */
    private boolean carBrandExpanded = false;
    /**
     * Changes only when a clicked tab's page implements TabSelectListener. clickExpand skips this
     * index when notifying pages.
     */
    private int currentTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        injectorPresenter();

        // Arguments are read without a null check, so the fragment expects to be started through
        // one of the open methods.
        Bundle args = getArguments();
        pathSource = args.getInt("path_source");
        filterType = args.getInt("filter_type");
        subMode = args.getBoolean("sub");
        // The presenter gets the filter type before any load request is made.
        getPresenter().setFilterType(filterType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_brands_hot, inflater, container);

        initViews();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideActivity) ((SlideActivity) activity).close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCacheSuccess(CarSubBrands data) {
        // Always builds exactly two tabs, on sale first and not on sale second, and both share the
        // brand info. Each tab name is formatted with countSeries; for example, sub-brands with 3
        // and 5 series give 8.
        List<CarBrandsTab> tabs = new ArrayList<>();
        CarBrandsTab sell = new CarBrandsTab();
        List<CarSubBrand> onSale=data.getOnSale();
        sell.setName(getString(com.dorrorel.activity.R.string.text_on_sale_mask, countSeries(onSale)));
        sell.setCarBrandInfo(data.getCarBrandInfo());
        sell.setSubBrands(onSale);
        tabs.add(sell);
        CarBrandsTab sellOut = new CarBrandsTab();
        List<CarSubBrand> notOnSale=data.getNotOnSale();
        sellOut.setName(getString(com.dorrorel.activity.R.string.text_not_on_sale_mask, countSeries(notOnSale)));
        sellOut.setCarBrandInfo(data.getCarBrandInfo());
        sellOut.setSubBrands(notOnSale);
        tabs.add(sellOut);
        setupTabs(tabs);

        // Shown whether the lists are full or empty; the tabs then show the counts, which may be
        // 0.
        mMsv.setState(MultiStateLayout.STATE_CONTENT);

        // Saved so that a later instance for the same brand and filter type can restore the tabs
        // without waiting for a load.
        saveTabs(tabs);
    }

    /**
     * Sums getSeriesNum over the list; a null or empty list gives 0.
     */
    private int countSeries(List<CarSubBrand> carSubBrands){
        int count = 0;
        if(null != carSubBrands && carSubBrands.size() > 0){
            for(CarSubBrand brand : carSubBrands){
                count += brand.getSeriesNum();
            }
        }else{
            return 0;
        }
        return count;
    }

    @Override
    public void onRefreshSuccess(CarSubBrands data) {
        onCacheSuccess(data);
    }

    @Override
    public void onRefreshFailure(String message) {
        // A failure is shown only when nothing was cached or restored; otherwise the current tabs
        // stay and the message is not shown.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    @Override
    public void onRefreshStart() {
        // When cached data is already on screen, the loading state is skipped so the tabs stay
        // visible during the refresh.
        if (!getPresenter().isCacheSuccess()) mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onDrawerOpened() {
        Bundle args = getArguments();
        // The first load is started from the drawer-open callback; onCreateView shows only
        // restored tabs.
        getPresenter().load(args.getInt("id"),args.getBoolean(KEY_FROM_USE_CAR));
    }

    @OnClick(R.id.layout_failure)
    void retry(View view) {
        Bundle args = getArguments();
        // Sends the same request as onDrawerOpened.
        getPresenter().load(args.getInt("id"),args.getBoolean(KEY_FROM_USE_CAR));
    }

    private void initViews() {
        allowBack(true, ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        // The close button is shown only in sub mode, and it closes all SlideActivity pages.
        allowClose(subMode, new AbsFragment.OnCloseClickListener() {
            @Override
            public void onClose() {
                if (getActivity() instanceof SlideActivity)
                    ((SlideActivity)getActivity()).closeAll();
            }
        });

        // A limit of 2 keeps the neighbouring page alive as well, so both tabs stay in memory.
        mNsvp.setOffscreenPageLimit(2);
        if (pathSource != 0) {
            setTitle(com.dorrorel.activity.R.string.text_choose_car_series);
        } else {
            setTitle(getString(com.dorrorel.activity.R.string.text_car_result_brand));
        }

        // Restored tabs count as a cache hit, so refresh failures and refresh starts then leave
        // the content state alone.
        List<CarBrandsTab> tab = restoreTabs();
        if (null != tab) {
            setupTabs(tab);
            getPresenter().setCacheSuccess(true);
            mMsv.setState(MultiStateLayout.STATE_CONTENT, false);
        }
        // Filter type 1 hides the tab strip.
        if(filterType == 1){
            mStl.setVisibility(View.GONE);
        }

    }


    private void setupTabs(List<CarBrandsTab> tabs) {
        // Each tab's source is set to 4 before the tabs reach the adapter.
        setTabSource(tabs);

        // The adapter is built once from the arguments; later calls only pass the new tabs to
        // update.
        if (null == pagerAdapter) {
            pagerAdapter = new  CarBrandsSeriesPagerAdapter(getChildFragmentManager(), tabs, pathSource, filterType,
                    getArguments().getString("tag"),getArguments().getBoolean(KEY_FROM_USE_CAR));
            pagerAdapter.setCheckedId(getArguments().getLong("checked_id"));
            pagerAdapter.setChosenIds(getArguments().getLongArray("chosen_ids"));
            pagerAdapter.setCarBrandId(getArguments().getInt("id"));
            pagerAdapter.setCarBrandName(getArguments().getString("title"));
            pagerAdapter.setCarBrandClickListener(this);
            mNsvp.setAdapter(pagerAdapter);
        } else{
            pagerAdapter.update(tabs);
        }

        mStl.setViewPager(mNsvp);

        // Reinstalled on every setup. currentTab moves only when the clicked page implements
        // TabSelectListener, after that page has been told it was selected.
        mStl.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                Fragment fragment = pagerAdapter.getPage(position);
                if (fragment instanceof TabSelectListener) {
                    ((TabSelectListener) fragment).onTabSelected();
                    currentTab = position;
                }
            }
        });
    }

    private void setTabSource(List<CarBrandsTab> tabs) {
        if (null != tabs) {
            for (CarBrandsTab tab : tabs) {
                tab.setSource(4);
            }
        }
    }

    private void saveTabs(List<CarBrandsTab> tabs) {
        if (null != tabs) {
            Bundle data = new Bundle();
            data.putParcelableArrayList("data", new ArrayList<>(tabs));
            // The key joins the brand id and filter type as text; for example, id 12 with
            // filterType 0 gives "CarSubBrandsFragment120".
            SlideActivity.put("CarSubBrandsFragment" + getArguments().getInt("id") + filterType, data);
        }
    }

    private List<CarBrandsTab> restoreTabs() {
        Bundle data = SlideActivity.get("CarSubBrandsFragment" + getArguments().getInt("id") + filterType);
        // Returns null when nothing is stored under the key, and initViews then waits for a load.
        return null == data ? null : data.<CarBrandsTab>getParcelableArrayList("data");
    }

    @Override
    public void clickExpand(boolean expandCar) {
        carBrandExpanded = expandCar;
        // Only pages other than currentTab that are CarBrandsSeriesPageFragment instances are
        // notified. The page at currentTab is left out.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if(i != currentTab && pagerAdapter.getPage(i) instanceof CarBrandsSeriesPageFragment) {
                ((CarBrandsSeriesPageFragment) pagerAdapter.getPage(i)).notifyCarBrand();
            }
        }
    }

    public boolean isCarBrandExpand() {
        return carBrandExpanded;
    }
}
