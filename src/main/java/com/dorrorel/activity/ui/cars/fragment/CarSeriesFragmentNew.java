/*
 * Shows one car series. Once the view exists it asks CityMemory for the current city, then passes
 * that city's id to the presenter's init and cache load. Results come back through the interactor
 * callbacks: onRefreshStart, onCacheSuccess, onRefreshSuccess and onRefreshFailure fill the header
 * and build the channel pager once. Every onResume reloads the compare list from the local
 * database. That list is shared by reference with the channel adapter and changed in place when
 * rows add or remove cars, so the badge and the pages stay in step. Clicks in the car list come in
 * through the CarListListener methods, which open detail, ask-price, calculator or other series
 * pages.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.CalculatorFragmentNew;
import com.dorrorel.activity.ui.cars.CarSeriesActivity;
import com.dorrorel.activity.ui.cars.ContrastFragment;
import com.dorrorel.activity.ui.cars.Interactor.CarSeriesInteractor;
import com.dorrorel.activity.ui.cars.adapter.CarSeriesChannelAdapter;
import com.dorrorel.activity.ui.cars.presenter.CarSeriesPresenterNew;
import com.dorrorel.activity.ui.cars.util.CarContrastUtil;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.CarSeriesInfo;
import com.dorrorel.data.entity.Energy;
import com.dorrorel.data.entity.SecondHandCar;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * A car series page: its picture, name and guide price, its channels (cars, costs, news, forum, sales, dealers …) as
 * pages, the ask-price button, the favourite switch and the count of cars picked for comparison. The route
 * "/app/image/cars_series_info" and {@link #open} start it with the series id and name ("id", "name"), optionally
 * the channel to show first ("type").
 */
