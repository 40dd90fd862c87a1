/*
 * Shows the hot car series screen: a tab strip and ViewPager whose pages come from the tabs of a
 * HotBrands result, inside a layout that switches between loading, failure, empty and content
 * states. The presenter's load() sends a cached result to onCacheSuccess and a network result to
 * onRefreshSuccess, and both reach updateTabs. Refresh start and refresh failure change the state
 * view only while no cache has succeeded, so cached tabs stay on screen when the network fails.
 * Tapping the failure layout calls load() again, and page changes log a click label for certain
 * tab names.
 */
package com.dorrorel.activity.ui.cars.findcars.hotcar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.CarBrandsTab;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CarBrandsHotPresenter.class)
public class CarBrandsHotFragment extends BaseFragment<CarBrandsHotPresenter> implements Cache<HotBrands>,
        Refresh<HotBrands> {
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;

    private HotSeriesPagerAdapter adapter;

    public static void open(ContextHelper contextHelper) {
        FragmentContainerActivity.open(contextHelper, CarBrandsHotFragment.class.getName(), null, 1);
    }

    public static void open(ContextHelper contextHelper, int from) {
        Bundle bundle = new Bundle();
        FragmentContainerActivity.open(contextHelper, CarBrandsHotFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment would not receive the toolbar home item in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.fragment_car_brands_hot_new, inflater, container);//车系热门榜
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes the screen and consumes the event; other items get the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCacheSuccess(HotBrands hotBrands) {
        // A null result, a null tab list and an empty tab list all show the empty state; anything
        // else rebuilds the pages and shows content.
        if (null != hotBrands && null != hotBrands.getTabs() && 0 != hotBrands.getTabs().size()) {
            updateTabs(hotBrands.getTabs());
            showContent();
        } else {
            showEmpty();
        }
    }

    @Override
    public void onRefreshSuccess(HotBrands hotBrands) {
        // Network results take the same path as cached ones, so a fresh result replaces the cached
        // tabs through updateTabs.
        onCacheSuccess(hotBrands);
    }

    @Override
    public void onRefreshFailure(String message) {
        // If a cached result was already shown, a failed refresh leaves it on screen with no
        // message; the failure view and snackbar appear only when nothing was cached.
        if (!getPresenter().isCacheSuccess()) {
            showFailure();
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    @Override
    public void onRefreshStart() {
        // Loading is shown only when nothing is cached, so cached content is not hidden behind the
        // loading state while the network request runs.
        if (!getPresenter().isCacheSuccess()) {
            showLoading();
        }
    }

    @OnClick(R.id.layout_failure)
    void retry(View view) {
        getPresenter().load();
    }

    private void initView() {
        // use tracker interface to set label
        TrackUtilKt.trackAppClick("hotCar_Sedan");

        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not rebuild their fragments.
        mVp.setOffscreenPageLimit(2);

        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(com.dorrorel.activity.R.string.text_hot_cars);
        // Starts the first load; results arrive through the Cache and Refresh callbacks above.
        getPresenter().load();
        mVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter stays null until the first non-empty result arrives, so this guard
                // skips tracking for earlier page events. position indexes the tab list directly,
                // for example position 1 picks the second tab.
                if (adapter != null && adapter.getTabs() != null && !adapter.getTabs().isEmpty()) {
                    CarBrandsTab carBrandsTab = adapter.getTabs().get(position);
                    // The first label matches the exact tab name, while SUV and MPV are matched
                    // after lowercasing, so both "Suv" and "SUV" log hotCar_SUV; tabs with any
                    // other name log nothing.
                    if (carBrandsTab.getName().equals("轿车"))// use tracker interface to set label
                        TrackUtilKt.trackAppClick("hotCar_Sedan");
                    else if (carBrandsTab.getName().toLowerCase().equals("suv"))// use tracker interface to set label
                        TrackUtilKt.trackAppClick("hotCar_SUV");
                    else if (carBrandsTab.getName().toLowerCase().equals("mpv"))// use tracker interface to set label
                        TrackUtilKt.trackAppClick("hotCar_MPV");
                }
            }
        });
    }

    private void showLoading() {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    private void showFailure() {
        mMsv.setState(MultiStateLayout.STATE_FAILURE);
    }

    private void showEmpty() {
        mMsv.setState(MultiStateLayout.STATE_EMPTY);
    }

    private void showContent() {
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    private void updateTabs(List<CarBrandsTab> tabs) {
        // The first result creates the adapter with the child fragment manager, so the page
        // fragments belong to this fragment; later results reuse it through update instead of
        // setting a new adapter.
        if (adapter == null) {
            adapter = new HotSeriesPagerAdapter(getChildFragmentManager(), tabs);
            mVp.setAdapter(adapter);
        } else
            adapter.update(tabs);
        // Runs on every update so the tab strip rebuilds its tabs from the adapter's current
        // pages.
        mStl.setViewPager(mVp);


    }
}
