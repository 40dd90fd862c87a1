/*
 * Shows one car model's detail page and everything hanging off it. Loading goes through the
 * presenter, and both its success callbacks end in `onCarInfoLoaded`. That method binds the
 * header, the price rows, the spec tags and the ask-price buttons. It also splits the dealer list
 * off the main thread into type-1 dealers and the rest, which feed a three-tab pager (default,
 * price, distance) whose pages are rebuilt when the sort popup, the location fix or a new load
 * changes the data. Around this sit a contrast list kept in the DAO session, favorite toggling
 * behind login, sharing through the action view, and city changes that re-request the car.
 * `onCreate` must build the DAO session and `onCreateView` must create the `CityMemory` before
 * `onResume`, which uses both.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.CalculatorFragmentNew;
import com.dorrorel.activity.ui.cars.CarImageSummaryFragment;
import com.dorrorel.activity.ui.cars.CarInfoActivity;
import com.dorrorel.activity.ui.cars.ContrastFragment;
import com.dorrorel.activity.ui.cars.DealerDetailFragment;
import com.dorrorel.activity.ui.cars.Interactor.UserAgreementListener;
import com.dorrorel.activity.ui.cars.UserAgreementDialogFragmentKt;
import com.dorrorel.activity.ui.cars.adapter.CarAddOtherInfoListener;
import com.dorrorel.activity.ui.cars.adapter.CarInfoDealerAdapter;
import com.dorrorel.activity.ui.cars.carconfig.CarConfigFragment;
import com.dorrorel.activity.ui.cars.presenter.CarInfoPresenter;
import com.dorrorel.activity.ui.cars.util.CarContrastUtil;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.ui.pub.TitledWebViewFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.ExposeUtil;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.geo.GeoProvinceFragment;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.service.GeoLocateService;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.share.EmptyShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.share.picture.DrawSharePicUtil;
import com.dorrorel.comp.share.picture.PicShareInteractor;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.BloodJarUtil;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarInfo;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.data.entity.LoanItem;
import com.dorrorel.data.entity.PicShareInfo;
import com.dorrorel.data.entity.SecondHandCar;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * The presenter is created from the annotation. The many interfaces let the dealer pages, the
 * phone dialog, the locate service, the share view, the agreement dialog and the presenter's
 * cache/refresh results all call straight back into this fragment.
 */
