/*
 * Shows a tab strip over a pager with one list page per tag, for the series given in the
 * arguments. onCreate reads the series id, name and sale type and hands the id to the presenter.
 * onCreateView shows the loading state and asks the presenter for cached data and then a fresh
 * load. The presenter answers through showEmpty, showFailure or ShowData. ShowData builds the
 * pager, and tab selections and clicks are passed on to the current page fragment if it implements
 * TabSelectListener. getContainer hands out the current page's RecyclerView, so callers reach the
 * visible list through this parent.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.Interactor.CarPublicPraiseInteractor;
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener;
import com.dorrorel.activity.ui.cars.presenter.CarPublicPraisePresenter;
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.TagItem;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * The presenter class is named by the annotation, and getPresenter() returns that
 * CarPublicPraisePresenter once injectorPresenter() has run.
 */
@RequiresPresenter(CarPublicPraisePresenter.class)
public class CarPublicPraiseFragement extends BaseFragment<CarPublicPraisePresenter> implements CarPublicPraiseInteractor, UseCarHomeFragment.UserCarListener {
    @BindView(R.id.root_msv)
    MultiStateLayout mRootMsv;
    @BindView(com.dorrorel.bbs.R.id.stl)
    SmartTabLayout mStl;
    @BindView(com.dorrorel.bbs.R.id.vp)
    ViewPager mVp;

    private LocalAdapter adapter;
    /**
     * Stays 0 when the fragment has no arguments at all.
     */
    private int seriesId = 0;
    private String seriesName = null;
    private int saleType;

    /**
     * These key strings match the list fragment's own constants, but each class reads only its own
     * arguments.
     */
    public static final String KEY_SERIES_ID = "series_id";
    public static final String KEY_SERIES_NAME = "series_name";
    public static final String KEY_SALE_TYPE = "series_sale_type";

    /**
     * Passes an empty Bundle, so onCreate still finds non-null arguments: the ids fall back to 0,
     * the name is null, and initParam(0) is called.
     */
    public static void open(ContextHelper helper) {
        Bundle args = new Bundle();
        FragmentContainerActivity.open(helper, CarPublicPraiseFragement.class.getName(), args, 1);
    }

    /**
     * Stores the values as fragment arguments rather than fields, so onCreate reads them the same
     * way whenever the fragment is created.
     */
    public static CarPublicPraiseFragement newInstance(int seriesId, String seriesName, int saleType) {
        CarPublicPraiseFragement carPublicPraiseFragement = new CarPublicPraiseFragement();
        Bundle args = new Bundle();
        args.putInt(KEY_SERIES_ID, seriesId);
        args.putString(KEY_SERIES_NAME, seriesName);
        args.putInt(KEY_SALE_TYPE, saleType);
        carPublicPraiseFragement.setArguments(args);
        return carPublicPraiseFragement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getPresenter() is used on the next lines and in onCreateView.
        injectorPresenter();
        Bundle args = getArguments();
        if (null != args) {
            seriesId = args.getInt(KEY_SERIES_ID, 0);
            seriesName = args.getString(KEY_SERIES_NAME);
            saleType = args.getInt(KEY_SALE_TYPE);
            // The presenter gets only the series id; name and sale type stay here and are handed
            // to each page by LocalAdapter.
            getPresenter().initParam(seriesId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be set first because startRefresh writes to mRootMsv, which is bound
        // from this layout.
        View view = setContentView(R.layout.fragment_car_public_praise, inflater, container);
        startRefresh();
        // The cache is requested before the network load, so cached tags can appear while the
        // fresh load is still running.
        getPresenter().loadCache();
        getPresenter().load();
        return view;
    }

    @Override
    public void showEmpty() {
        mRootMsv.setState(MultiStateLayout.STATE_EMPTY);
    }

    @Override
    public void showFailure(String failure) {
        // The failure screen appears only if no tabs were ever built; after a successful ShowData,
        // a later failure leaves the existing pages on screen.
        if (null == adapter) {
            mRootMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
    }

    @Override
    public void ShowData(List<TagItem> tags) {
        mStl.setVisibility(View.VISIBLE);
        mRootMsv.setState(MultiStateLayout.STATE_CONTENT);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each call makes a new adapter on the child fragment manager, so the page fragments are
        // owned by this fragment.
        adapter = new LocalAdapter(getChildFragmentManager(), tags);
        mVp.setAdapter(adapter);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The instrumentation enter and exit calls bracket the real work of the callback.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Only pages that implement TabSelectListener are told; the list page just sets a
                // flag and reloads the next time it becomes visible.
                Fragment fragment = adapter.getPage(position);
                if (fragment instanceof TabSelectListener) {
                    ((TabSelectListener) fragment).onTabSelected();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The provider has to be set before setViewPager, which builds one tab view per page using
        // it.
        mStl.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                final TextView tab = (TextView) inflater.inflate(R.layout.item_carseies_sub_tittle, container, false);
                tab.setText(adapter.getPageTitle(position));
                // Only the last tab gets a 12dp right margin; with four tags that is position 3,
                // and a single tag gets it on position 0.
                if (position == adapter.getCount() - 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    layoutParams.rightMargin = DimenExtensionKt.dp2px(12);
                }
                return tab;
            }
        });
        mStl.setViewPager(mVp);
        // Clicking the tab that is already selected fires no page selection, so this listener
        // covers that case. A click on another tab may notify the page twice, which is harmless
        // because onTabSelected only sets a flag.
        mStl.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                Fragment fragment = adapter.getPage(position);
                if (fragment instanceof TabSelectListener) {
                    ((TabSelectListener) fragment).onTabSelected();
                }
            }
        });
    }

    @Override
    public RecyclerView getContainer() {
        // Returns null before ShowData has run, or when the current page does not implement
        // UserCarListener.
        RecyclerView recyclerView = null;
        if (null != adapter) {
            Fragment fragment = adapter.getPage(mVp.getCurrentItem());
            if (fragment instanceof UseCarHomeFragment.UserCarListener) {
                recyclerView = ((UseCarHomeFragment.UserCarListener) fragment).getContainer();
            }
        }
        return recyclerView;
    }

    @OnClick(com.dorrorel.bbs.R.id.layout_failure)
    public void onRefreshClick(View view) {
        startRefresh();
        getPresenter().load();
    }

    public void startRefresh() {
        mRootMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    /**
     * Builds one CarPublicPraiseListFragement per tag, and the tag's name is the tab title.
     */
    public class LocalAdapter extends NavAdapter {

        List<TagItem> tags;

        LocalAdapter(FragmentManager fragmentManager, List<TagItem> data) {
            super(fragmentManager);
            tags = data;
        }

        @Override
        public Fragment getItem(int position) {
            // The series id comes from the presenter, while the name and sale type come from the
            // outer fragment's fields, so all three must already be set when the pager asks for
            // pages.
            return CarPublicPraiseListFragement.newInstance(
                    tags.get(position).getWid(),
                    getPresenter().getSeriesId(),
                    seriesName,
                    saleType);
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).getName();
        }
    }
}
