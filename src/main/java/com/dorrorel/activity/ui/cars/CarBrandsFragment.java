/*
 * Shows the car-brand index: a sectioned RecyclerView fed by CarBrandsPresenter, a letter bar for
 * jumping between sections, and entry points into many car search screens. Cached and refreshed
 * data both reach bindAdapter through onCacheSuccess. bindAdapter creates the CarBrandsAdapter
 * once and updates it in place afterwards. It also sets cacheSuccess, so onSupportVisible stops
 * reloading. The adapter reports taps through the on…Clicked methods, and each one logs a tracking
 * event and opens another screen.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.cars.adapter.CarBrandsAdapter;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.CarConditionResultNewFragment;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.MoreConditionFragment;
import com.dorrorel.activity.ui.cars.findcars.discount.DiscountFragment;
import com.dorrorel.activity.ui.cars.findcars.hotcar.CarBrandsHotFragment;
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.NewCarsLaunchHomeFragment;
import com.dorrorel.activity.ui.cars.findcars.topselling.TopSellingFragment;
import com.dorrorel.activity.ui.cars.util.CarConditionUtil;
import com.dorrorel.activity.ui.pub.TitledWebViewFragment;
import com.dorrorel.activity.ui.pub.presenter.CarBrandsPresenter;
import com.dorrorel.activity.ui.user.HistoryIndexFragmentKt;
import com.dorrorel.activity.ui.user.MyFavoriteFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.navigate.BaseUIBottomItemFragment;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CarBrand;
import com.dorrorel.data.entity.CarBrands;
import com.dorrorel.data.entity.CarBrandsSearch;
import com.dorrorel.data.entity.CarBrandsSearchSub;
import com.dorrorel.data.entity.CarBrandsSeries;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.data.entity.CarTopic;
import com.dorrorel.data.entity.FindCarNewEnergyTools;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * getPresenter returns the presenter type named here; this fragment also acts as its own adapter's
 * item-click listener.
 */
