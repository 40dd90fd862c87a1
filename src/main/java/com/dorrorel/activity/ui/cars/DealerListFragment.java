/*
 * Shows the dealers for one car series in a two-page pager, with the first page in the list's own
 * order and the second sorted by distance, plus a popup that switches between type-1 (4S) dealers
 * and all other dealers. onCreate reads the series id and name from the arguments. initView then
 * reads the remembered city and calls the presenter's loadNet twice for that city. Results come
 * back through the Cache and Refresh callbacks into loadDealers, which splits the list off the
 * main thread and then either builds the pager or refreshes it. Opening the distance page starts a
 * location request whose coordinates feed the distance sort. The two dealer lists, selectedType
 * and the coordinates are shared by every one of these paths.
 */
package com.dorrorel.activity.ui.cars;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.adapter.DealerListItemFragment;
import com.dorrorel.activity.ui.cars.adapter.DealerListPresenter;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.geo.GeoProvinceFragment;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.service.GeoLocateService;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CarInfo;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(DealerListPresenter.class)
public class DealerListFragment extends BaseFragment<DealerListPresenter>
        implements DealerListItemFragment.ItemClickListener, GeoLocateService.OnLocateListener,
        Cache<List<Dealer>>,
        Refresh<List<Dealer>> {
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.vp)
    NoneSwipeViewPager mViewPager;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.pv)
    PopupView mPv;
    private final List<Dealer> dealers4S = new ArrayList<>();
    private final List<Dealer> dealersComprehensive = new ArrayList<>();
    /**
     * 1 selects the 4S list and 2 the comprehensive list; the map, both pages and the detail
     * screen's type label all follow this value.
     */
    private int selectedType = 1;
    /**
     * Stays 0 until a located city supplies coordinates, so until then the distance page sorts
     * against 0, 0.
     */
    private Double latitude = 0D;
    private Double longitude = 0D;
    private CityMemory cityMemory;
    private long seriesId;
    private String seriesName;
    private SortPagerAdapter sortAdapter;
    /**
     * Lets the special-car and ask-price actions open only one screen; onResume clears it, so each
     * return to this screen allows one more.
     */
    private boolean isClicking;
    /**
     * Holds the pending split from loadDealers so a newer load or onDestroy can dispose it.
     */
    private Disposable loadDisposable;

    /**
     * Kept so an outstanding request can be cancelled before a new one starts and when the
     * fragment is destroyed.
     */
    private Intent locateRequest;
    private CurrentCity currentCity;
    /**
     * Set once a located city is resolved, even if it has no coordinates; together with
     * currentCity it stops further location requests.
     */
    private boolean hasLocated;
    private String cityName;

    /**
     * The keys written here are the ones onCreate reads back.
     */
    public static void open(ContextHelper context, long seriesId, String seriesName) {
        Bundle args = new Bundle();
        args.putLong("series_id", seriesId);
        args.putString("series_name", seriesName);
        FragmentContainerActivity.open(context,
                DealerListFragment.class.getName(),
                args,
                1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();

        // Needed so the menu callbacks below are called at all.
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            seriesId = args.getLong("series_id");
            seriesName = args.getString("series_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_dealer_list, inflater, container);
        initView();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_car, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (null != getActivity()) {
                getActivity().finish();
            }
            return true;
        } else if (item.getItemId() == com.dorrorel.activity.R.id.menu_car_city) {
            // When click returns null, the item is reported as not handled and the city picker
            // does not open.
            if (ClickUtilsKt.click(item) == null) return false;

            openCitySelect();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // cityName is null until a remembered or changed city arrives; each invalidateOptionsMenu
        // call re-runs this and updates the title.
        menu.findItem(com.dorrorel.activity.R.id.menu_car_city).setTitle(cityName);
    }

    @Override
    public void onResume() {
        super.onResume();
        isClicking = false;

        // When the remembered city has changed since the last check, for example after the city
        // picker, both loads run again for the new city id.
        cityMemory.isChange(new CityMemory.Listener() {
            @Override
            public void onChange(boolean change, CurrentCity city) {
                if (change) {
                    cityName = city.getName();
                    if (getActivity() != null) getActivity().invalidateOptionsMenu();

                    getPresenter().loadNet(true, seriesId, city.getCityId());
                    getPresenter().loadNet(false, seriesId, city.getCityId());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending split from refilling lists and touching views after destroy.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        cancelLocate();
    }

    private void cancelLocate() {
        if (locateRequest != null) GeoLocateService.cancelRequestLocation(getActivity(), locateRequest);
    }

    private void initView() {
        //设置标题和icon
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(com.dorrorel.activity.R.string.text_type_4s);
        Drawable drawable = ThemeUtil.getDrawable(getActivity(), com.dorrorel.activity.R.attr.ic_down_white_triangle);
        // setCompoundDrawables uses the drawable's own bounds, so without this the arrow would
        // draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (getToolBarTitle() != null) {
            getToolBarTitle().setCompoundDrawables(null, null, drawable, null);
            getToolBarTitle().setCompoundDrawablePadding(getResources().getDimensionPixelOffset(com.dorrorel.activity.R.dimen.dealer_title_drawable_right));
        }
        // With two pages, a limit of 2 keeps both page fragments alive, so refreshPages can update
        // the page that is not shown.
        mViewPager.setOffscreenPageLimit(2);
        cityMemory = new CityMemory();
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity city) {
                if (city != null) {
                    cityName = city.getName();
                    if (getActivity() != null) getActivity().invalidateOptionsMenu();
                }
                // Without a remembered city, city id 0 is sent.
                getPresenter().loadNet(true, seriesId, city == null ? 0 : city.getCityId());
                getPresenter().loadNet(false, seriesId, city == null ? 0 : city.getCityId());
            }
        });

        mStl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the distance page. Location is requested only there and only until a
                // city has been located. The old request is cancelled first so that only one is
                // ever outstanding. If the request throws, the exception is printed and the
                // coordinates stay as they are.
                if (position == 1) {
                    if (!hasLocated && currentCity == null) {
                        cancelLocate();
                        try {
                            locateRequest = GeoLocateService.requestLocation(getActivity(), DealerListFragment.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void openCitySelect() {
        GeoProvinceFragment.openAsSlideForUpdateCity(this);
    }

    @OnClick(R.id.tv_map)
    public void toMap(View v) {
        click(v);
        // The map gets whichever list the popup currently selects.
        DealerMapActivity.open(this, selectedType == 1 ? dealers4S : dealersComprehensive, 0);
    }

    @OnClick(com.dorrorel.activity.R.id.tool_bar_title)
    public void selectType(View v) {
        if (!mPv.isShowing()) {
            mPv.show();
        } else {
            mPv.dismiss();
        }
    }

    @OnClick(R.id.tv_4s)
    public void select4S(View v) {
        selectedType = 1;
        mPv.dismiss();
        setTitle(getString(com.dorrorel.activity.R.string.text_type_4s));
        // Refills both pages from the already-split lists without a new network load.
        refreshPages(selectedType);
    }

    @OnClick(R.id.tv_all)
    public void selectAll(View v) {
        selectedType = 2;
        mPv.dismiss();
        setTitle(getString(com.dorrorel.activity.R.string.text_type_compre));
        refreshPages(selectedType);
    }

    @OnClick(R.id.layout_failure)
    public void onRefreshClick(View view) {
        // A retry runs only the loadNet call with false, for the remembered city id.
        getPresenter().loadNet(false, seriesId, cityMemory.getCityId());
    }

    @OnClick(R.id.tv_dismiss)
    public void selectDismiss(View v) {
        mPv.dismiss();
    }

    @Override
    public void onCacheSuccess(List<Dealer> data) {
        loadDealers(data);
    }

    @Override
    public void onRefreshSuccess(List<Dealer> data) {
        // Fresh data goes down the same path as cached data.
        onCacheSuccess(data);
    }

    @Override
    public void onRefreshFailure(String error) {
        // 2: failure state
        if (!getPresenter().isCacheSuccess()) mMsv.setState(MultiStateLayout.STATE_FAILURE);
    }

    @Override
    public void onRefreshStart() {
        // 1: loading state
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    /**
     * The first load creates the adapter and builds both pages from the list for the current type.
     * Later loads keep the adapter and push the list for the current type into the existing pages.
     */
    private void setupPager(List<Dealer> orderDealers) {
        if (sortAdapter == null) {
            List<Dealer> pageDealers = selectedType == 1 ? orderDealers : dealersComprehensive;
            sortAdapter = new SortPagerAdapter(getChildFragmentManager(), pageDealers);
            mViewPager.setAdapter(sortAdapter);
            mStl.setViewPager(mViewPager);
            // The content or empty state reflects only the list for the current type.
            updateStateView(pageDealers);
        } else {
            refreshPages(selectedType);
        }
    }

    /**
     * Each page gets the same list, in its own order: page 0 as is and page 1 sorted by distance.
     * Because updateStateView runs once per page with that same list, the final state depends only
     * on whether the list is empty.
     */
    private void refreshPages(int type) {
        if (sortAdapter != null) {
            for (int i = 0; i < sortAdapter.getCount(); i++) {
                // Every page is cast to DealerListItemFragment.
                DealerListItemFragment fragment = (DealerListItemFragment) sortAdapter.getPage(i);
                if (type == 1) {
                    refreshPage(fragment, dealers4S, i);
                } else {
                    refreshPage(fragment, dealersComprehensive, i);
                }
            }
        }
    }

    private void refreshPage(DealerListItemFragment fragment, List<Dealer> dealers, int index) {
        if (index == 0) {
            fragment.update(dealers);
        } else if (index == 1) {
            // Sorts by the current longitude and latitude, so the result changes after a location
            // success.
            fragment.update(CarInfo.getSaleAgencyByDistance(dealers, longitude, latitude));
        }
        updateStateView(dealers);
    }

    /**
     * Clears both lists on the calling thread, splits the data on the io scheduler, then refills
     * both lists on the main thread. Type 1 goes
     * to the 4S list and every other type to the comprehensive list. The emitted result is always
     * the 4S list. A null list shows the empty state. An empty list still runs the pipeline and
     * ends in the empty state through updateStateView.
     */
    private void loadDealers(final List<Dealer> data) {
        // Disposing first stops a slower, older split from overwriting the lists after a newer
        // load has started.
        if (loadDisposable != null) loadDisposable.dispose();
        // The lists stay empty while the split runs, so a map opened meanwhile receives an empty
        // list.
        dealers4S.clear();
        dealersComprehensive.clear();

        if (data != null) {
            final List<Dealer> found4S = new ArrayList<>();
            final List<Dealer> foundComprehensive = new ArrayList<>();
            // New result lists are made for each call, so a disposed older run never shares lists
            // with the current one. For example, dealers with types 1, 2 and 3 end up as one 4S
            // dealer and two comprehensive dealers.
            loadDisposable = Observable.create((ObservableOnSubscribe<List<Dealer>>) e -> {
                for (Dealer dealer : data) {
                    if (dealer.getType() == 1) {
                        found4S.add(dealer);
                    } else {
                        foundComprehensive.add(dealer);
                    }
                }
                e.onNext(found4S);
                e.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> post(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            // Clearing again makes the field lists hold exactly this run's split
                            // before the pager reads them.
                            dealers4S.clear();
                            dealersComprehensive.clear();
                            dealers4S.addAll(result);
                            dealersComprehensive.addAll(foundComprehensive);
                            // The 4S list is passed in; setupPager itself picks the comprehensive
                            // list when type 2 is selected.
                            setupPager(dealers4S);
                        }
                    }));
        } else {
            // 3: empty state
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        }
    }

    private void updateStateView(List<Dealer> dealers) {
        // A null list and an empty list both give the empty state.
        if (dealers != null && dealers.size() != 0) {
            // 0: content state
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        } else {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        }
    }

    @Override
    public void onLocationSuccess(AMapLocation amapLocation) {
        // Converts the location SDK's result into a local city record before any coordinates are
        // used.
        LocationUtil.get().queryLocalCityBySdkCity(getContext(), amapLocation, new LocationUtil.OnConvertSCityToLCityListener() {
            @Override
            public void onSuccess(CurrentCity city) {
                currentCity = city;
                hasLocated = true;
                // Coordinates change only when both strings are non-empty; otherwise the previous
                // values stay.
                if (!TextUtils.isEmpty(currentCity.getLatitude()) && !TextUtils.isEmpty(currentCity.getLongitude())) {
                    latitude = Double.parseDouble(currentCity.getLatitude());
                    longitude = Double.parseDouble(currentCity.getLongitude());
                }

                // Before the pager exists, nothing is refreshed; the first setup does not sort by
                // distance, and the stored coordinates are used by later refreshes.
                if (sortAdapter != null) refreshPages(selectedType);
            }

            @Override
            public void onFail(String message) {
                // Both failure paths show the same snackbar and leave hasLocated false, so
                // selecting page 1 again makes a new request.
                showLocateFailure();
            }
        });
    }

    @Override
    public void onLocateFail(int errorCode, String message) {
        showLocateFailure();
    }

    private void showLocateFailure() {
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_location_fail));
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, Dealer item, int position, View view) {
        // The detail screen receives the same label that the title shows for the selected type.
        String type = selectedType == 1 ? getString(com.dorrorel.activity.R.string.text_type_4s) : getString(com.dorrorel.activity.R.string.text_type_compre);
        DealerDetailFragment.open(this, item.getId(), seriesId, type, seriesName);

        // tracker
        FeedTrackUtilKt.trackFeedClick(view, 1, position, item.getId());
    }

    @Override
    public void onSpecialCarClick(Dealer item) {
        // Ignored while a screen opened from here is still open; onResume re-enables it.
        if (isClicking) return;
        isClicking = true;
        WebViewFragment.open(this, item.getHotCar(), getString(com.dorrorel.activity.R.string.text_gogo_shop_title), false);
    }

    @Override
    public void onAskPriceClick(Dealer item) {
        if (isClicking) return;
        isClicking = true;
        AskPriceFragment.open(this, "ser4S",
                seriesId,
                item.getId(),
                seriesName);
    }

    /**
     * Has exactly two pages, since the count is the length of the two-title array: default order
     * and distance.
     */
    class SortPagerAdapter extends NavAdapter {
        private List<Dealer> dealers;
        private String[] titles;

        SortPagerAdapter(FragmentManager fm, List<Dealer> dealers) {
            super(fm);
            this.dealers = dealers;
            titles = new String[]{getString(com.dorrorel.activity.R.string.text_car_sort_default), getString(com.dorrorel.activity.R.string.text_car_sort_distance)};
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is created with the list reference given to the constructor, its own
            // position and the series id.
            return DealerListItemFragment.newInstance(dealers, position, seriesId);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells ViewPager to treat every existing page as removed whenever the adapter reports
            // a data change, so pages are rebuilt instead of reused.
            return POSITION_NONE;
        }
    }

}