@RequiresPresenter(CarSeriesPresenterNew.class)
public class CarSeriesFragmentNew extends BaseFragment<CarSeriesPresenterNew>
        implements CarSeriesInteractor, CarSeriesCarsFragment.CarListListener {

    /**
     * These are the argument keys read in onCreate and onViewCreated. open writes only KEY_ID and
     * KEY_NAME, so a caller that wants a first channel must put KEY_TYPE itself.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";

    /**
     * This id comes from the arguments and is narrowed to int for every presenter and adapter
     * call.
     */
    private long seriesId;
    /**
     * This is the channel type to select first. It is 0 when the argument is absent, and 0 means
     * the pager stays on its first page.
     */
    private int firstType;
    /**
     * This changes only in addOrRemoveFavoriteSuccess. It starts false, so the first tap asks to
     * add the favourite.
     */
    private boolean favorite;
    /**
     * This stays null until a cache or network result is shown. The state checks use it to tell
     * whether content is on screen, so a later refresh or failure leaves shown content in place.
     */
    private CarSeriesInfo seriesInfo;
    private CarSeriesChannelAdapter channelAdapter;
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never replaced.
     */
    private final List<CarContrast> contrastList = new ArrayList<>();
    private final CityMemory cityMemory = new CityMemory();
    /**
     * CityMemory sets this in its callback. Until then it is null, which blocks asking for a price
     * and makes cityId() return 0.
     */
    private CurrentCity city;
    private DaoSession daoSession;

    /**
     * This pushes the page in CarSeriesActivity with a horizontal animation. Clicks on recommended
     * and related series reuse it, so one series page opens another on top of itself.
     */
    public static void open(ContextHelper helper, long seriesId, String seriesName) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, seriesId);
        bundle.putString(KEY_NAME, seriesName);
        CarSeriesActivity.open(helper, CarSeriesFragmentNew.class.getName(), bundle, ActivityAnim.HORIZONTAL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            seriesId = args.getLong(KEY_ID);
            firstType = args.getInt(KEY_TYPE, 0);
        }
        // The session is made in onCreate so that loadContrast in onResume always has one.
        SQLiteDatabase database = AppSQLiteOpenHelper.getHelper(getContext()).getWritableDatabase();
        daoSession = new DaoMaster(database).newSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_car_series_new, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        if (getArguments() != null) setTitle(getArguments().getString(KEY_NAME));
        view.findViewById(R.id.btn_ask_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asking for a price needs the loaded series and a city with both a province and a
                // city id; otherwise the tap does nothing.
                if (seriesInfo != null && city != null && city.getProvinceId() != null && city.getCityId() != null) {
                    AskPriceFragment.open(CarSeriesFragmentNew.this, "serdetail", seriesId, seriesInfo.getName(),
                            city.getProvinceId(), city.getCityId(), city.getName(), seriesInfo.getName());
                }
            }
        });
        view.findViewById(R.id.tv_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request asks for the opposite of the current state. The favorite field and
                // the label change only when the success callback arrives, so a failed call leaves
                // them as they were.
                if (LoginUtil.getInstance().checkLogin()) {
                    getPresenter().addOrRemoveFavorite((int) seriesId, !favorite);
                }
            }
        });
        view.findViewById(R.id.fl_contrast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContrastFragment.open(CarSeriesFragmentNew.this);
            }
        });
        final MultiStateLayout msv = view.findViewById(R.id.msv);
        // Retry calls load(), which reads the city id at tap time. If the city is still unknown,
        // that id is 0.
        msv.getFailureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // Nothing is requested until the city is known, so both init and the first cache load
        // carry the user's city id.
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                city = currentCity;
                int cityId = cityId();
                getPresenter().init((int) seriesId, cityId);
                getPresenter().loadCache((int) seriesId, cityId);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so cars changed on the comparison page show up in the badge
        // and list when returning here.
        getPresenter().loadContrast(daoSession, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The city lookup belongs to this view, so it is disposed with the view, not with the
        // fragment.
        cityMemory.dispose();
    }

    private int cityId() {
        // This returns 0 when there is no city yet or the city has no id. For example, a retry
        // tapped before CityMemory answers loads with 0.
        return city == null || city.getCityId() == null ? 0 : city.getCityId().intValue();
    }

    private void load() {
        getPresenter().load((int) seriesId, cityId());
    }

    @Override
    public void onRefreshStart() {
        // The loading state shows only while nothing has been shown; a refresh over existing
        // content keeps that content visible.
        if (seriesInfo == null) ((MultiStateLayout) requireView().findViewById(R.id.msv)).setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onCacheSuccess(CarSeriesInfo data) {
        // A cached result only fills an empty page. If the network result was shown first, the
        // cache that follows is ignored.
        if (seriesInfo == null) show(data);
    }

    @Override
    public void onRefreshSuccess(CarSeriesInfo data) {
        show(data);
    }

    @Override
    public void onRefreshFailure(String errorMsg) {
        // The failure view replaces the page only when nothing is shown. The snackbar shows the
        // message in every case.
        if (seriesInfo == null) ((MultiStateLayout) requireView().findViewById(R.id.msv)).setState(MultiStateLayout.STATE_FAILURE);
        UIUtils.showFailSnackBar((CoordinatorLayout) requireView().findViewById(R.id.cl), errorMsg);
    }

    private void show(CarSeriesInfo data) {
        seriesInfo = data;
        View root = requireView();
        ((MultiStateLayout) root.findViewById(R.id.msv)).setState(MultiStateLayout.STATE_CONTENT);
        // The title set from the argument name is replaced by the name the server returned.
        setTitle(data.getName());
        ((SimpleDraweeView) root.findViewById(R.id.sdv_image)).setImageURI(data.getImageUrl());
        ((TextView) root.findViewById(R.id.tv_name)).setText(data.getName());
        ((TextView) root.findViewById(R.id.tv_guide_price)).setText(getString(R.string.text_series_guide_price, data.getGuidePrice()));
        // The pager and tabs are built from the first result shown. Later results only update the
        // adapter, so the channel set and the first-channel choice are fixed then.
        if (channelAdapter == null) {
            ViewPager vp = root.findViewById(R.id.vp);
            channelAdapter = new CarSeriesChannelAdapter(getChildFragmentManager(), (int) seriesId, data, city, this, contrastList);
            vp.setAdapter(channelAdapter);
            ((SmartTabLayout) root.findViewById(R.id.stl)).setViewPager(vp);
            List<Energy> channels = channelAdapter.getChannels();
            // Every channel is checked and each match moves the pager, so the last match wins. For
            // example, channel types [1, 3, 5] with firstType 3 select page 1.
            for (int i = 0; channels != null && i < channels.size(); i++) {
                if (firstType != 0 && channels.get(i).getType() == firstType) vp.setCurrentItem(i, false);
            }
        } else {
            channelAdapter.update(data);
        }
    }

    @Override
    public void onContrastListLoaded(List<? extends CarContrast> data) {
        // The list is refilled in place, not replaced, because the adapter was given this same
        // list object.
        contrastList.clear();
        contrastList.addAll(data);
        if (channelAdapter != null) channelAdapter.updateContrastList(contrastList);
        updateContrastCount();
    }

    private void updateContrastCount() {
        TextView count = requireView().findViewById(R.id.tv_contrast_count);
        int size = contrastList.size();
        count.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        // The badge is INVISIBLE at 0, so it keeps its space. From 1 to 99 it shows the number,
        // and above 99 it shows the limit text instead of, say, 120.
        if (size > 99) {
            count.setText(R.string.text_ninety_nine_limit);
        } else {
            count.setText(String.valueOf(size));
        }
    }

    @Override
    public void addOrRemoveFavoriteSuccess(String message, boolean add) {
        // Once the series is a favourite, the label offers to cancel.
        favorite = add;
        ((TextView) requireView().findViewById(R.id.tv_favorite)).setText(add ? R.string.text_collection_cancel_label : R.string.text_collection_label);
        UIUtils.showSuccessSnackBar((CoordinatorLayout) requireView().findViewById(R.id.cl), message);
    }

    @Override
    public void addOrRemoveFavoriteFailure(String message) {
        UIUtils.showFailSnackBar((CoordinatorLayout) requireView().findViewById(R.id.cl), message);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        // Only InnerCar items open car detail, and only when click() returns true.
        if (click() && item instanceof CarSeriesInfo.InnerCar) {
            CarInfoFragment.open(this, ((CarSeriesInfo.InnerCar) item).getId(), "车系");
        }
    }

    @Override
    public void onRecommendCarSeriesClicked(View view, int position, CarSeries item) {
        // A recommended series opens a new page of this same kind.
        open(this, item.getId(), item.getName());
    }

    @Override
    public void onCarSeriesClicked(SmartRecyclerAdapter adapter, View view, CarSeries carSeries) {
        open(this, carSeries.getId(), carSeries.getName());
    }

    @Override
    public void onAskPriceClicked(SmartRecyclerAdapter adapter, CarSeriesInfo.InnerCar car, View view) {
        // A null car is ignored. The ask-price form, like the header button, needs a city with
        // province and city ids.
        if (car == null) return;
        // Used cars with a link open that page instead of the ask-price form.
        if (car.getIsUsedCar() && !TextUtils.isEmpty(car.getUsedCarUrl())) {
            WebViewFragment.open(this, car.getUsedCarUrl());
        } else if (city != null && city.getProvinceId() != null && city.getCityId() != null) {
            AskPriceFragment.open(this, "serdetail_carlist", car.getSeriesId(), car.getId(), car.getFullDisplayName(),
                    city.getProvinceId(), city.getCityId(), city.getName(), car.getSeriesName());
        }
    }

    @Override
    public void onSencondHandCarClicked(View view, int position, SecondHandCar car) {
    }

    @Override
    public void onAddContrastClicked(SmartRecyclerAdapter adapter, CarSeriesInfo.InnerCar car, boolean addContrast, View view) {
        // The database row and the shared list change together. Only the badge is refreshed here,
        // because the adapter already holds the same list.
        if (addContrast) {
            contrastList.add(CarContrastUtil.Companion.insert(daoSession, car.getId(), car.getSeriesId(), car.getYear(),
                    car.getSeriesName(), car.getName(), car.getImageUrl(), car.getPrice(), car.getSaleType(),
                    System.currentTimeMillis(), true));
        } else {
            contrastList.remove(CarContrastUtil.Companion.delete(daoSession, car));
        }
        updateContrastCount();
    }

    @Override
    public void onCalculatorClicked(SmartRecyclerAdapter adapter, CarSeriesInfo.InnerCar car) {
        // The calculator opens for this one car id.
        CalculatorFragmentNew.Companion.open(this, car.getId());
    }

    @Override
    public void onCarAdClicked(SmartRecyclerAdapter adapter, View v, BaseFeedEntity item) {
        // Ad items open through the feed detail helper, which needs the hosting activity to be a
        // ContextHelper; otherwise the tap is ignored.
        if (item != null && getActivity() instanceof ContextHelper) {
            FeedExtensionKt.toFeedDetail((ContextHelper) getActivity(), item);
        }
    }
}
