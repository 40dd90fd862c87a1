/*
 * Shows one car series: a header with image, price and favorite state, a pager of model-list tabs,
 * and buttons that open related screens. After the current city is known, the presenter loads the
 * series, and cached or fresh data reaches onCacheSuccess or onRefreshSuccess, which both go
 * through applySeriesInfo to bind the header and rebuild the tabs. A comparison list read from the
 * local database is shared with every tab page and kept in step when cars are added or removed,
 * here or through event-bus results. Most navigation handlers set the busy flag so a second tap is
 * ignored until onResume clears it. Favorite and share actions go through the FurtherActionView
 * and report back through the listener methods.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.library.riv.RatioImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.CalculatorFragmentNew;
import com.dorrorel.activity.ui.cars.CarMaintainceHomeFragment;
import com.dorrorel.activity.ui.cars.CarNewsFragment;
import com.dorrorel.activity.ui.cars.CarPublicPraiseFragement;
import com.dorrorel.activity.ui.cars.CarSeriesActivity;
import com.dorrorel.activity.ui.cars.CarSeriesCutPriceFragment;
import com.dorrorel.activity.ui.cars.CarSeriesVideoFragment;
import com.dorrorel.activity.ui.cars.CompareResultFragment;
import com.dorrorel.activity.ui.cars.ContrastFragment;
import com.dorrorel.activity.ui.cars.DealerListFragment;
import com.dorrorel.activity.ui.cars.adapter.CarAddOtherInfoListener;
import com.dorrorel.activity.ui.cars.presenter.CarSeriesPresenter;
import com.dorrorel.activity.ui.cars.util.CarContrastUtil;
import com.dorrorel.activity.ui.cars.util.CarFavoriteResult;
import com.dorrorel.activity.ui.cars.util.HistoryUtil;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.ui.pub.CarBrandsSlideFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.CarsPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.share.EmptyShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.CarSeriesInfo;
import com.dorrorel.data.entity.LoanItem;
import com.dorrorel.data.entity.SecondHandCar;
import com.dorrorel.data.entity.ShareInfo;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.CompatCoordinatorLayout;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CarSeriesPresenter.class)
public class CarSeriesFragment extends BaseFragment<CarSeriesPresenter> implements CarAddOtherInfoListener, CarSeriesCarsFragment.CarListListener,
        FurtherFavoriteListener, FurtherShareActionListener, Cache<CarSeriesInfo>, Refresh<CarSeriesInfo> {

    /**
     * Argument key for the series id read in onCreate and getTrackProperties.
     */
    public final static String KEY_ID = "id";

    public final static String KEY_NAME = "name";

    /**
     * Argument key for an optional gift link; a non-empty value makes initView show the gift
     * dialog, whose positive button opens this link.
     */
    public final static String KEY_GIFT = "gift";

    public final static String KEY_TYPE = "type";

    @BindView(R.id.view_space)
    View mViewSpace;

    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    @BindView(R.id.vp)
    NoneSwipeViewPager mVp;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;

    @BindView(R.id.collapsing_layout)
    RelativeLayout mCollapsingLayout;

    @BindView(R.id.fake_tool_bar)
    Toolbar mFakeToolBar;

    @BindView(R.id.fake_view)
    View mFakeView;

    @BindView(R.id.tv_car_series_name)
    TextView mTvCarSeriesName;

    @BindView(R.id.tv_forums)
    TextView mTvForums;

    @BindView(R.id.tv_level_and_displacement)
    TextView mTvLevelAndDisplacement;

    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;

    @BindView(R.id.tv_image_count)
    TextView mTvImageCount;

    @BindView(R.id.ccl)
    CompatCoordinatorLayout mCcl;

    @BindView(R.id.msv)
    MultiStateLayout mMsv;

    @BindView(R.id.stl)
    SmartTabLayout mStl;

    @BindView(R.id.tv_guide_price)
    TextView mTvGuidePrice;

    @BindView(R.id.tv_ad)
    TextView mTvAd;

    @BindView(R.id.view_ad)
    LinearLayout mViewAd;

    @BindView(R.id.fav)
    FurtherActionView mFav;

    @BindView(R.id.view_bottom)
    View mViewBottom;

    @BindView(R.id.btn_ask_price)
    Button mBtnAskPrice;

    @BindView(R.id.pb_favorite)
    ProgressBar mPbFavorite;

    @BindView(R.id.v_favorite)
    RatioImageView mIvFavorite;

    @BindView(R.id.btn_ask_price_bottom)
    Button mBtnAskPriceBottom;

    @BindView(R.id.tv_contrast_count)
    TextView mTvContrastCount;
    @BindView(R.id.view_add_other_car_info)
    LinearLayout mAddOtherCarInfo;

    /**
     * Favorite state of the series: first taken from the loaded data in bindHeader, then changed
     * by favorite results and event-bus messages, and read by addOrRemoveFavorite to pick the next
     * action.
     */
    private boolean favorite;

    private long carSeriesId;

    private String seriesName;

    private DaoSession daoSession;

    /**
     * Comparison entries loaded from the local database; the same list object is handed to the tab
     * adapter, so adding to or removing from it here changes what the pages see.
     */
    private List<CarContrast> contrastList;

    private Dialog giftDialog;

    private CityMemory cityMemory;

    private TabAdapter tabAdapter;

    /**
     * Last series data from cache or network; most click handlers read it and expect it to have
     * been set first.
     */
    private CarSeriesInfo seriesInfo;

    private String gift;

    // Blocks repeated navigation clicks until the fragment resumes again.

    private boolean busy;

    /**
     * True while the toolbar is collapsed; onPrepareOptionsMenu uses it to choose which of the two
     * all-car menu items to show.
     */
    private boolean collapsed;
    /**
     * Created on first use in showAddOtherCarInfo and reused afterwards.
     */
    private CarCountDownTimer countDownTimer;

    /**
     * Hides the add-other-car hint when it finishes; the tick callback does nothing, so only the
     * total duration matters.
     */
    public class CarCountDownTimer extends CountDownTimer {
        CarCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The timer can finish after the view is gone, so a missing binding is skipped.
            if (mAddOtherCarInfo != null) {
                mAddOtherCarInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Packs the series id and name into arguments and hosts this fragment in CarSeriesActivity.
     */
    public static void open(ContextHelper contextHelper, long carSeriesId, String carSeriesName) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, carSeriesId);
        bundle.putString(KEY_NAME, carSeriesName);
        CarSeriesActivity.open(contextHelper, CarSeriesFragment.class.getName(), bundle, 1);
    }

    /**
     * Same as the two-argument opener but also passes a gift link, which makes the page show the
     * gift dialog once its view is built.
     */
    public static void open(ContextHelper contextHelper, long carSeriesId, String carSeriesName, String gift) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, carSeriesId);
        bundle.putString(KEY_NAME, carSeriesName);
        bundle.putString(KEY_GIFT, gift);
        CarSeriesActivity.open(contextHelper, CarSeriesFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The DAO session must exist before onResume loads the comparison list and before any
        // contrast insert or delete.
        initDatabase();

        if (getArguments() != null) {
            carSeriesId = getArguments().getLong(KEY_ID);
            seriesName = getArguments().getString(KEY_NAME);
            // A missing gift defaults to an empty string, which initView treats as no gift.
            // Without arguments the id stays 0 and the name stays null.
            gift = getArguments().getString(KEY_GIFT, "");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_all_car, menu);
        // The main all-car item uses a custom action view, so its click listener goes on the inner
        // layout instead of through onOptionsItemSelected.
        MenuItem item = menu.findItem(com.dorrorel.activity.R.id.menu_all_car_info_main);
        RelativeLayout allCar = (RelativeLayout) item.getActionView().findViewById(com.dorrorel.activity.R.id.rl_all_car);
        if (allCar != null) {
            allCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAllCarDetail();
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers for the two result types handled by the @Subscribe methods below;
        // onDestroyView unregisters both, so this pairing must stay matched with the view
        // lifecycle.
        CarResult.register(this);
        CarFavoriteResult.register(this);
        View contentView = setContentView(R.layout.fragment_car_series, inflater, container);
        // initView creates cityMemory, which onResume and the reload paths use, so it must run
        // before the fragment resumes.
        initView();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mCcl.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the guard set by navigation handlers, since returning here means the opened
        // screen has closed.
        busy = false;
        noOp();

        // Reloads the comparison list each time the page resumes, so changes made on other screens
        // appear in the badge and the tabs.
        getPresenter().loadContrastList(daoSession);

        // Reloads the series only when the stored city has changed since the last check, so prices
        // and dealers match the new city.
        cityMemory.isChange(new CityMemory.Listener() {
            @Override
            public void onChange(boolean changed, CurrentCity currentCity) {
                if (changed) {
                    reloadSeries();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        mCcl.onStop();
    }

    @Override
    public void onDestroyView() {
        // Releases the city lookup, dismisses any open gift dialog so it does not outlive the
        // view, and drops the event registrations added in onCreateView.
        disposeLocation();
        if (giftDialog != null) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        CarResult.unregister(this);
        CarFavoriteResult.unregister(this);
        super.onDestroyView();
    }

    /*
     * FurtherActionView back event
     */
    @Override
    public boolean onBackPressedSupport() {
        // When the further-action panel is open, back only closes it and reports the event as
        // consumed; otherwise it falls through to default back handling.
        if (mFav.isShowing()) {
            mFav.close();
            return true;
        }
        return false;
    }

    @Override
    public void onRefreshFailure(String msg) {
        // When cached data is already on screen, a failed refresh keeps it visible and shows
        // nothing; only when there is no cache does the page switch to the failure state with a
        // snackbar.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, msg);
        }
    }

    @Override
    public void onRefreshSuccess(CarSeriesInfo data) {
        seriesInfo = data;
        applySeriesInfo(data);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onRefreshStart() {
        // Moves from failure to loading so a retry shows progress; content already on screen is
        // left in place during a refresh.
        if (mMsv.getState() == MultiStateLayout.STATE_FAILURE) {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
        }
    }

    @Override
    public void onCacheSuccess(CarSeriesInfo data) {
        this.seriesInfo = data;
        applySeriesInfo(data);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    /**
     * Stores the loaded comparison list, passes it to existing tab pages and refreshes the badge
     * count; tabs created later receive it through the adapter constructor.
     */
    public void onContrastListLoaded(List<CarContrast> contrastList) {
        this.contrastList = contrastList;
        if (tabAdapter != null) {
            tabAdapter.updateContrastList(contrastList);
        }
        updateContrastCount(this.contrastList.size());
    }

    @Override
    public void onAddContrastClicked(SmartRecyclerAdapter adapter, CarSeriesInfo.InnerCar car, boolean isAdd, View view) {
        if (isAdd) {
            CarContrast carContrast = CarContrastUtil.Companion.insert(daoSession, car.getId(), car.getSeriesId(), car.getYear(), car.getSeriesName(),
                    car.getName(), car.getImageUrl(), car.getPrice(), car.getSaleType(), System.currentTimeMillis(), true);
            contrastList.add(carContrast);
            showAddOtherCarInfo();
        } else {
            CarContrast carContrast = CarContrastUtil.Companion.delete(daoSession, car);
            contrastList.remove(carContrast);
        }
        updateContrastCount(contrastList.size());
    }

    @Override
    public void onCalculatorClicked(SmartRecyclerAdapter adapter, CarSeriesInfo.InnerCar car) {
        if (busy) return;
        busy = true;
        // The price is taken from the digits in the local price text; the display name joins year,
        // series name, a space and the car name.
        double price = NumberUtils.extractDigitsFromString(car.getLocalPrice());
        String carName = car.getYear() + car.getSeriesName() + " " + car.getName();

        if (car.getPowerType() != 3 && car.getDisplacement() != null && !car.getDisplacement().contains("-")) {
            car.getDisplacement();
        }
        CalculatorFragmentNew.Companion.open(this, car.getId(), price, carName);
    }

    @Override
    public void onAskPriceClicked(SmartRecyclerAdapter adapter, CarSeriesInfo.InnerCar car, View v) {
        if (busy) return;
        busy = true;
        AppUtil.clickEvent("7xundijia", "车系页（车型）");
        TrackUtilKt.appClickTrack("series", carSeriesId, "serdetail_carlist", v, getClass());
        // A used car with a non-empty link opens that link in a web view. Otherwise the ask-price
        // form opens with the current province and city, but only when a car was given and the
        // city store exists.
        if (car != null && car.getIsUsedCar() && !TextUtils.isEmpty(car.getUsedCarUrl())) {
            String link = car.getUsedCarUrl();
            WebViewFragment.open(this, link);
            TrackUtilKt.trackAppClick("二手车", null, "askPrice_dealer");
        } else {
            if (car != null && cityMemory != null) {
                String from = "serdetail_carlist";
                CarSeriesInfo.InnerCar item = car;
                AskPriceFragment.open(this, from, item.getSeriesId(), item.getId(), item.getFullDisplayName(), cityMemory.getProvinceId(), cityMemory.getCityId(), cityMemory.getCityName(), item.getSeriesName());
                TrackUtilKt.trackAppClick("询底价", null, "askPrice_dealer");
            }
        }
    }

    @Override
    public void onCarSeriesClicked(SmartRecyclerAdapter adapter, View view, CarSeries carSeries) {
        if (busy) return;
        busy = true;
        TrackUtilKt.appClickTrack("series", carSeries.getId(), null, view, getClass());
        open(this, carSeries.getId(), carSeries.getName());
    }

    @Override
    public void onRecommendCarSeriesClicked(View view, int position, CarSeries carSeries) {

    }

    @Override
    public void onSencondHandCarClicked(View view, int position, SecondHandCar secondHandCar) {

    }

    @Override
    public void onCarAdClicked(SmartRecyclerAdapter adapter, View view, BaseFeedEntity adEntity) {
        // A null ad entry is ignored before the busy guard, so it does not block later clicks.
        // Navigation needs the hosting activity to be a ContextHelper.
        if (adEntity != null) {
            if (busy) return;
            busy = true;
            if (getActivity() instanceof ContextHelper) {
                FeedExtensionKt.toFeedDetail((ContextHelper) getActivity(), adEntity);
            }
        }
    }

    @OnClick({R.id.btn_ask_price, R.id.btn_ask_price_bottom})
    public void askPrice(View view) {
        click(view);
        String from;
        // The source tag tells the two ask-price buttons apart, "serdetail" for the header button
        // and "serdetail_float" for the fixed bottom one. The default branch only guards against
        // any other view being bound here.
        switch (view.getId()) {
            case R.id.btn_ask_price:
                from = "serdetail";
                AppUtil.clickEvent("7xundijia", "车系页（顶部）");
                TrackUtilKt.appClickTrack("series", carSeriesId, from, view, getClass());
                break;
            case R.id.btn_ask_price_bottom:
                from = "serdetail_float";
                AppUtil.clickEvent("7xundijia", "车系页（底部固定）");
                TrackUtilKt.appClickTrack("series", carSeriesId, from, view, getClass());
                break;
            default:
                from = "serdetail";
                break;
        }
        // Uses the series name for both name arguments and the city from cityMemory, so it needs
        // seriesInfo to be loaded.
        AskPriceFragment.open(this, from, carSeriesId, seriesInfo.getName(), cityMemory.getProvinceId(), cityMemory.getCityId(), cityMemory.getCityName(), seriesInfo.getName());
    }

    public void addOrRemoveFavorite() {
        LoginUtil loginUtil = LoginUtil.getInstance();
        // When logged in, shows the spinner and asks the presenter to flip the current state; the
        // result comes back through addOrRemoveFavoriteSuccess or addOrRemoveFavoriteFailure.
        if (loginUtil.checkLogin()) {
            TrackUtilKt.favoriteOrCancelTrack(!favorite, "series", String.valueOf(carSeriesId), "");
            showFavoriteProgress();

            getPresenter().addOrRemoveFavorite(carSeriesId, !favorite);
        } else {
            // When logged out, opens the login screen and posts a runnable that checks login again
            // and repeats the toggle only if the user is logged in by the time it runs.
            LoginRegisterSelectActivity.open(this);
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (loginUtil.checkLogin()) {
                        addOrRemoveFavorite();
                    }
                }
            });
        }
    }

    @OnClick(R.id.fl_contrast)
    public void contrast(View view) {
        click(view);
        AppUtil.clickEvent("7jinduibi", "车系");
        ContrastFragment.open(this);
    }

    @OnClick(R.id.fl_share)
    public void share(View view) {
        trackFeatureClick("分享");
        mFav.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
    }

    @OnClick(R.id.btn_retry)
    public void retry(View view) {
        reloadSeries();
    }

    /**
     * Loads the series for the city held by cityMemory; used by the retry button and when the city
     * changes.
     */
    private void reloadSeries() {
        getPresenter().load(carSeriesId, cityMemory.getCityId());
    }

    @OnClick(R.id.tv_compare)
    public void configuration(View view) {
        trackFeatureClick("配置");
        // Only the first series-info entry is read for tabs, which assumes the list has at least
        // one item.
        List<CarSeriesInfo.SeriesInfoData> info = seriesInfo.getSeriesInfo();
        List<CarSeriesInfo.Tab> tabs = info.get(0).getTabs();
        List<Car> carList = null;
        if (tabs != null) {
            carList = new ArrayList<>();
            for (CarSeriesInfo.Tab tab : tabs) {
                String name = tab.getName();
                // Skips tabs with no name and the tab with the one fixed name tested here, so the
                // cars under the other tabs are the ones sent to comparison.
                if (TextExtensionKt.isEmpty(name) || "全部在售".equals(name)) {
                    continue;
                }
                List<CarSeriesInfo.Category> data = tab.getData();
                if (data != null) {
                    for (CarSeriesInfo.Category category : data) {
                        if (category.getChildren() != null) {
                            carList.addAll(category.getChildren());
                        }
                    }
                }
            }
        }
        // With no tabs or no cars, a snackbar explains there are no cars and nothing opens.
        if (carList == null || carList.isEmpty()) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_no_cars));
        } else {
            click(view);
            int size = carList.size();
            // The array holds car ids, not names, in list order; for example cars with ids 11 and
            // 12 give {11, 12} for the compare screen.
            long carNames[] = new long[size];
            for (int i = 0; i < size; i++) {
                carNames[i] = carList.get(i).getId();
            }
            CompareResultFragment.open(this, carSeriesId, carNames, 1);
        }
    }

    @OnClick({R.id.tv_image_count, R.id.sdv})
    public void images(View view) {
        click(view);
        if (view.getId() == R.id.sdv) {
            trackFeatureClick("头图");
        } else {
            trackFeatureClick("图片");
        }
        CarPublicPraiseFragement.open(this);
    }

    @OnClick({R.id.fl_dealers})
    public void dealers(View view) {
        // Gathers cars from every tab, without the name filter used by configuration, only to
        // check that at least one exists before opening the dealer list.
        List<CarSeriesInfo.Tab> tabs = seriesInfo.getSeriesInfo().get(0).getTabs();
        List<Car> carList = null;
        if (tabs != null) {
            carList = new ArrayList<>();
            for (CarSeriesInfo.Tab tab : tabs) {
                List<CarSeriesInfo.Category> data = tab.getData();
                if (data != null) {
                    for (CarSeriesInfo.Category category : data) {
                        if (category.getChildren() != null) {
                            carList.addAll(category.getChildren());
                        }
                    }
                }
            }
        }
        if (carList != null && carList.size() > 0) {
            click(view);
            DealerListFragment.open(this, carSeriesId, seriesInfo.getName());
        } else {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_no_cars));
        }
        // The click is tracked whether or not the dealer list opened.
        trackFeatureClick("经销商");
    }

    @OnClick({R.id.fl_car})
    public void depreciation(View view) {
        // Same car-existence check as dealers, here for opening the price-cut screen.
        List<CarSeriesInfo.Tab> tabs = seriesInfo.getSeriesInfo().get(0).getTabs();
        List<Car> carList = null;
        if (tabs != null) {
            carList = new ArrayList<>();
            for (CarSeriesInfo.Tab tab : tabs) {
                List<CarSeriesInfo.Category> data = tab.getData();
                if (data != null) {
                    for (CarSeriesInfo.Category category : data) {
                        if (category.getChildren() != null) {
                            carList.addAll(category.getChildren());
                        }
                    }
                }
            }
        }
        if (carList != null && carList.size() > 0) {
            click(view);
            CarSeriesCutPriceFragment.open(this, carSeriesId, seriesInfo.getName());
        } else {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_no_cars));
        }
        trackFeatureClick("降价");
    }

    @OnClick(R.id.fl_article)
    public void articles(View view) {
        click(view);
        trackFeatureClick("资讯");
        // The series id is narrowed to int for the news screen.
        CarNewsFragment.open(this, (int) carSeriesId, seriesInfo.getName());
    }

    @OnClick(R.id.fl_videos)
    public void videos(View view) {
        click(view);
        trackFeatureClick("视频");
        CarSeriesVideoFragment.open(this, carSeriesId, seriesInfo.getName());
    }

    @OnClick(R.id.fl_forum)
    public void forum(View view) {
        click(view);
        trackFeatureClick("论坛");
        AppUtil.clickEvent("7jinluntan", "车系页");
        // The forum id is narrowed to int; isForumEnable shows the forum label only when this id
        // is positive.
        PostListActivity.open(this, (int) seriesInfo.getForumId());
    }

    @OnClick(R.id.fl_car_wash)
    public void toKeepCar(View view) {
        click(view);
        trackFeatureClick("养车");
        CarMaintainceHomeFragment.open(this, carSeriesId, seriesName);
    }

    public boolean isForumEnable() {
        return seriesInfo != null && seriesInfo.getForumId() > 0;
    }

    @OnClick(R.id.view_ad)
    public void advertisement(View view) {
        click(view);
        // The advertisement object is stored on the view as its tag in bindHeader. Type 1 opens an
        // article, type 2 opens a post, and any other type opens its link in a web view with its
        // share data.
        CarSeriesInfo.Advertisement advertisement = (CarSeriesInfo.Advertisement) view.getTag();
        int type = advertisement.getType();
        if (type == 1) {
            ArticlePathsKt.toArticleDetail(this, advertisement.getId());
        } else if (type == 2) {
            PostDetailPathsKt.toPostDetail(getContext(), advertisement.getId());
        } else {
            AppUtil.clickEvent("7guanggao", "车系页图片下方文字链");
            WebViewFragment.open(
                    this,
                    advertisement.getLink(),
                    advertisement.getTitle(),
                    advertisement.getShareImage(),
                    advertisement.getShareLink()
            );
        }
    }

    /**
     * On failure the icon comes back with its old selection, since favorite is left unchanged.
     */
    public void addOrRemoveFavoriteFailure(String errorMsg) {
        UIUtils.showFailSnackBar(mCl, errorMsg);
        hideFavoriteProgress();
    }

    /**
     * Stores the state returned by the presenter instead of flipping the old flag, so the icon and
     * the flag always match the result.
     */
    public void addOrRemoveFavoriteSuccess(String msg, boolean favorite) {
        UIUtils.showSuccessSnackBar(mCl, msg);
        mIvFavorite.setSelected(favorite);
        hideFavoriteProgress();
        this.favorite = favorite;
    }

    /**
     * The icon is made invisible, not gone, so the spinner takes its place without shifting the
     * layout.
     */
    private void showFavoriteProgress() {
        mIvFavorite.setVisibility(View.INVISIBLE);
        mPbFavorite.setVisibility(View.VISIBLE);
    }

    private void hideFavoriteProgress() {
        mIvFavorite.setVisibility(View.VISIBLE);
        mPbFavorite.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFavoriteClicked(View v) {
        mFav.close();

        addOrRemoveFavorite();
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        // Opens car details only when the click guard from the base class allows it and the item
        // is a car entry; other item types are ignored.
        if (click() && item instanceof CarSeriesInfo.InnerCar) {
            CarSeriesInfo.InnerCar car = (CarSeriesInfo.InnerCar) item;
            TrackUtilKt.appClickTrack("car", car.getId(), null, view, getClass());
            CarInfoFragment.open(this, car.getId(), "车系");
        }
    }

    @Override
    public void onShareCalled(@ShareType int type) {
        // Reports each share result as a success or failure snackbar.
        EmptyShareActionListener shareActionListener = new EmptyShareActionListener() {
            @Override
            public void onResult(boolean success, String message) {
                if (success) {
                    UIUtils.showSuccessSnackBar(mCl, message);
                } else {
                    UIUtils.showFailSnackBar(mCl, message);
                }
            }
        };
        String share = "";
        // Any other value copies the link. The share value records the channel for tracking.
        if (type == ShareType.WECHAT) {
            share = "wechat";
            ShareInfo shareInfo = seriesInfo.getShareInfo();
            // When share info marks a mini-app, WeChat shares go out as a mini-program card with
            // its path and user name; otherwise as a normal web share.
            if (shareInfo != null && shareInfo.isMiniApp()) {
                share = "wechat_app";
                ShareUtil.shareWeChatProgram(
                        1,
                        seriesInfo.getName(),
                        getString(R.string.text_share_car_series_mask, seriesInfo.getGuidePrice()),
                        seriesInfo.getWebLink(),
                        seriesInfo.getImageUrl(),
                        shareInfo.getPath(),
                        shareInfo.getUserName(),
                        shareActionListener
                );
            } else {
                ShareUtil.shareWeChat(1,
                        seriesInfo.getName(),
                        getString(R.string.text_share_car_series_mask, seriesInfo.getGuidePrice()),
                        seriesInfo.getWebLink(),
                        seriesInfo.getShareImageUrl(),
                        shareActionListener);
            }

        } else if (type == ShareType.MOMENT) {
            share = "moments";
            // Moments gets the same formatted text for both title and description.
            ShareUtil.shareMoment(1,
                    getString(R.string.text_share_moment_car_series_mask, seriesInfo.getName(), seriesInfo.getGuidePrice()),
                    getString(R.string.text_share_moment_car_series_mask, seriesInfo.getName(), seriesInfo.getGuidePrice()),
                    seriesInfo.getWebLink(),
                    seriesInfo.getShareImageUrl(),
                    shareActionListener);
        } else if (type == ShareType.QQ) {
            share = "qq";
            ShareUtil.shareQQ(1,
                    seriesInfo.getName(),
                    getString(R.string.text_share_car_series_mask, seriesInfo.getGuidePrice()),
                    seriesInfo.getWebLink(),
                    seriesInfo.getShareImageUrl(),
                    shareActionListener);
        } else if (type == ShareType.QQ_ZONE) {
            share = "qqzone";
            ShareUtil.shareQZone(1,
                    seriesInfo.getName(),
                    getString(R.string.text_share_car_series_mask, seriesInfo.getGuidePrice()),
                    seriesInfo.getWebLink(),
                    seriesInfo.getShareImageUrl(),
                    shareActionListener);
        } else if (type == ShareType.WEIBO) {
            share = "webo";
            // Weibo takes one formatted text that already holds name, guide price and link, plus
            // the image.
            ShareUtil.shareWeibo(1,
                    getString(R.string.text_https_share_weibo_car_series_mask, seriesInfo.getName(), seriesInfo.getGuidePrice(), seriesInfo.getWebLink()),
                    seriesInfo.getShareImageUrl(),
                    shareActionListener);
        } else {
            share = "copy";
            ShareUtil.shareLink(seriesInfo.getWebLink(), shareActionListener);
        }
        // Tracking runs after any channel, using the channel tag set in the branch above and the
        // series id.
        String jumpId = String.valueOf(carSeriesId);
        AccountSensorUtilKt.trackShare("", share, "series", jumpId, "-1");
        TrackUtilKt.shareTrack("", share, "series", jumpId, "-1");

        // close further action view
        mFav.close();
    }

    @Override
    public long[] getCurrentCarSeriesCarContrast() {
        long carSeriesId = CarSeriesFragment.this.carSeriesId;
        List<CarContrast> carContrastList = contrastList;
        int n = 0;
        if (carContrastList != null && contrastList.size() > 0) {
            int size = contrastList.size();
            List<Long> temp = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                CarContrast carContrast = contrastList.get(i);
                if (carContrast != null && carContrast.getSeriesId() == carSeriesId) {
                    temp.add(carContrast.getId());
                }
            }
            n = temp.size();
            if (n > 0) {
                Long[] ids = new Long[n];
                temp.toArray(ids);
                long[] longIDS = new long[n];
                for (int i = 0; i < n; i++) {
                    longIDS[i] = ids[i];
                }
                return longIDS;
            }
        }
        return new long[]{-1};
    }

    @Override
    public void showAddOtherCarInfo() {
        // The click listener is attached only when the hint turns visible; while already visible
        // only the timer restarts.
        if (mAddOtherCarInfo.getVisibility() != View.VISIBLE) {
            mAddOtherCarInfo.setVisibility(View.VISIBLE);
            mAddOtherCarInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the brand picker with source 2; onResultReceived accepts only results
                    // with that same source value.
                    CarBrandsSlideFragment.open(CarSeriesFragment.this, 2, 0
                            , getCurrentCarSeriesCarContrast(), carSeriesId);
                }
            });
        }
        if (countDownTimer == null) {
            // 2000 ms total with a 1000 ms tick, so the hint hides about two seconds after the
            // latest start.
            countDownTimer = new CarCountDownTimer(2000, 1000);
        }
        countDownTimer.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultReceived(CarResult carResult) {
        if (carResult == null) return;
        // Only results with path source 2 are handled; the picked car is saved to the comparison
        // table, appended to the shared list and counted in the badge.
        if (carResult.getPathSource() == 2) {
            long seriesId = carResult.getSeriesId();
            Car car = carResult.getResult();
            if (car != null) {
                CarContrast carContrast = CarContrastUtil.Companion.insert(daoSession, car.getId(), seriesId, car.getYear(), car.getSeriesName(),
                        car.getName(), car.getImageUrl(), car.getPrice(), car.getSaleType(), System.currentTimeMillis(), true);
                contrastList.add(carContrast);
                updateContrastCount(contrastList.size());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteResultReceived(CarFavoriteResult carFavoriteResult) {
        if (carFavoriteResult == null) return;
        // Favorite changes made on other screens arrive here; the icon update is skipped when the
        // view is not bound.
        this.favorite = carFavoriteResult.isFavorite();
        if (mIvFavorite != null) {
            mIvFavorite.setSelected(favorite);
        }
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // Adds the series id from the arguments as viewId, then merges the base properties, which
        // replace it if they hold the same key.
        Map<String, Object> map = new HashMap<>();
        if (getArguments() != null) {
            map.put("viewId", String.valueOf(getArguments().getLong(KEY_ID, 0)));
        }
        Map<String, ?> trackProperties = super.getTrackProperties(context);
        if (trackProperties != null) {
            map.putAll(trackProperties);
        }
        return map;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the page and consumes the event. The collapsed all-car item opens the
        // detail screen and then still passes to the base handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_all_car_info) {
            openAllCarDetail();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the plain menu item and the custom action view, and guarded by busy like the other
     * navigation paths.
     */
    private void openAllCarDetail() {
        if (busy) return;
        busy = true;
        trackFeatureClick("全车详解");
        CarsPathsKt.toCarsDetail(getContext(), carSeriesId, seriesName);
    }

    private void initView() {
        allowBack(true, ThemeUtil.getResourcesId(getContext(), R.attr.ic_back_overlay_selector, R.drawable.ic_back_overlay_selector));
        setTitle(seriesName);
        hideFavoriteProgress();
        // The bottom bar stays hidden until applySeriesInfo shows it with loaded data.
        mViewBottom.setVisibility(View.GONE);
        // Expanded shows the overlay back icon without a title; collapsed shows the normal back
        // icon with the title. Both rebuild the options menu so onPrepareOptionsMenu can swap the
        // all-car items.
        mCcl.setCollapsingListener(new CompatCoordinatorLayout.CollapsingListener() {
            @Override
            public void onExpand() {
                allowBack(true, getResourcesId(getContext(), R.attr.ic_back_overlay_selector, R.drawable.ic_back_overlay_selector));
                allowTitle(false);
                collapsed = false;
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onCollapse() {
                allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
                allowTitle(true);
                collapsed = true;
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        });
        mFav.setFavoriteEnable(true);
        mFav.setFavoriteListener(this);
        mFav.setShareActionListener(this);

        // Icon clicks are wrapped by AppUtil.clicks and tied to the fragment's disposables, so the
        // subscription ends with the fragment.
        addDisposable(AppUtil.clicks(mIvFavorite, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                addOrRemoveFavorite();
            }
        }));
        mMsv.setState(MultiStateLayout.STATE_LOADING, false);
        if (!TextExtensionKt.isEmpty(gift)) {
            showGiftDialog();
        }
        cityMemory = new CityMemory();
        // The first load waits for the stored city; with no city the presenter is given a null
        // city id.
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                getPresenter().load(carSeriesId, currentCity == null ? null : currentCity.getCityId());
            }
        });
    }


    private void showGiftDialog() {
        // A dialog still showing is dismissed before a new one is built, so at most one gift
        // dialog exists at a time.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        if (getContext() == null) return;
        giftDialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.text_series_gift_title)
                .setPositiveButton(R.string.text_series_gift_own, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebViewFragment.open(CarSeriesFragment.this, gift);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.text_series_gift_abandon, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Touching outside does not close it, so the user must pick one of the two buttons.
        giftDialog.setCanceledOnTouchOutside(false);
        giftDialog.show();
    }

    private void disposeLocation() {
        cityMemory.dispose();
    }

    private void initDatabase() {
        // Opens the session only once per fragment instance on the writable database.
        if (daoSession == null) {
            SQLiteDatabase database = AppSQLiteOpenHelper.getHelper(getContext()).getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
        }
    }

    private void applySeriesInfo(CarSeriesInfo data) {
        setTitle(data.getName());
        // Reads the forum id from the field, which both data callbacks set before calling this
        // method.
        mTvForums.setVisibility(isForumEnable() ? View.VISIBLE : View.GONE);
        mViewBottom.setVisibility(View.VISIBLE);

        // Records the series in local history every time data is bound, cache and network alike.
        HistoryUtil.Companion.insert(daoSession, carSeriesId, data);
        bindHeader(data);
        List<CarSeriesInfo.Tab> tabs = null;
        List<CarSeriesInfo.SeriesInfoData> info = seriesInfo.getSeriesInfo();
        tabs = info.get(0).getTabs();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mVp.getLayoutParams();
        // With no tabs, one empty tab is added so the pager still has a page, the tab strip is
        // hidden, and the pager is lifted and pulled up: 44 dp with no recommended series, or 54
        // dp with some.
        if (tabs == null || tabs.size() == 0) {
            if (tabs == null) {
                tabs = new ArrayList<>();
            }
            tabs.add(CarSeriesInfo.Tab.emptyTab());
            mViewSpace.setVisibility(View.INVISIBLE);
            mStl.setVisibility(View.INVISIBLE);
            mFakeView.setBackgroundColor(getColor(getContext(), R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
            ViewCompat.setElevation(mVp, 100.0f);
            if (data.getRecommendCarSeries() == null || data.getRecommendCarSeries().size() == 0) {
                layoutParams.topMargin = DimenExtensionKt.dp2px(-44);
            } else {
                layoutParams.topMargin = DimenExtensionKt.dp2px(-54);
            }
        } else {
            mViewSpace.setVisibility(View.VISIBLE);
            mStl.setVisibility(View.VISIBLE);
            mFakeView.setBackgroundColor(getColor(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
            ViewCompat.setElevation(mVp, 0);
            layoutParams.topMargin = 0;
        }
        // Switching pages pushes the current comparison list to the pages again, so each page
        // shows the latest selection.
        mStl.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (tabAdapter != null && contrastList != null) {
                    tabAdapter.updateContrastList(contrastList);
                }
            }
        });

        mVp.setLayoutParams(layoutParams);
        setupTabs(tabs, data.getRecommendCarSeries(), data.getAdInfo(), data.getUseCarList(), data.getLoanItem());
    }

    private void bindHeader(CarSeriesInfo data) {
        mSdv.setImageURI(data.getImageUrl());
        mTvCarSeriesName.setText(data.getName());
        mTvGuidePrice.setText(getString(R.string.text_series_guide_price, data.getGuidePrice()));
        mTvImageCount.setText(getString(R.string.text_image_count_mask, data.getImageCount()));
        mTvLevelAndDisplacement.setText(data.getLevel() + " " + data.getDisplacement());
        // The server value sets the initial favorite state, and each new load replaces any local
        // value.
        mIvFavorite.setSelected(data.isFavorite());
        favorite = data.isFavorite();
        CarSeriesInfo.Advertisement advertisement = data.getAdvertisement();
        if (advertisement != null) {
            mViewAd.setVisibility(View.VISIBLE);
            mTvAd.setText(advertisement.getTitle());
            mViewAd.setTag(advertisement);
        } else {
            mViewAd.setVisibility(View.GONE);
        }
        // Both ask-price buttons are enabled or disabled by the sale type of the series.
        mBtnAskPrice.setEnabled(SaleTypeUtil.isAskPriceEnable(data.getSaleType()));
        mBtnAskPriceBottom.setEnabled(SaleTypeUtil.isAskPriceEnable(data.getSaleType()));
    }

    private void setupTabs(List<CarSeriesInfo.Tab> tabs, List<CarSeries> recommendSeries, BaseFeedEntity adEntity, List<SecondHandCar> usedCars, LoanItem loanItem) {
        if (tabs != null) {
            // The offscreen limit equals the tab count, so every page stays alive; for example
            // five tabs keep all five pages.
            mVp.setOffscreenPageLimit(tabs.size());
            if (tabAdapter == null) {
                // The first call builds the adapter and binds the strip. Later calls update the
                // same adapter, which rebuilds its pages, and rebind the strip so its titles
                // match.
                tabAdapter = new TabAdapter(getChildFragmentManager(), tabs, recommendSeries, adEntity, usedCars, this, contrastList, loanItem);
                mVp.setAdapter(tabAdapter);
                mStl.setViewPager(mVp);
            } else {
                // Used cars are set directly because update does not take them.
                tabAdapter.usedCars = usedCars;
                tabAdapter.update(tabs, recommendSeries, adEntity, loanItem);
                mStl.setViewPager(mVp);
            }
            updateTabTypefaces();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem allCar = menu.findItem(R.id.menu_all_car_info);
        MenuItem allCarMain = menu.findItem(R.id.menu_all_car_info_main);

        // Without whole-car info both items are hidden; otherwise the collapsed toolbar shows the
        // plain item and the expanded one shows the custom action-view item.
        if (seriesInfo != null && seriesInfo.getIsWholeInfo()) {
            allCar.setVisible(collapsed);
            allCarMain.setVisible(!collapsed);
        } else {
            allCar.setVisible(false);
            allCarMain.setVisible(false);
        }
    }

    private void updateContrastCount(int contrastCount) {
        // The badge shows the count from 1 to 99; above 99, for example 120, it shows the limit
        // string; at 0 it turns invisible while keeping its space.
        if (contrastCount > 0) {
            if (contrastCount > 99) {
                mTvContrastCount.setText(R.string.text_ninety_nine_limit);
            } else {
                mTvContrastCount.setText(String.valueOf(contrastCount));
            }
            mTvContrastCount.setVisibility(View.VISIBLE);
        } else {
            mTvContrastCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets every tab title that is a TextView back to the default typeface after the strip has
     * been rebound.
     */
    private void updateTabTypefaces() {
        if (tabAdapter != null) {
            int count = tabAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View tab = mStl.getTabAt(i);
                if (tab instanceof TextView) {
                    TextView tv = (TextView) tab;
                    tv.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }

    private void trackFeatureClick(String featureName) {
        AppUtil.clickEvent("7chexigongneng", featureName);
    }

    private void noOp() {

    }

    /**
     * Builds one CarSeriesCarsFragment per tab, all sharing the recommendations, ad, used cars,
     * loan item, listener and comparison list.
     */
    public static class TabAdapter extends NavAdapter {

        private List<CarSeriesInfo.Tab> tabs;
        private List<CarSeries> recommendSeries;
        private List<CarContrast> contrastList;
        private List<SecondHandCar> usedCars;
        private LoanItem loanItem;
        private BaseFeedEntity adEntity;
        private CarSeriesCarsFragment.CarListListener listener;

        TabAdapter(FragmentManager fm, List<CarSeriesInfo.Tab> tabs, List<CarSeries> recommendSeries, BaseFeedEntity adEntity,
                   List<SecondHandCar> useCars, CarSeriesCarsFragment.CarListListener listener, List<CarContrast> contrastList, LoanItem loanItem) {
            super(fm);
            this.tabs = tabs;
            this.recommendSeries = recommendSeries;
            this.adEntity = adEntity;
            this.listener = listener;
            this.contrastList = contrastList;
            this.usedCars = useCars;
            this.loanItem = loanItem;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from its own tab plus the shared data, then given the listener
            // and current comparison list, which newInstance does not take.
            CarSeriesCarsFragment fragment = CarSeriesCarsFragment.newInstance(tabs.get(position), recommendSeries, adEntity, usedCars, loanItem);
            fragment.setListener(listener);
            fragment.setContrastList(contrastList);
            return fragment;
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
         * Stores the list for pages built later and pushes it to every page the adapter can return
         * now.
         */
        void updateContrastList(List<CarContrast> contrastList) {
            this.contrastList = contrastList;
            int count = getCount();
            for (int i = 0; i < count; i++) {
                Fragment page = getPage(i);
                if (page instanceof CarSeriesCarsFragment) {
                    ((CarSeriesCarsFragment) page).setContrastList(contrastList);
                }
            }
        }

        /**
         * Replaces the tab data and notifies the pager; with getItemPosition returning
         * POSITION_NONE, every existing page is dropped and rebuilt from the new data.
         */
        public void update(List<CarSeriesInfo.Tab> tabs, List<CarSeries> recommendSeries, BaseFeedEntity adEntity, LoanItem loanItem) {
            this.tabs = tabs;
            this.recommendSeries = recommendSeries;
            this.adEntity = adEntity;
            this.loanItem = loanItem;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