@RequiresPresenter(CarInfoPresenter.class)
@NBSInstrumented
public class CarInfoFragment extends BaseFragment<CarInfoPresenter> implements
        UserAgreementListener, CarAddOtherInfoListener, CarInfoDealerFragment.DealerClickListener,
        PhoneUtil.OnCallPhoneClickListener, GeoLocateService.OnLocateListener, PicShareInteractor, FurtherFavoriteListener, FurtherShareActionListener, Cache<CarInfo>, Refresh<CarInfo> {
    /**
     * `open` writes the car id under this key and `onCreate` reads it back. `addFavorite` and
     * `getTrackProperties` read the same value through the literal "id", so the two must stay
     * equal.
     */
    public static final String KEY_ID = "id";
    @BindView(R.id.fbl)
    FlexboxLayout mFbl;
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_car_name)
    TextView mTvName;
    @BindView(R.id.tv_sort_type)
    TextView mTvSortType;
    /**
     * Sort-type popup toggled by the sort label. Its display listener swaps the arrow icon next to
     * the label.
     */
    @BindView(R.id.pv)
    PopupView mPv;
    @BindView(R.id.tv_guide_price)
    TextView mTvGuidePrice;
    /**
     * Hosts the three dealer pages built by `SortPagerAdapter`.
     */
    @BindView(R.id.vp)
    NoneSwipeViewPager mViewPager;
    @BindView(R.id.v_favorite)
    ImageView mIvFavorite;
    @BindView(R.id.pb_favorite)
    ProgressBar mPbFavorite;
    @BindView(R.id.btn_ask_price_bottom)
    Button mBtnAskPrice;
    @BindView(R.id.btn_ask_price)
    Button mBtnHeaderASkPrice;
    @BindView(R.id.view_bottom)
    RelativeLayout mViewBottom;
    @BindView(R.id.tv_contrast_count)
    TextView mTvCtstCount;
    @BindView(R.id.tv_count)
    TextView mTvImageCount;
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.ib_add_contrast)
    TextView mBtnAddContrast;
    @BindView(R.id.tv_local_price)
    TextView mTvLocalPrice;
    @BindView(R.id.iv_price_issaving)
    ImageView mIvSaving;
    @BindView(R.id.tv_second_price)
    TextView mTvSecondPrice;
    @BindView(R.id.tv_loan_price)
    TextView mTvLoanPrice;
    @BindView(R.id.linear_second_hand_price)
    LinearLayout mLinearSecondHand;
    @BindView(R.id.linear_loan)
    LinearLayout mLinearLoan;
    @BindView(R.id.fav)
    FurtherActionView mShareActionView;
    /**
     * Switches the page between the loading, content, failure and empty states as loads start,
     * succeed or fail.
     */
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    /**
     * Anchor for every success and failure snackbar shown by this fragment.
     */
    @BindView(R.id.cLayout)
    CoordinatorLayout mCl;

    /**
     * The city last reported by `CityMemory`. `isChangeCity` compares against these fields to
     * decide whether a reload is needed, and `cityName` becomes the city menu title.
     */
    private long provinceId;
    private long cityId;
    private String cityName;
    private CityMemory cityMemory;

    /**
     * Created once in `onCreate`. It is used for loading the contrast list, writing browsing
     * history and inserting contrast entries.
     */
    private DaoSession daoSession;
    private long carId;
    /**
     * Becomes true after the first location is converted to a city. Until then, selecting the
     * distance tab starts a new location request.
     */
    private boolean locationReady;

    /**
     * Optional dealer from the arguments, 0 when absent. It is passed through to every `loadNet`
     * call.
     */
    private long dealerId;
    /**
     * Mirrors the collected state. `loadDealers` sets it from the loaded car and
     * `addFavoriteSuccess` sets it from the server reply; `addFavorite` sends its inverse as the
     * requested new state.
     */
    private boolean favorite;
    /**
     * Set when a dealer-page action opens another screen and cleared in `onResume`. Further taps
     * are ignored until the user comes back.
     */
    private boolean actionLocked;
    private CarInfo carInfo;
    /**
     * Null until the presenter reports the stored list or a local add creates it. Every writer
     * null-checks before appending.
     */
    private List<CarContrast> contrastList;
    private Disposable dealerSubscription;
    /**
     * Final, and always refilled in place, because the pager adapter keeps a reference to this
     * exact list once the pager is set up.
     */
    private final List<Dealer> fourSDealers = new ArrayList<>();
    private final List<Dealer> otherDealers = new ArrayList<>();
    /**
     * Null both before the first dealer split finishes and after the view is destroyed.
     * `setupDealerPager` uses that null to decide between building a new adapter and refreshing
     * the pages.
     */
    private SortPagerAdapter pagerAdapter;
    /**
     * Handle of the pending location request, kept so it can be cancelled before a new one starts
     * or when the view goes away.
     */
    private Intent locateRequest;
    /**
     * Dealer whose phone action was last tapped. `callDealer`, `onAgreeClick` and
     * `onConfirmPhoneClick` all read it after the dialog round trip.
     */
    private Dealer selectedDealer;
    /**
     * Starts empty so the title and the ask-price screen get a non-null string before the first
     * load.
     */
    private String seriesName = "";
    /**
     * Created on the first moments share and reused. `onDestroyView` disposes it.
     */
    private DrawSharePicUtil picShareUtil = null;

    /**
     * Collects the ids of stored contrast entries that share this car's series. For example, with
     * series 12 and entries (5, series 12), (7, series 3) and (9, series 12), the result is [5,
     * 9]. It returns [-1] when the car is not loaded, its series id is not positive, the list is
     * empty, or nothing matches.
     */
    @Override
    public long[] getCurrentCarSeriesCarContrast() {
        if (carInfo != null && carInfo.getSeriesId() > 0) {
            long seriesId = carInfo.getSeriesId();
            if (contrastList != null && contrastList.size() > 0) {
                int size = contrastList.size();
                List<Long> carIdList = new ArrayList<>();
                for (int index = 0; index < size; index++) {
                    CarContrast contrast = contrastList.get(index);
                    if (contrast != null && contrast.getSeriesId() == seriesId) {
                        carIdList.add(contrast.getId());
                    }
                }

                // The matching ids are copied into a boxed array and then unboxed one by one into
                // the primitive array the interface returns.
                int listSize = carIdList.size();
                if (listSize > 0) {
                    Long[] arrayLong = new Long[listSize];
                    carIdList.toArray(arrayLong);
                    long[] newArrayLong = new long[listSize];
                    for (int index = 0; index < listSize; index++) {
                        newArrayLong[index] = arrayLong[index];
                    }
                    return newArrayLong;
                }
            }
            return new long[]{-1L};
        } else {
            return new long[]{-1L};
        }
    }

    /**
     * Packs only the car id into the bundle and hands it to `CarInfoActivity.open`.
     */
    public static void open(ContextHelper contextHelper, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        CarInfoActivity.open(contextHelper, bundle);
    }

    /**
     * Same launch as the other overload, followed by a click event tagged with the caller's
     * `fromId`.
     */
    public static void open(ContextHelper contextHelper, long id, String fromId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        CarInfoActivity.open(contextHelper, bundle);
        AppUtil.clickEvent("7jinchexing", fromId);
    }

    /**
     * Without arguments, `carId` and `dealerId` stay 0. The DAO session is built here so that
     * `onResume`'s contrast load always has it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carId = getArguments().getLong(KEY_ID);
            dealerId = getArguments().getLong("dealer_id", 0L);
        }

        injectorPresenter();
        setHasOptionsMenu(true);
        initDaoSession();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Registers for `CarResult` events while the view exists; `onDestroyView` unregisters.
        CarResult.register(this);
        View root = setContentView(R.layout.fragment_car_info, inflater, container);
        // Runs after `setContentView` so the bound views exist when listeners and states are set
        // on them.
        initViews();
        return root;
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen. It unlocks the dealer actions and reloads the
        // contrast list, so changes made on other screens show up in the count and the add button.
        super.onResume();
        BloodJarUtil.open(getActivity(), false);
        actionLocked = false;
        getPresenter().loadContrastList(daoSession);
        //恢复城市切换时，获取最新的车型详情
        cityMemory.isChange(new isChangeCity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded because the bound view can be null when no view has been created.
        if (null != mShareActionView) {
            mShareActionView.onPause();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_car, menu);
    }

    /**
     * Home closes the host activity and the city item opens the selector. Both are consumed here.
     * Share only tells the action view to show its share action and still returns whatever the
     * superclass returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_car_city) {
            openCitySelector();
            return true;
        }

        if (item.getItemId() == R.id.menu_share) {
            trackFunctionClick("分享");
            mShareActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The city title is null until `CityMemory` reports a city. The `invalidateOptionsMenu` calls
     * in `initViews` and `isChangeCity` make this run again with the new name.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.menu_car_city);
        menuItem.setTitle(cityName);
    }

    /**
     * Releases what the view set up: the dealer split, the pager adapter, a pending location
     * request, the city listener, the share view, the picture util and the CarResult registration.
     */
    @Override
    public void onDestroyView() {
        // Disposing stops a running dealer split from posting a pager setup into a view that no
        // longer exists.
        if (dealerSubscription != null && !dealerSubscription.isDisposed()) {
            dealerSubscription.dispose();
            dealerSubscription = null;
        }
        // Cleared so that after the view is recreated, `setupDealerPager` builds a fresh adapter
        // for the new pager instead of refreshing pages of the old one.
        pagerAdapter = null;
        cancelLocateRequest();
        if (null != cityMemory) {
            cityMemory.dispose();
        }
        if (null != mShareActionView) {
            mShareActionView.dispose();
        }
        CarResult.unregister(this);
        if (picShareUtil != null) {
            picShareUtil.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Opens the image summary with two labels built from the car. For a year Y, series S and name
     * N, `shareName` is "Y N" and `shareSubName` is "YS N".
     */
    @OnClick(R.id.sdv)
    public void toImageList(View view) {
        click(view);
        trackFunctionClick("头图");
        TrackUtilKt.trackAppClick("carInfroDetail_image");
        String shareName = carInfo.getYear() + " " + carInfo.getName();
        String shareSubName = carInfo.getYear() + carInfo.getSeriesName() + " " + carInfo.getName();
        CarImageSummaryFragment.open(this, carInfo.getSeriesId(), carId, shareSubName, shareName, carInfo.getSeriesName());
    }

    /**
     * Stores the current car in the DAO, appends the returned entity to the local list and
     * disables the button so the car is not added twice from here. The badge count and the
     * fly-to-contrast animation run even when the car is not yet loaded.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.ib_add_contrast)
    public void addToContrast(View view) {
        AppUtil.clickEvent("7jiaduibi", "车型");
        if (contrastList == null) {
            contrastList = new ArrayList<>();
        }
        if (carInfo != null) {
            CarContrast entity = CarContrastUtil.Companion.insert(daoSession, carId, carInfo.getSeriesId(), carInfo.getYear(), carInfo.getSeriesName(), carInfo.getName(), carInfo.getImageUrl(), carInfo.getPrice(), carInfo.getSaleType(), System.currentTimeMillis(), true);
            contrastList.add(entity);
            view.setEnabled(false);
            showAddOtherCarInfo();
        }
        updateContrastCount(contrastList.size());
        playAddContrastAnimation(mBtnAddContrast, findViewById(R.id.v_go_contrast), (RelativeLayout) findViewById(R.id.rl_carinfo_root));
        TrackUtilKt.trackAppClick("carTypeDetail_compare1");
    }

    @Override
    public void showAddOtherCarInfo() {
    }

    /**
     * The price passed to the calculator is the digits pulled out of the local price text. The
     * label is year, series and name, built the same way as the ask-price label.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.v_calculator)
    public void toCalculator(View view) {
        click(view);
        double price = NumberUtils.extractDigitsFromString(carInfo.getLocalPrice());
        String carInfoText = carInfo.getYear() + carInfo.getSeriesName() + " " + carInfo.getName();
        String displacement = (carInfo.getPowerType() == 3 || carInfo.getDisplacement() == null || carInfo.getDisplacement().contains("-")) ? null : carInfo.getDisplacement();
        TrackUtilKt.trackAppClick("carTypeDetail_caculator");
        CalculatorFragmentNew.Companion.open(this, carId, price, carInfoText);
    }

    /**
     * Does nothing until the car has loaded, because the series id comes from `carInfo`.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.v_parameter)
    public void toParams(View view) {
        click(view);
        trackFunctionClick("参数配置");
        if (carInfo != null) {
            TrackUtilKt.trackAppClick("carTypeDetail_config");
            CarConfigFragment.Companion.open(this, carInfo.getSeriesId(), carId);
        }
    }

    /**
     * Toggles the sort popup. Its listener, set in `initViews`, updates the arrow icon to match.
     */
    @OnClick(R.id.tv_sort_type)
    public void selectType(View view) {
        if (!mPv.isShowing()) {
            mPv.show();
        } else {
            mPv.dismiss();
        }
    }

    /**
     * Sort type 1 shows the type-1 (4S) dealer list on every page.
     */
    @OnClick(R.id.tv_type_4s)
    public void select4S(View view) {
        sortType = 1;
        mPv.dismiss();
        mTvSortType.setText(getString(R.string.text_type_4s));
        refreshDealerPages(sortType);
    }

    /**
     * A null list only hides the badge and leaves the add button as it was. A non-null list
     * updates both the count and whether the current car can still be added.
     */
    public void onContrastListLoaded(List<CarContrast> list) {
        contrastList = list;
        if (contrastList != null) {
            updateContrastCount(contrastList.size());
            updateContrastButton();
        } else {
            mTvCtstCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sort type 2 shows the non-4S dealer list on every page.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.tv_type_all)
    public void selectAll(View view) {
        sortType = 2;
        mPv.dismiss();
        mTvSortType.setText(getString(R.string.text_type_compre));
        refreshDealerPages(sortType);
    }

    @OnClick(R.id.v_dismiss)
    public void selectDismiss(View view) {
        mPv.dismiss();
    }

    /**
     * The header and bottom buttons differ only in their tracking tags and the `fid` passed on.
     * That `fid` also picks the tracking label inside `openAskPrice`.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.btn_ask_price)
    public void askPrice(View view) {
        click(view);
        AppUtil.clickEvent("7xundijia", "车型页（顶部）");
        openAskPrice("cardetail");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_ask_price_bottom)
    public void askBottomPrice(View view) {
        click(view);
        AppUtil.clickEvent("7xundijia", "车型页（底部固定）");

        TrackUtilKt.appClickTrack("car", carId, "cardetail_float", view, getClass());
        openAskPrice("cardetail_float");
    }

    /**
     * A used car with a used-car link opens that page in a web view. Every other car opens the
     * ask-price form with the current `CityMemory` city. Only the two known `fid` values are
     * tracked; any other `fid` opens the page without a track event.
     */
    private void openAskPrice(String fid) {
        if (carInfo == null) {
            return;
        }

        if (carInfo.getIsUsedCar() && !TextUtils.isEmpty(carInfo.getUsedCarUrl())) {
            WebViewFragment.open(this, carInfo.getUsedCarUrl());
            if ("cardetail".equals(fid)) {
                TrackUtilKt.trackAppClick("二手车", null, "cardetail");
            }
            else if ("cardetail_float".equals(fid)) {
                TrackUtilKt.trackAppClick("二手车", null, "cardetail_float");
            }
            return;
        }
        String carInfoText = carInfo.getYear() + carInfo.getSeriesName() + " " + carInfo.getName();
        AskPriceFragment.open(this, fid, carInfo.getSeriesId(), carId, carInfoText, cityMemory.getProvinceId(), cityMemory.getCityId(), cityMemory.getCityName(), seriesName);

        if ("cardetail".equals(fid)) {
            TrackUtilKt.trackAppClick("询底价", null, "cardetail");
        }
        else if ("cardetail_float".equals(fid)) {
            TrackUtilKt.trackAppClick("询底价", null, "cardetail_float");
        }
    }

    /**
     * When logged in, it tracks and requests the opposite of the current favorite state, then
     * shows the spinner until the presenter reports back. When not logged in, it opens login and
     * posts a runnable that retries only if login succeeded by the time it runs.
     */
    public void addFavorite() {
        final LoginUtil loginUtil = LoginUtil.getInstance();
        if (loginUtil.checkLogin()) {
            if (getArguments() != null) {
                TrackUtilKt.favoriteOrCancelTrack(!favorite, "car", String.valueOf(getArguments().getLong("id")), "");
                getPresenter().addOrRemoveFavorite(getArguments().getLong("id"), !favorite);
            }
            startFavoriteView();
        } else {
            LoginRegisterSelectActivity.open(this);

            UIRunnableImpl runnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (loginUtil.checkLogin()) {
                        addFavorite();
                    }
                }
            };

            List<UIRunnable> runnables = new ArrayList<>();
            runnables.add(runnable);

            post(runnables);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_contrast)
    public void toContrast(View view) {
        click(view);
        AppUtil.clickEvent("7jinduibi", "车型");
        TrackCommonUtilsKt.trackAppClick("carDetail_bottom_pk_click", view);
        ContrastFragment.open(this);
    }

    /**
     * Retries with the stored city id, which is 0 if `CityMemory` never reported a city.
     */
    @OnClick(R.id.tv_retry)
    public void onRetryClick(View v) {
        getPresenter().loadNet(false, carId, cityId, dealerId);
    }

    /**
     * Each share type picks its channel and a page id for the two share trackers. Unknown types
     * keep the "wechat" default and are still tracked. Moments shares draw a poster first; the
     * result arrives in `onPicCreateSuccess` or `onPicCreateFailure`. The share panel closes in
     * every case.
     */
    @Override
    public void onShareCalled(@ShareType int type) {
        EmptyShareActionListener shareActionListener = new EmptyShareActionListener() {
            @Override
            public void onResult(boolean state, String message) {
                if (state) {
                    UIUtils.showSuccessSnackBar(mCl, message);
                } else {
                    UIUtils.showFailSnackBar(mCl, message);
                }
            }
        };

        String pageId = "wechat";
        if (type == ShareType.WECHAT) {
            pageId = "wechat";
            ShareUtil.shareWeChat(1, carInfo.getFullDisplayName(), getString(R.string.text_share_car_series_mask, carInfo.getPrice()), carInfo.getWebLink(), carInfo.getImageUrl(), shareActionListener);
        } else if (type == ShareType.MOMENT) {
            pageId = "moments";
            PicShareInfo picShareInfo = new PicShareInfo();
            picShareInfo.setCoverPic(carInfo.getImageUrl());
            picShareInfo.setName(carInfo.getSeriesName());
            picShareInfo.setInfo(carInfo.getYear() + " " + carInfo.getName());
            picShareInfo.setPrice(carInfo.getPrice());
            picShareInfo.setShareLink(carInfo.getWebLink());
            if (picShareUtil == null) {
                picShareUtil = new DrawSharePicUtil(getContext(), this);
            }
            picShareUtil.createSharePic(picShareInfo, 2001);
        } else if (type == ShareType.QQ) {
            pageId = "qq";
            ShareUtil.shareQQ(1, carInfo.getFullDisplayName(), getString(R.string.text_share_car_series_mask, carInfo.getPrice()), carInfo.getWebLink(), carInfo.getImageUrl(), shareActionListener);
        } else if (type == ShareType.QQ_ZONE) {
            pageId = "qqzone";
            ShareUtil.shareQZone(1, carInfo.getFullDisplayName(), getString(R.string.text_share_car_series_mask, carInfo.getPrice()), carInfo.getWebLink(), carInfo.getImageUrl(), shareActionListener);
        } else if (type == ShareType.WEIBO) {
            pageId = "webo";
            ShareUtil.shareWeibo(1, getString(R.string.text_https_share_weibo_car_series_mask, carInfo.getFullDisplayName(), carInfo.getPrice(), carInfo.getWebLink()), carInfo.getImageUrl(), shareActionListener);
        } else if (type == ShareType.LINK) {
            pageId = "copy";
            ShareUtil.shareLink(carInfo.getWebLink(), shareActionListener);
        }

        AccountSensorUtilKt.trackShare("carInfroDetail", pageId, "car", String.valueOf(carId), "-1");
        TrackUtilKt.shareTrack("carInfroDetail", pageId, "car", String.valueOf(carId), "-1");

        mShareActionView.close();
    }

    @Override
    public void onPicCreateStart() {

    }

    /**
     * An empty path skips sharing without any message to the user.
     */
    @Override
    public void onPicCreateSuccess(@NotNull String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            // 创建成功
            ShareUtil.sharePicture(2, picPath, new EmptyShareActionListener() {
                @Override
                public void onResult(boolean state, String message) {
                    if (state) {
                        UIUtils.showSuccessSnackBar(mCl, message);
                    } else {
                        UIUtils.showFailSnackBar(mCl, message);
                    }
                }
            });
        }
    }

    @Override
    public void onPicCreateFailure(@NotNull String reason) {
        // 创建海报失败了
        UIUtils.showFailSnackBar(mCl, reason);
    }

    /**
     * The spinner stands in for the heart while a favorite request runs. `updateFavoriteView`
     * swaps them back on both success and failure.
     */
    public void startFavoriteView() {
        mPbFavorite.setVisibility(View.VISIBLE);
        mIvFavorite.setVisibility(View.INVISIBLE);
    }

    public void updateFavoriteView() {
        mPbFavorite.setVisibility(View.INVISIBLE);
        mIvFavorite.setVisibility(View.VISIBLE);
    }

    /**
     * Both cached and fresh results take this same path: the title is the series name, the bottom
     * bar is shown, then the car is bound.
     */
    @Override
    public void onCacheSuccess(CarInfo carInfo) {
        seriesName = carInfo.getSeriesName();
        setTitle(seriesName);
        showBottomBar();
        onCarInfoLoaded(carInfo);
    }

    @Override
    public void onRefreshSuccess(CarInfo carInfo) {
        onCacheSuccess(carInfo);
    }

    /**
     * The title falls back to the generic car title only if the cache never succeeded. When an
     * earlier result is still held in `carInfo`, the content stays visible and no error is shown.
     * Without one, the failure state and a snackbar appear.
     */
    @Override
    public void onRefreshFailure(String message) {
        if (getPresenter().isCacheSuccess()) {
            setTitle(seriesName);
        } else {
            setTitle(getString(R.string.text_car_title));
        }
        if (carInfo == null) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, message);
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    /**
     * The bottom bar stays hidden until a success path shows it again.
     */
    @Override
    public void onRefreshStart() {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        hideBottomBar();
    }

    public void addFavoriteFailure(String reason) {
        UIUtils.showFailSnackBar(mCl, reason);
        updateFavoriteView();
    }

    /**
     * The icon's selected state and the `favorite` field both take the server's answer. Only a
     * change to favorited is tracked as a function click.
     */
    public void addFavoriteSuccess(String message, boolean isFavorite) {
        UIUtils.showSuccessSnackBar(mCl, message);
        mIvFavorite.setSelected(isFavorite);
        updateFavoriteView();
        this.favorite = isFavorite;
        if (isFavorite) {
            trackFunctionClick("收藏");
        }
    }

    /**
     * `setCompoundDrawables` needs bounds, so they are set to the drawable's minimum size before
     * attaching it.
     */
    private void updateSortIcon(@AttrRes int style) {
        Drawable drawable = ThemeUtil.getDrawable(getActivity(), style);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (mTvSortType != null) {
            mTvSortType.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Prepares the title bar, share view, pager and popup, then starts the city lookup that
     * triggers the first car loads.
     */
    private void initViews() {
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        setTitle(getString(R.string.text_car_title));
        updateFavoriteView();

        mShareActionView.setFavoriteEnable(true);
        mShareActionView.setFavoriteListener(this);
        mShareActionView.setShareActionListener(this);

        hideBottomBar();

        // With three tabs, a limit of 3 keeps every dealer page alive, so sort and location
        // refreshes can update all of them.
        mViewPager.setOffscreenPageLimit(3);
        mMsv.setState(MultiStateLayout.STATE_LOADING, false);

        // Only the distance tab, index 2, needs a location, and only until one has been resolved.
        // Any earlier request is cancelled first, so at most one is pending. A failure to start
        // the request is printed and ignored.
        mStl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 2 && !locationReady) {
                    cancelLocateRequest();
                    try {
                        locateRequest = GeoLocateService.requestLocation(getActivity(), CarInfoFragment.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPv.setListener(new PopupView.Listener() {
            @Override
            public void onDisplay(boolean show) {
                if (show) {
                    updateSortIcon(R.attr.ic_up_blue_triangle);
                } else {
                    updateSortIcon(R.attr.ic_down_blue_triangle);
                }
            }
        });
        // Clicks go through `AppUtil.clicks`, and the returned disposable is registered with the
        // fragment.
        addDisposable(AppUtil.clicks(mIvFavorite, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                addFavorite();
            }
        }));

        // Once the city is known, it is stored and the menu title refreshed. Then `loadNet` is
        // called twice, with true and then false. A null city sends a null city id and leaves the
        // stored city fields unchanged.
        cityMemory = new CityMemory();
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                if (null != currentCity) {
                    cityName = currentCity.getName();
                    provinceId = currentCity.getProvinceId();
                    cityId = currentCity.getCityId();
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                }
                getPresenter().loadNet(true, carId, null == currentCity ? null : currentCity.getCityId(), dealerId);
                getPresenter().loadNet(false, carId, null == currentCity ? null : currentCity.getCityId(), dealerId);
            }
        });
    }

    /**
     * The field is not cleared here. It is overwritten by the next request.
     */
    private void cancelLocateRequest() {
        if (locateRequest != null) {
            GeoLocateService.cancelRequestLocation(getActivity(), locateRequest);
        }
    }

    /**
     * 1 selects the 4S list and 2 the non-4S list. The default of 1 matches the pager, which is
     * first built from the 4S list.
     */
    private int sortType = 1;
    /**
     * Stay 0 until a location resolves with both coordinates. The distance page sorts by these
     * values.
     */
    private Double latitude = 0d;
    private Double longitude = 0d;

    /**
     * 按排序方式刷新各经销商页面
     */
    private void refreshDealerPages(int sortType) {
        // Does nothing until both the pager and the car exist. Each page index picks its own
        // ordering of the chosen dealer list in `updateDealerFragment`.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                CarInfoDealerFragment dealerFragment = (CarInfoDealerFragment) pagerAdapter.getPage(i);
                if (carInfo != null) {
                    List<CarSeries> carSeriesList = carInfo.getRecommendCarSeries();
                    if (dealerFragment != null) {
                        if (sortType == 1) {
                            updateDealerFragment(dealerFragment, fourSDealers, i, carSeriesList, carInfo.getAdInfo(), carInfo.getUseCarList());
                        } else {
                            updateDealerFragment(dealerFragment, otherDealers, i, carSeriesList, carInfo.getAdInfo(), carInfo.getUseCarList());
                        }
                    }
                }
            }
        }
    }

    /**
     * Page 0 gets the list as is, page 1 gets `getSaleAgencyByPrice`, and any other page gets
     * `getSaleAgencyByDistance` with the current coordinates. All pages share the car's series,
     * ad, used-car and loan data.
     */
    private void updateDealerFragment(CarInfoDealerFragment dealerFragment, List<Dealer> dealerList, int position, List<CarSeries> carSeriesList, BaseFeedEntity carAd, List<SecondHandCar> secondHandCarList) {
        if (position == 0) {
            dealerFragment.update(dealerList, carSeriesList, carAd, secondHandCarList, carInfo.getLoanInfo());
        } else if (position == 1) {
            dealerFragment.update(CarInfo.getSaleAgencyByPrice(dealerList), carSeriesList, carAd, secondHandCarList, carInfo.getLoanInfo());
        } else {
            dealerFragment.update(CarInfo.getSaleAgencyByDistance(dealerList, longitude, latitude), carSeriesList, carAd, secondHandCarList, carInfo.getLoanInfo());
        }
    }

    private void hideBottomBar() {
        mViewBottom.setVisibility(View.GONE);
    }

    private void showBottomBar() {
        mViewBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Counts above 99 show the limit string. For example, 120 shows the limit text, 5 shows "5",
     * and 0 hides the badge while keeping its space in the layout.
     */
    private void updateContrastCount(int count) {
        if (count > 0) {
            if (count > 99) {
                mTvCtstCount.setText(R.string.text_ninety_nine_limit);
            } else {
                mTvCtstCount.setText(String.valueOf(count));
            }
            mTvCtstCount.setVisibility(View.VISIBLE);
        } else {
            mTvCtstCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a probe with only the car id set, so `indexOf` finds the car only if
     * `CarContrast.equals` matches on id. The caller guarantees `contrastList` is non-null.
     */
    private void updateContrastButton() {
        CarContrast contrast = new CarContrast();
        contrast.setId(carId);
        if (contrastList.indexOf(contrast) == -1) {
            mBtnAddContrast.setEnabled(true);
        } else {
            mBtnAddContrast.setEnabled(false);
        }
    }

    private void openCitySelector() {
        GeoProvinceFragment.openAsSlideForUpdateCity(this);
    }

    /**
     * Builds the session once on a writable database from the app's shared helper.
     */
    private void initDaoSession() {
        if (daoSession == null) {
            DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(getActivity())
                    .getWritableDatabase());
            daoSession = daoMaster.newSession();
        }
    }

    /**
     * The requested id is stamped onto the result before the history insert. The field is assigned
     * before `bindCarInfo` because `updateAskPriceButtons` and the used-car relabel read
     * `this.carInfo`. A null result shows the empty state and leaves the previous car in place.
     */
    private void onCarInfoLoaded(CarInfo carInfo) {
        if (carInfo != null) {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
            carInfo.setId(carId);
            getPresenter().insertHistory(daoSession, carInfo);
            this.carInfo = carInfo;
            mIvFavorite.setSelected(carInfo.isCollected());
            bindCarInfo(carInfo);
            loadDealers(carInfo);
        } else {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        }
    }

    private void bindCarInfo(final CarInfo carInfo) {
        mSdv.setImageURI(carInfo.getImageUrl());
        mTvName.setText(String.format("%s %s", carInfo.getYear(), carInfo.getName()));
        mTvGuidePrice.setText(carInfo.getPrice());
        mTvGuidePrice.setTextColor(SaleTypeUtil.getColor(getActivity(), carInfo.getSaleType()));
        mTvLocalPrice.setTextColor(SaleTypeUtil.getColor(getActivity(), carInfo.getSaleType()));
        mTvLocalPrice.setText(carInfo.getLocalPrice());

        // The saving marker is shown only when the car reports a saving.
        mIvSaving.setVisibility(carInfo.isSaving() ? View.VISIBLE : View.GONE);
        // The image count badge is hidden when the count is 0 or less.
        if (carInfo.getImageCount() > 0) {
            mTvImageCount.setVisibility(View.VISIBLE);
            mTvImageCount.setText(getString(R.string.text_image_count, carInfo.getImageCount() + ""));
        } else {
            mTvImageCount.setVisibility(View.INVISIBLE);
        }

        // The used-car and loan rows get a green value with a ">" suffix and a click target only
        // when a value is present. Otherwise they show the no-price text in the secondary color.
        if (!TextUtils.isEmpty(carInfo.getUsedCarPrice())) {
            mTvSecondPrice.setText(carInfo.getUsedCarPrice() + ">");
            mTvSecondPrice.setTextColor(getColor(getContext(), R.color.color_light_green_second_hand));
            mLinearSecondHand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtilKt.trackAppClick("carTypeDetail_usedcarPrice");
                    TitledWebViewFragment.open(CarInfoFragment.this, carInfo.getUsedCarUrl(), getString(R.string.text_use_car_old));
                }
            });
        } else {
            mTvSecondPrice.setText(getString(R.string.text_forum_info_moderator_no_price));
            mTvSecondPrice.setTextColor(getColor(getContext(), R.color.color_text_secondary_dark));
        }
        if (!TextUtils.isEmpty(carInfo.getLoansPrice())) {
            mTvLoanPrice.setText(carInfo.getLoansPrice() + ">");
            mTvLoanPrice.setTextColor(getColor(getContext(), R.color.color_light_green_second_hand));
            mLinearLoan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtilKt.trackAppClick("carTypeDetail_LoanPrice");
                    TitledWebViewFragment.open(CarInfoFragment.this, carInfo.getLoansLink(), getString(R.string.text_use_car_loan_buy_car));
                }
            });
        } else {
            mTvLoanPrice.setText(getString(R.string.text_forum_info_moderator_no));
            mTvLoanPrice.setTextColor(getColor(getContext(), R.color.color_text_secondary_dark));
        }

        // Rebuilds the spec tags from scratch. Displacement is shown unless it is empty or "-",
        // power type 2 adds the hybrid tag, 3 adds the electric tag, and a non-empty transmission
        // is shown. If none applies, the row is hidden.
        mFbl.removeAllViews();
        boolean visible = false;
        if (!TextUtils.isEmpty(carInfo.getDisplacement()) && !carInfo.getDisplacement().equals("-")) {
            mFbl.addView(createTagView(getActivity(), carInfo.getDisplacement()));
            visible = true;
        }

        if (carInfo.getPowerType() == 2) {
            mFbl.addView(createTagView(getActivity(), getString(R.string.text_car_hybrid)));
            visible = true;
        }

        if (carInfo.getPowerType() == 3) {
            mFbl.addView(createTagView(getActivity(), getString(R.string.text_car_electric)));
            visible = true;
        }

        if (!TextUtils.isEmpty(carInfo.getTransmission())) {
            mFbl.addView(createTagView(getActivity(), carInfo.getTransmission()));
            visible = true;
        }

        mFbl.setVisibility(visible ? View.VISIBLE : View.GONE);

        updateAskPriceButtons(carInfo.getSaleType());

        // When ask-price is not allowed but the car is used, both buttons are relabelled to the
        // buy-used-car text.
        if (null != this.carInfo) {
            if (!SaleTypeUtil.isAskPriceEnable(this.carInfo.getSaleType())) {
                if (this.carInfo.getIsUsedCar()) {
                    mBtnHeaderASkPrice.setText(getString(R.string.text_buy_sec_car));
                    mBtnAskPrice.setText(getString(R.string.text_buy_sec_car));
                }
            }
        }

    }

    /**
     * 修改询底价按钮状态
     *
     * @param saleType 车型售卖状态
     */
    private void updateAskPriceButtons(int saleType) {
        // A button is enabled when the sale type allows asking or the car is used. The header
        // button then takes one of three looks: borderless blue when asking is allowed, filled
        // blue for a used car, or the disabled text color.
        mBtnAskPrice.setEnabled(SaleTypeUtil.isAskPriceEnable(saleType) || carInfo.getIsUsedCar());
        mBtnHeaderASkPrice.setEnabled(SaleTypeUtil.isAskPriceEnable(saleType) || carInfo.getIsUsedCar());
        if (SaleTypeUtil.isAskPriceEnable(saleType)) {
            mBtnHeaderASkPrice.setBackgroundDrawable(getItDrawable(getContext(), R.drawable.btn_blue_no_border_selector));
            mBtnHeaderASkPrice.setTextColor(getColor(getContext(), R.color.color_text_blue_selector));
        } else if (carInfo.getIsUsedCar()) {
            mBtnHeaderASkPrice.setBackgroundDrawable(getItDrawable(getContext(), R.drawable.btn_blue_selector));
            mBtnHeaderASkPrice.setTextColor(getColor(getContext(), R.color.color_text_white_selector));
        } else {
            mBtnHeaderASkPrice.setTextColor(getColor(getContext(), R.color.color_btn_text_disable));
        }
    }

    /**
     * Any earlier split is disposed and both shared lists are emptied at once. The partition runs
     * on the io scheduler; type 1 goes to 4S and every other type to the rest. On the main thread
     * both results are copied into the fields and the pager setup is posted. With a null dealer
     * list, the pager is left untouched.
     */
    private void loadDealers(CarInfo carInfo) {
        final List<Dealer> dealers = carInfo.getDealerList();
        if (dealerSubscription != null && !dealerSubscription.isDisposed()) {
            dealerSubscription.dispose();
        }

        fourSDealers.clear();
        otherDealers.clear();
        if (dealers != null) {
            final List<Dealer> fourS = new ArrayList<>();
            final List<Dealer> others = new ArrayList<>();
            dealerSubscription = Observable.create(new ObservableOnSubscribe<List<Dealer>>() {
                @Override
                public void subscribe(ObservableEmitter<List<Dealer>> e) {
                    for (Dealer dealer : dealers) {
                        if (dealer.getType() == 1) {
                            fourS.add(dealer);
                        } else {
                            others.add(dealer);
                        }
                    }
                    // Only the 4S list is emitted; its dealers go into the list the pager is first
                    // built with.
                    e.onNext(fourS);
                    e.onComplete();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Dealer>>() {
                        @Override
                        public void accept(List<Dealer> list) {
                            fourSDealers.clear();
                            fourSDealers.addAll(list);
                            otherDealers.clear();
                            otherDealers.addAll(others);
                            // This is the same list object as `fourSDealers`, so the adapter
                            // created from it sees later in-place refills.
                            final List<Dealer> dealerList = fourSDealers;
                            UIRunnableImpl runnable = new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    setupDealerPager(dealerList);
                                }
                            };

                            List<UIRunnable> runnables = new ArrayList<>();
                            runnables.add(runnable);

                            post(runnables);
                        }
                    });
        }

        // Set even when the dealer list is null, because the favorite state does not depend on
        // dealers.
        favorite = carInfo.isCollected();
    }

    /**
     * The first call builds the adapter from the given list and links the tabs. Later calls ignore
     * the argument and refresh every page with the current sort type.
     */
    private void setupDealerPager(List<Dealer> dealers) {

        if (pagerAdapter == null) {
            pagerAdapter = new SortPagerAdapter(getChildFragmentManager(), dealers);
            mViewPager.setAdapter(pagerAdapter);
            mStl.setViewPager(mViewPager);
        } else {
            refreshDealerPages(sortType);
        }
    }

    /**
     * Each tag gets a 5dp right margin and 5dp side padding. The text size is read in pixels and
     * set with `COMPLEX_UNIT_PX`, so it is not scaled a second time.
     */
    private TextView createTagView(Context context, CharSequence info) {
        TextView textView = new TextView(context);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DimenExtensionKt.dp2px(5);
        layoutParams.setMargins(0, 0, margin, 0);
        textView.setLayoutParams(layoutParams);

        textView.setGravity(Gravity.CENTER);
        textView.setPadding(margin, 0, margin, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_smaller));

        textView.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        textView.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.bg_normal_label, R.drawable.bg_normal_label));
        textView.setText(info);

        return textView;
    }

    private void trackFunctionClick(String function) {
        AppUtil.clickEvent("7chexinggongneng", function);
    }

    /**
     * Three fixed tabs. Each page is a `CarInfoDealerFragment` built with its index and the car's
     * side data. A missing car gives an empty series list and null for the other data.
     */
    class SortPagerAdapter extends NavAdapter {

        private String[] titles;
        private List<Dealer> dealers;

        SortPagerAdapter(FragmentManager fragmentManager, List<Dealer> dealers) {
            super(fragmentManager);
            this.dealers = dealers;
            titles = new String[3];
            titles[0] = getString(R.string.text_car_sort_default);
            titles[1] = getString(R.string.text_car_sort_price);
            titles[2] = getString(R.string.text_car_sort_distance);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            List<CarSeries> carSeriesList = carInfo != null && carInfo.getRecommendCarSeries() != null ? carInfo.getRecommendCarSeries() : new ArrayList<CarSeries>();
            BaseFeedEntity carAd = carInfo != null ? carInfo.getAdInfo() : null;
            List<SecondHandCar> secondHandCarList = carInfo != null ? carInfo.getUseCarList() : null;
            LoanItem loanItem = carInfo != null ? carInfo.getLoanInfo() : null;
            switch (position) {
                case 0:
                    fragment = CarInfoDealerFragment.newInstance(dealers, position, carSeriesList, carAd, secondHandCarList, loanItem);
                    break;

                case 1:
                    // The price tab starts sorted by price. The other two tabs start from the list
                    // as given.
                    fragment = CarInfoDealerFragment.newInstance(CarInfo.getSaleAgencyByPrice(dealers), position, carSeriesList, carAd, secondHandCarList, loanItem);
                    break;

                case 2:
                    fragment = CarInfoDealerFragment.newInstance(dealers, position, carSeriesList, carAd, secondHandCarList, loanItem);
                    break;

                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * `POSITION_NONE` makes the pager treat every page as changed on a data-set change, so
         * pages are recreated rather than reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * The `fid` marks whether the ask came from a type-1 (4S) dealer. The lock stays set until
     * `onResume`.
     */
    @Override
    public void onAskPriceClicked(Dealer dealer, View v) {
        if (actionLocked) {
            return;
        }
        actionLocked = true;
        String name = carInfo.getYear() + carInfo.getSeriesName() + carInfo.getName();
        String fid = dealer.getType() == 1 ? "cardetail_4Slist" : "cardetail";
        TrackUtilKt.appClickTrack("询底价", carId, fid, v, getClass());
        AskPriceFragment.open(this, fid, carInfo.getSeriesId(), carId, dealer.getId(), name);
    }

    /**
     * A null dealer or dealer id 0 only resets the adapter's click handling and opens nothing.
     * Otherwise the dealer detail opens with the current sort label.
     */
    @Override
    public void onDealerItemClick(SmartRecyclerAdapter adapter, Dealer dealer) {
        if (dealer == null || dealer.getId() == 0) {
            if (adapter != null && adapter instanceof CarInfoDealerAdapter) {
                CarInfoDealerAdapter carInfoDealerAdapter = (CarInfoDealerAdapter) adapter;
                carInfoDealerAdapter.resetOnItemClick();
            }
            return;
        }
        DealerDetailFragment.open(this, dealer.getId(), carInfo.getSeriesId(), mTvSortType.getText().toString().trim(), carInfo.getSeriesName());
    }

    /**
     * Returns early when `ClickUtilsKt.click` returns null. Only authed dealers can be called.
     * Hidden dealers first go through the agreement dialog; when it is not shown, the dealer is
     * called directly, and agreeing calls back through `onAgreeClick`.
     */
    @Override
    public void onCallPhone(View v, Dealer dealer) {
        if (ClickUtilsKt.click(v) == null) {
            return;
        }
        selectedDealer = dealer;
        if (selectedDealer != null && selectedDealer.isAuthed()) {
            if (selectedDealer.isHidden()) {
                boolean result = UserAgreementDialogFragmentKt.showUserAgreementDialog(getChildFragmentManager());
                if (!result) {
                    callDealer();
                }
            } else {
                callDealer();
            }
        }
    }

    /**
     * Opens the dealer's hot-car page under the same lock as the other dealer actions.
     */
    @Override
    public void onSpecialCarClick(View view, Dealer dealer) {
        if (actionLocked) {
            return;
        }
        actionLocked = true;
        WebViewFragment.open(this, dealer.getHotCar(), getString(R.string.text_gogo_shop_title), false);
    }

    /**
     * The feed detail opens only when the host activity is a `ContextHelper`, but the click
     * exposure URLs are reported either way.
     */
    @Override
    public void onCarAdClicked(View view, BaseFeedEntity carAd) {
        if (null != carAd) {
            if (actionLocked) {
                return;
            }
            actionLocked = true;
            if (getActivity() instanceof ContextHelper) {
                FeedExtensionKt.toFeedDetail((ContextHelper) getActivity(), carAd);
            }
            ExposeExtension.INSTANCE.exposeClickUrls(carAd.getClickExposureUrl());
        }
    }

    @Override
    public void onLoanClick(View view, LoanItem loanInfo) {
        if (null != loanInfo) {
            if (actionLocked) {
                return;
            }
            actionLocked = true;
            TrackUtilKt.trackAppClick("carTypeDetail_LoanProgram");
            TitledWebViewFragment.open(this, loanInfo.getLoansLink(), getString(R.string.text_use_car_loan_buy_car));
        }
    }

    /**
     * Converts the location SDK's result into the app's city before using it. `locationReady`
     * becomes true even when the city has no coordinates, which keeps the previous ones. The pages
     * are then refreshed so the distance tab re-sorts.
     */
    @Override
    public void onLocationSuccess(AMapLocation location) {
        if (getContext() == null) {
            return;
        }
        LocationUtil.get().queryLocalCityBySdkCity(getContext(), location, new LocationUtil.OnConvertSCityToLCityListener() {
            @Override
            public void onSuccess(CurrentCity locationCity) {
                locationReady = true;
                if (!TextUtils.isEmpty(locationCity.getLatitude()) && !TextUtils.isEmpty(locationCity.getLongitude())) {
                    latitude = Double.parseDouble(locationCity.getLatitude());
                    longitude = Double.parseDouble(locationCity.getLongitude());
                }
                if (carInfo != null) {
                    refreshDealerPages(sortType);
                }
            }

            @Override
            public void onFail(String error) {
                showLocationError();
            }
        });
    }

    @Override
    public void onLocateFail(int type, String error) {
        showLocationError();
    }

    private void showLocationError() {
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_location_fail));
    }

    /**
     * The share view decides whether back is consumed, for example while its panel is open.
     */
    @Override
    public boolean onBackPressedSupport() {
        return mShareActionView.onBackPressed();
    }

    /**
     * Closes the share panel before the favorite toggle, which may open login.
     */
    @Override
    public void onFavoriteClicked(View v) {
        mShareActionView.close();
        addFavorite();
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Reports the phone call for the dealer chosen in `onCallPhone`.
     */
    @Override
    public void onConfirmPhoneClick() {
        if (null != selectedDealer) {
            ExposeUtil.collectCallPhone(selectedDealer.getTelephone(), selectedDealer.getId(), 0, carId);
        }
    }

    /**
     * Only results whose path source is 5 are handled; all others are ignored. The chosen car is
     * stored as a contrast entry and the badge updated, but the add button state is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultReceived(CarResult result) {
        if (result == null) {
            return;
        }

        if (result.getPathSource() == 5) {
            long seriesId = result.getSeriesId();
            Car car = result.getResult();
            if (car != null) {
                CarContrast entity = CarContrastUtil.Companion.insert(daoSession, car.getId(), seriesId, car.getYear(), car.getSeriesName(), car.getName(), car.getImageUrl(), car.getPrice(), car.getSaleType(), System.currentTimeMillis(), true);
                if (contrastList == null) {
                    contrastList = new ArrayList<>();
                }
                contrastList.add(entity);
                updateContrastCount(contrastList.size());
            }
        }
    }

    /**
     * The arguments' id goes in as "viewId", with action type 7. The superclass's properties are
     * merged last, so they replace any entry with the same key.
     */
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        Map<String,Object> properties=new HashMap<>();
        if(getArguments()!=null)
           properties.put("viewId", String.valueOf(getArguments().getLong("id",0)));
        properties.put("action_type", 7);
        Map<String, ?> trackProperties = super.getTrackProperties(context);
        if (trackProperties != null) {
            properties.putAll(trackProperties);
        }

        return properties;
    }

    /**
     * Reached after the user accepts the agreement dialog shown for a hidden dealer.
     */
    @Override
    public void onAgreeClick() {
        callDealer();
    }

    private void callDealer() {
        if (selectedDealer != null) {
            PhoneUtil.showPhoneDialog(getActivity(), selectedDealer.getExt(), selectedDealer.getTelephone(), "7dianhua", "车型经销商列表", this);
        }
    }

    /**
     * 点击添加到对比按钮后，触发的动画效果
     *
     * @param fromView          动画起点
     * @param destView          动画终点
     * @param containerRootView 可移动的View添加到的容器
     */
    private void playAddContrastAnimation(View fromView, View destView, RelativeLayout containerRootView) {
        // The window coordinates of the start view become margins inside the container.
        int[] startLocation = new int[2];
        fromView.getLocationInWindow(startLocation);
        final View iconView = new View(getContext());
        iconView.setBackground(getResources().getDrawable(R.drawable.bg_red_circle));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = startLocation[0];
        params.topMargin = startLocation[1];
        params.width = DimenExtensionKt.dp2px(20);
        params.height = DimenExtensionKt.dp2px(20);
        containerRootView.addView(iconView, params);

        int[] endLocation = new int[2];
        destView.getLocationInWindow(endLocation);
        // For example, with a start at (100, 500) and an end at (300, 1500), `deltaX` is 300 - 100
        // + 40 = 240 and `deltaY` is 1000. The dot moves right at constant speed and falls with
        // acceleration from 80px above its start, which traces an arc.
        int deltaX = endLocation[0] - startLocation[0] + 40;
        int deltaY = endLocation[1] - startLocation[1];

        TranslateAnimation animationX = new TranslateAnimation(0, deltaX, 0, 0);
        animationX.setInterpolator(new LinearInterpolator());//匀速
        animationX.setRepeatCount(0);
        animationX.setFillAfter(true);

        TranslateAnimation animationY = new TranslateAnimation(0, 0, -80, deltaY);
        animationY.setInterpolator(new AccelerateInterpolator());//加速
        animationY.setRepeatCount(0);
        animationX.setFillAfter(true);

        // Shrinks to 10% around the dot's top-left corner while it travels.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.1f, 1, 0.1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setRepeatCount(0);
        animationX.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);//这个参数表示这个动画集中每个动画是否共享同一个插值器
        // Not filled after, so the dot would snap back at the end; the listener hides it instead.
        animationSet.setFillAfter(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(animationY);
        animationSet.addAnimation(animationX);
        animationSet.setDuration(500);
        iconView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                iconView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iconView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Reloads only when `CityMemory` reports a change and the province or city differs from the
     * one held. Clearing `carInfo` first means a failed reload shows the failure state instead of
     * the old city's data.
     */
    class isChangeCity implements CityMemory.Listener {

        @Override
        public void onChange(boolean isChange, CurrentCity currentCity) {
            if (isChange && (provinceId != currentCity.getProvinceId() || cityId != currentCity.getCityId())) {
                carInfo = null;
                cityName = currentCity.getName();
                provinceId = currentCity.getProvinceId();
                cityId = currentCity.getCityId();
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                getPresenter().loadNet(true, carId, cityId, dealerId);
                getPresenter().loadNet(false, carId, cityId, dealerId);
            }
        }
    }
}
