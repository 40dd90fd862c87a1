/*
 * Shows recently viewed car series as tabs over a non-swiping pager inside a SlideActivity. Tab
 * data comes from CarBrandsHistoryPresenter. Each successful load rebuilds or updates the pager
 * and stores a copy in SlideActivity under this class's key. initViews reads that copy back, so a
 * recreated fragment shows the last tabs at once and marks the presenter's cache as successful. A
 * pause makes the next resume reload, and opening the drawer reloads too.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.adapter.CarBrandsSeriesPagerAdapter;
import com.dorrorel.activity.ui.cars.presenter.CarBrandsHistoryPresenter;
import com.dorrorel.activity.view.NoneSwipeViewPager;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.DrawerHelper;
import com.dorrorel.data.entity.CarBrandsTab;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@NBSInstrumented
@RequiresPresenter(CarBrandsHistoryPresenter.class)
public class CarBrandsHistoryFragment extends BaseFragment<CarBrandsHistoryPresenter>
        implements Refresh<List<CarBrandsTab>>, DrawerHelper {

    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.nsvp)
    NoneSwipeViewPager mNsvp;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;

    /**
     * False on first show; onPause sets it, so only a return to this screen triggers a reload.
     */
    private boolean reloadOnResume;

    /**
     * Opens this fragment by class name in a SlideActivity with no arguments bundle.
     */
    public static void open(ContextHelper helper) {
        SlideActivity.open(helper, CarBrandsHistoryFragment.class.getName(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_brands_hot, inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            getPresenter().load();
            // The flag is reset so that one pause causes exactly one reload.
            reloadOnResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reloadOnResume = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter and exit instrumentation calls bracket both return paths, so every enter is
        // matched by an exit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The close item is reported as handled even when the host is not a SlideActivity and
        // nothing closes.
        if (item.getItemId() == com.dorrorel.activity.R.id.menu_navigation_close) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideActivity)
                ((SlideActivity) activity).close();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onRefreshSuccess(List<CarBrandsTab> data) {
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        setupPager(data);
        // Saved after the pager is set up, so a later instance can restore the same tabs.
        saveToSlide(data);
    }

    @Override
    public void onRefreshStart() {
        // While cached tabs are showing, a reload does not switch to the loading state.
        if (!getPresenter().isCacheSuccess())
            mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onRefreshFailure(String msg) {

    }

    @Override
    public void onDrawerOpened() {
        getPresenter().load();
    }

    private void initViews() {
        List<CarBrandsTab> cacheData = restoreFromSlide();
        if (cacheData != null) {
            setupPager(cacheData);
            mMsv.setState(MultiStateLayout.STATE_CONTENT, false);
            getPresenter().setCacheSuccess(true);
        }
        setTitle(com.dorrorel.activity.R.string.text_cars_history);
    }

    private void setupPager(List<CarBrandsTab> data) {
        if (pagerAdapter == null) {
            // The first data creates the adapter with the child fragment manager, the "最近浏览" label
            // and the from_use_car argument; later data only updates it.
            pagerAdapter = new CarBrandsSeriesPagerAdapter(getChildFragmentManager(), data, 0, 0, "最近浏览", getArguments().getBoolean("from_use_car"));
            mNsvp.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.update(data);
        }
        // The tab strip is attached to the pager again after every setup.
        mStl.setViewPager(mNsvp);
    }

    private void saveToSlide(List<CarBrandsTab> data) {
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putParcelableArrayList requires that type.
        ArrayList<CarBrandsTab> carBrandsTabs = new ArrayList<>(data);
        bundle.putParcelableArrayList("data", carBrandsTabs);
        SlideActivity.put("CarBrandsHistoryFragment", bundle);
    }

    private List<CarBrandsTab> restoreFromSlide() {
        Bundle bundle = SlideActivity.get("CarBrandsHistoryFragment");
        // Returns null when nothing has been stored under this key yet.
        return bundle != null ? bundle.getParcelableArrayList("data") : null;
    }

    private CarBrandsSeriesPagerAdapter pagerAdapter;
}
