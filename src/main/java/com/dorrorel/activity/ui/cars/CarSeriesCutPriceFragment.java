/*
 * Shows the price-cut offers for one car series in the user's city, with a switch between a
 * default order and a price order in either direction. open() packs the series id and title into
 * arguments that onCreate reads back. initViews looks up the current city through CityMemory and
 * starts the first presenter load. Results come back through the Cache and Refresh callbacks into
 * showList, which builds or refills the adapter and sets the MultiStateView. The sort taps, a city
 * change seen in onResume and pull-to-refresh all call the presenter's load with the current
 * sortType, city id and seriesId. Row actions open ask-price, phone, calculator or detail screens.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.presenter.CarSeriesCutPriceAdapter;
import com.dorrorel.activity.ui.cars.presenter.CarSeriesCutPricePresenter;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.ExposeUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.geo.GeoProvinceFragment;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.CarSeriesCutPrice;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CarSeriesCutPricePresenter.class)
@NBSInstrumented
public class CarSeriesCutPriceFragment extends BaseFragment<CarSeriesCutPricePresenter>
        implements Cache<List<CarSeriesCutPrice>>, Refresh<List<CarSeriesCutPrice>>, CarSeriesCutPriceAdapter.ClickListener, PhoneUtil.OnCallPhoneClickListener {

    @BindView(R.id.multi_state_view)
    MultiStateView mMsv;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.activity.R.id.text_decline)
    TextView mTvDecline;
    @BindView(com.dorrorel.activity.R.id.rl_price)
    RelativeLayout mRlPrice;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(com.dorrorel.activity.R.id.iv_up)
    ImageView mIvUp;
    @BindView(com.dorrorel.activity.R.id.iv_down)
    ImageView mIvDown;

    /**
     * Sort code sent with every load. 1 is the default order, and mTvDecline starts selected to
     * match it. 2 and 3 are the price order, shown with the up or the down icon.
     */
    private int sortType = 1;
    /**
     * Direction the next tap on the price header will use, not the one on screen. It flips after
     * each tap and is reset to true when the default sort is chosen, so the first price tap after
     * that always gives sortType 2.
     */
    private boolean priceAscending = true;
    /**
     * The province, city and name below come from CityMemory callbacks. onResume compares the ids
     * against the current city, and cityName becomes the city menu item's title.
     */
    private long provinceId;
    private long cityId;
    private String cityName;
    private CityMemory cityMemory;
    private String title;
    private long seriesId;
    private CarSeriesCutPriceAdapter adapter;
    /**
     * Row whose phone dialog was opened last, kept so onConfirmPhoneClick can report the call for
     * it.
     */
    private CarSeriesCutPrice selectedPrice;

    /**
     * The "key_id" and "key_name" keys must match the ones onCreate reads.
     */
    public static void open(ContextHelper context, long seriesId, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_id", seriesId);
        bundle.putString("key_name", title);
        FragmentContainerActivity.open(context, CarSeriesCutPriceFragment.class.getName(), bundle, 1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        setHasOptionsMenu(true);
        // Without arguments, title stays null and seriesId stays 0, and that 0 is still sent with
        // every load.
        if (getArguments() != null) {
            title = getArguments().getString("key_name");
            seriesId = getArguments().getLong("key_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews uses the bound view fields, so it runs only after the layout has been inflated
        // here.
        View root = setContentView(com.dorrorel.activity.R.layout.fragment_car_series_cut_price, inflater, container);
        initViews();
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_car, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls onOptionsItemSelectedExit, so each enter call is paired with an
        // exit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (item.getItemId() == com.dorrorel.activity.R.id.menu_car_city) {
            openCitySelector();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // invalidateOptionsMenu in the city callbacks leads back here, which puts the new city
        // name on the menu item. Before any city is known, cityName is null.
        menu.findItem(com.dorrorel.activity.R.id.menu_car_city).setTitle(this.cityName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // cityMemory is created in initViews, which runs from onCreateView before onResume, so it
        // is already set here.
        cityMemory.isChange(new CityMemory.Listener() {
            @Override
            public void onChange(boolean changed, final CurrentCity currentCity) {
                // Reloads only when CityMemory reports a change and the province or city id really
                // differs, so coming back with the same city keeps the current list.
                if (changed && (provinceId != currentCity.getProvinceId() || cityId != currentCity.getCityId())) {
                    cityName = currentCity.getName();
                    provinceId = currentCity.getProvinceId();
                    cityId = currentCity.getCityId();
                    getActivity().invalidateOptionsMenu();
                    // Clearing the cache flag and the adapter makes showList build a new adapter.
                    // It also lets a failed refresh for the new city show the failure view instead
                    // of leaving the old city's rows.
                    getPresenter().setCacheSuccess(false);
                    mRv.setAdapter(null);
                    adapter = null;
                    reloadData();
                }
            }
        });
    }

    @OnClick(R.id.layout_failure)
    public void onReload(View view) {
        // Retry just starts a pull refresh, whose listener calls load(false, ...) with the current
        // sort and city.
        mRefreshLayout.autoRefresh();
    }

    @OnClick(com.dorrorel.activity.R.id.text_decline)
    public void sortDecline(View visibility) {
        // A tap on the default sort while it is already active is ignored. The price header has no
        // such guard, because each tap there reverses the direction.
        if (sortType == 1) return;
        priceAscending = true;
        showDeclineSort();
        sortType = 1;
        reloadData();
    }

    @OnClick(com.dorrorel.activity.R.id.rl_price)
    public void sortPrice(View visibility) {
        // Example: tapping the price header from the default sort with priceAscending true gives
        // sortType 2 and a blue up icon, and priceAscending becomes false. A second tap gives
        // sortType 3 and a blue down icon, and priceAscending becomes true again.
        if (priceAscending) {
            sortType = 2;
        } else {
            sortType = 3;
        }
        showPriceSort(priceAscending);
        priceAscending = !priceAscending;
        reloadData();
    }

    @Override
    public void onCacheSuccess(List<CarSeriesCutPrice> result) {
        showList(result);
    }

    @Override
    public void onRefreshSuccess(List<CarSeriesCutPrice> result) {
        // Fresh results reuse the cache path, so cached and refreshed lists are shown the same
        // way.
        mRefreshLayout.stopRefresh();
        onCacheSuccess(result);
    }

    @Override
    public void onRefreshFailure(String message) {
        mRefreshLayout.stopRefresh();
        // With a cached list already shown, a failed refresh keeps it on screen and reports only
        // through the snackbar. Without one, the failure view is shown.
        if (!getPresenter().isCacheSuccess()) mMsv.setState(MultiStateView.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onRefreshStart() {
        // The view state is switched to content only when nothing from the cache has been shown.
        // Otherwise the state is left as it is.
        if (!getPresenter().isCacheSuccess()) mMsv.setState(MultiStateView.STATE_CONTENT);
    }

    @Override
    public void askPrice(CarSeriesCutPrice object, View visibility) {
        click(visibility);
        AppUtil.clickEvent("7xundijia", "降价列表");
        // The year and series name are joined with no separator and the car name follows a space.
        // For year "2020", series "S" and car "C", the title is "2020S C".
        String title = object.getCarYear() + object.getSeriesName() + " " + object.getCarName();
        AskPriceFragment.open(this, "sersale", object.getSeriesId(), object.getCarId(), object.getDealerId(), title);
    }

    @Override
    public void dialPhone(View visibility, CarSeriesCutPrice object) {
        // Stored before the dialog opens because this fragment is the dialog's confirm listener
        // and needs to know which row was called.
        selectedPrice = object;
        PhoneUtil.showPhoneDialog(getActivity(), object.getExt(), object.getTelephone(), "7dianhua", "降价列表", this);
    }

    @Override
    public void calculator(View visibility, CarSeriesCutPrice object) {
        // A null result from ClickUtilsKt.click ends the handler before the calculator opens.
        if (ClickUtilsKt.click(visibility) == null) return;
        // The price text is turned into a number by NumberUtils before it is passed to the
        // calculator as a double.
        double price = NumberUtils.extractDigitsFromString(object.getPrice());
        String title = object.getCarYear() + object.getSeriesName() + " " + object.getCarName();
        if (null != object.getDisplacement() && object.getDisplacement().contains("T") && !object.getDisplacement().contains("-")) {
            object.getDisplacement();
        }

        CalculatorFragmentNew.Companion.open(this, object.getCarId(), price, title);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View visibility, int position, CarSeriesCutPrice object) {
        // The detail screen opens only when click() returns true.
        if (click())
            CutPriceDetailFragment.open(this, object.getDealerId(), object.getCarId());
    }

    /**
     * The first result creates the adapter and sets this fragment as its click listener. Later
     * results replace the rows and scroll to the top, so a new sort or city starts at the first
     * row.
     */
    private void showList(List<CarSeriesCutPrice> priceList) {
        if (adapter == null) {
            adapter = new CarSeriesCutPriceAdapter(priceList);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(priceList);
            scrollToTop();
        }
        updateStateView();
    }

    private void updateStateView() {
        // A missing adapter and an empty list both show the empty state.
        if (adapter == null || adapter.getCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    private void reloadData() {
        // This sends load(true, ...), while pull-to-refresh sends load(false, ...). Both use
        // cityMemory's city id and the current sortType.
        getPresenter().load(true, sortType, cityMemory.getCityId(), seriesId);
        mRefreshLayout.autoRefresh();
    }

    private void openCitySelector() {
        GeoProvinceFragment.openAsSlideForUpdateCity(this);
    }

    private void scrollToTop() {
        // Guards against the view being gone, since unbind sets mRv to null.
        if (mRv != null) {
            ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);
        }
    }

    private void initViews() {
        setTitle(title);
        replaceActionBar(getToolBar());
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        // Matches the initial sortType of 1.
        mTvDecline.setSelected(true);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty and failure views are registered with the refresh layout as well as the list.
        mRefreshLayout.registerViewForScroll(mMsv.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMsv.getFailureView());
        cityMemory = new CityMemory();
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                // With no city, the fields and menu title stay unchanged and the first load is
                // sent with city id 0.
                if (currentCity != null) {
                    cityName = currentCity.getName();
                    provinceId = currentCity.getProvinceId();
                    cityId = currentCity.getCityId();
                    getActivity().invalidateOptionsMenu();
                }

                // The first load takes the city id from this callback. Later loads read
                // cityMemory.getCityId().
                getPresenter().load(true, sortType, currentCity != null ? currentCity.getCityId() : 0L, seriesId);
                mRefreshLayout.autoRefresh();
            }
        });
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh keeps whatever sort is currently selected.
                getPresenter().load(false, sortType, cityMemory.getCityId(), seriesId);
            }
        });
    }

    private void showDeclineSort() {
        mTvDecline.setSelected(true);
        mTvPrice.setSelected(false);
        // The default sort shows both arrows in plain black.
        mIvUp.setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_black_arrow_up, com.dorrorel.activity.R.drawable.ic_black_arrow_up));
        mIvDown.setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_black_arrow_down, com.dorrorel.activity.R.drawable.ic_black_arrow_down));
    }

    private void showPriceSort(boolean isAscending) {
        mTvDecline.setSelected(false);
        mTvPrice.setSelected(true);
        // Ascending turns the up icon blue and keeps the down arrow black. Descending does the
        // opposite.
        if (isAscending) {
            mIvUp.setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_up_blue_triangle, com.dorrorel.activity.R.drawable.ic_up_blue_triangle));
            mIvDown.setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_black_arrow_down, com.dorrorel.activity.R.drawable.ic_black_arrow_down));
        } else {
            mIvUp.setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_black_arrow_up, com.dorrorel.activity.R.drawable.ic_black_arrow_up));
            mIvDown.setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_down_blue_triangle, com.dorrorel.activity.R.drawable.ic_down_blue_triangle));
        }
    }

    @Override
    public void onConfirmPhoneClick() {
        // Nothing is reported when no row's phone dialog was opened first.
        if (selectedPrice != null)
            ExposeUtil.collectCallPhone(selectedPrice.getTelephone(), selectedPrice.getDealerId(), seriesId, selectedPrice.getCarId());
    }
}