@RequiresPresenter(CarBrandsPresenter.class)
public class CarBrandsFragment extends BaseUIBottomItemFragment<CarBrandsFragment, CarBrandsPresenter>
        implements CarBrandsAdapter.OnItemClickListener, Cache<CarBrands>, Refresh<CarBrands>, DoubleClickListener {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.bar)
    FancyIndexer mLetter;

    /**
     * Set once any data has been bound. While it is false, every time the fragment becomes visible
     * it asks the presenter to load again.
     */
    private boolean cacheSuccess = false;

    public static Fragment newInstance() {
        return new CarBrandsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews reads mRv and mLetter, so it runs only after the layout has been set.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_brands, inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (conditionUtil != null) {
            // Clears the condition selections held by the shared CarConditionUtil instance each
            // time this screen resumes.
            conditionUtil.clearAllData();
        }

        // The count is requested only when the adapter has items, because setCarContrastCount
        // writes into the adapter without a null check.
        if (adapter != null && adapter.getCount() > 0) {
            getPresenter().getContrastCount();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        if (getToolBar() != null) {
            // The toolbar is installed as the action bar only when getToolBar returns one.
            replaceActionBar(getToolBar());
        }

        if (!cacheSuccess) {
            // load(false) repeats on every visibility change until some data binds and
            // cacheSuccess turns true.
            getPresenter().load(false);
        }
    }

    /**
     * Handles both cached data and, through onRefreshSuccess, fresh data: it binds the data, shows
     * content and marks cacheSuccess.
     */
    @Override
    public void onCacheSuccess(CarBrands data) {
        bindAdapter(data);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        cacheSuccess = true;

        // Only a FindCarIndexFragment parent is told about the robot; missing robot info hides it
        // and passes an empty link.
        if (getParentFragment() instanceof FindCarIndexFragment) {
            ((FindCarIndexFragment) getParentFragment()).showRobot(data.getRobotInfo() != null
                    && data.getRobotInfo().showRobot(), data.getRobotInfo() == null ? "" : data.getRobotInfo().getLink());
        }
    }

    @Override
    public void onRefreshSuccess(CarBrands data) {
        ExposureTools.getInstance().setRefresh();
        onCacheSuccess(data);
        // The adapter exists at this point because onCacheSuccess has just bound the data.
        getPresenter().getContrastCount();
    }

    @Override
    public void onRefreshFailure(String msg) {
        // When cached content is already showing, a failed refresh is silent and the content
        // stays; otherwise the failure page and a snackbar appear.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, msg);
        }
    }

    @Override
    public void onRefreshStart() {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object data) {
        // When click() returns false, the tap is ignored.
        if (!click()) return;

        if (data instanceof CarBrand) {
            TrackUtilKt.appClickTrack("brand", view, getClass());
            CarBrand brand = (CarBrand) data;
            // A brand opens its sub-brand page tagged with a source label; a topic only shows its
            // text in a snackbar; other item types do nothing.
            CarSubBrandsFragment.open(this, brand.getId(), brand.getName(), "品牌大全");
        } else if (data instanceof CarTopic) {
            UIUtils.showSuccessSnackBar(mCl, data.toString());
        }
    }

    @Override
    public void onHotSaleClicked(View view) {
        click(view);
        TrackUtilKt.trackAppClick("FindCar_HotList");
        TopSellingFragment.Companion.open(this);
    }

    @Override
    public void onSecondHandCarClicked(View view, FindCarNewEnergyTools item) {
        click(view);
        CityMemory memory = new CityMemory();
        TrackUtilKt.trackAppClick("carFind_usedcar");
        // Builds the URL as the item link + "/s" + province id + "c" + city id + "?fromType=app";
        // for example, province 11 and city 1101 give link/s11c1101?fromType=app.
        TitledWebViewFragment.open(this,
                item.getWebLink() + "/s" + memory.getProvinceId() + "c" + memory.getCityId() + "?fromType=app"
                , item.getName());
    }

    @Override
    public void onNewCarClicked(View view) {
        click(view);
        TrackUtilKt.trackAppClick("FindCar_NewCar");
        NewCarsLaunchHomeFragment.Companion.open(this);
    }

    @Override
    public void onCutPriceClicked(View view) {
        click(view);
        TrackUtilKt.trackAppClick("FindCar_DiscountInfor");
        DiscountFragment.open(this);
    }

    @Override
    public void onContrastClicked(View view) {
        click(view);
        TrackUtilKt.trackAppClick("FindCar_carCompare");
        ContrastFragment.open(this);
    }

    @Override
    public void onFavoriteClicked(View view) {
        // The runnable checks the login again when it runs, so the favorites page opens only for a
        // logged-in user. It runs at once when checkOrLogin succeeds and is posted for later
        // otherwise.
        UIRunnableImpl runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (LoginUtil.getInstance().checkLogin()) {
                    TrackUtilKt.trackAppClick("FindCar_MyFavourite");
                    MyFavoriteFragment.open(CarBrandsFragment.this, 2);
                }
            }
        };
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Override
    public void onHistoryClicked(View view) {
        TrackUtilKt.trackAppClick("FindCar_history");
        HistoryIndexFragmentKt.historyOpen(this, true);
    }

    @Override
    public void onSearchClick(View view, CarBrandsSearch item) {
        // Opens the condition result page with request code 10001 and the conditions built from
        // the tapped search entry.
        CarConditionResultNewFragment.openForResult(this, 10001, 1, null, buildConditions(item));
    }


    /**
     * Turns one search entry into result-page conditions and logs it. Most ids give one condition
     * from the entry itself, while ids 0 and 7 give one condition per sub condition. For example,
     * id 3 gives [3], and id 7 with subs 不限, A, B gives [A, B]. An id 0 or 7 entry without subs
     * gives an empty list.
     */
    private List<CarCondition> buildConditions(CarBrandsSearch data) {

        TrackUtilKt.trackAppClickWithContent("FindCar_Condition", data.getName());
        List<CarCondition> conditions = new ArrayList<>();
        if (data.getId() != 0 && data.getId() != 7) {
            CarCondition rConditions = new CarCondition();
            // The long id is narrowed to int, so ids outside the int range wrap around.
            rConditions.setId((int) data.getId());
            rConditions.setValue(data.getName());
            rConditions.setAttribute(data.getAttribute());
            conditions.add(rConditions);
        } else {
            // ids 0 and 7 carry their choices as sub conditions; "不限" entries are skipped
            if (data.getSubConditions() != null && !data.getSubConditions().isEmpty()) {
                for (int i = 0; i < data.getSubConditions().size(); i++) {
                    if (!"不限".equals(data.getSubConditions().get(i).getName())) {
                        CarBrandsSearchSub temp = data.getSubConditions().get(i);
                        CarCondition rConditions = new CarCondition();
                        rConditions.setId((int) temp.getId());
                        rConditions.setValue(temp.getName());
                        rConditions.setAttribute(temp.getAttribute());
                        conditions.add(rConditions);
                    }
                }
            }
        }
        return conditions;
    }

    @Override
    public void onBrandClicked(View view, int position, CarBrand item) {
        // Tracking reports a 1-based position, so the first brand is sent as "1".
        TrackUtilKt.trackAppClickWithContentName("FindCar_hotBrand", position + 1 + "", item.getName());
        CarSubBrandsFragment.open(CarBrandsFragment.this, item.getId(), item.getName());
    }

    @Override
    public void onSeriesClicked(View view, int position, CarBrandsSeries item) {
        TrackUtilKt.trackAppClickWithContentName("FindCar_hotCar", position + 1 + "", item.getSeriesName());
        String seriesId = item.getSeriesId();
        // Long.parseLong throws NumberFormatException when the series id is null or not numeric.
        ImagePathsKt.toCarSeriesInfo(getContext(), Long.parseLong(seriesId), item.getSeriesName());
    }

    @Override
    public void onConditionClicked(View view) {
        TrackUtilKt.trackAppClick("FindCar_More");
        // Request code 11001 tells this result apart from the 10001 used by the search entries.
        MoreConditionFragment.openForResult(CarBrandsFragment.this, 11001, 1, null);
    }

    @Override
    public void onMoreHotCarClicked() {
        TrackUtilKt.trackAppClick("HotCar");
        CarBrandsHotFragment.open(this, 0);
    }

    /**
     * Bound to the failure layout; a tap repeats the same load that runs on first show.
     */
    @OnClick(R.id.layout_failure)
    void refresh() {
        getPresenter().load(false);
    }

    public void setCarContrastCount(long count) {
        adapter.updateCarContrast(count);
    }

    private void initViews() {
        allowBack(false);

        // The superslim LayoutManager lays out the sectioned list with its headers.
        mRv.setLayoutManager(new LayoutManager(getContext()));
        conditionUtil = CarConditionUtil.getInstance();

        getResources().getIntArray(com.dorrorel.activity.R.array.texts_car_condition_car_suv_code);
        getResources().getStringArray(com.dorrorel.activity.R.array.texts_car_condition_car_suv_values);

        // Scrolls to the first section header whose text equals the touched letter. Null headers
        // are skipped. A letter with no matching section, or a list with no data yet, leaves the
        // scroll position unchanged.
        mLetter.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                if (adapter == null || adapter.getHeaders() == null || adapter.getHeaders().isEmpty()) {
                    return;
                }
                List<SectionHeader> headers = adapter.getHeaders();
                for (int i = 0; i < headers.size(); i++) {
                    SectionHeader sectionHeader = headers.get(i);
                    if (sectionHeader == null) continue;
                    if (sectionHeader.text().equals(s)) {
                        mRv.scrollToPosition(sectionHeader.getSectionPosition());
                        return;
                    }
                }
            }
        });
    }

    private void bindAdapter(CarBrands carBrands) {
        // The adapter and its listener are created only once; later data goes through update
        // instead of a new adapter.
        if (adapter == null) {
            adapter = new CarBrandsAdapter(carBrands);
            mRv.setAdapter(adapter);
            adapter.setOnItemClick(this);
        } else {
            adapter.update(carBrands);
        }
    }

    /**
     * Null until the first bindAdapter call, so callers check it before use.
     */
    private CarBrandsAdapter adapter;
    private CarConditionUtil conditionUtil;

    @Override
    public void onUIBottomClick(int currentPosition) {
        // A tap on the bottom tab scrolls to the top without checking for data.
        mRv.scrollToPosition(0);
    }

    @Override
    public void onDoubleClick() {
        // A double tap scrolls to the top only when the list and its data exist.
        if (mRv != null && adapter != null && adapter.getCount() > 0) {
            mRv.scrollToPosition(0);
        }
    }
}
