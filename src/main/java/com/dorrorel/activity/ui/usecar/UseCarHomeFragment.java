/*
 * Builds the car-use home screen: a header with the city name and weather, a grid of labels, a
 * looping pager of the user's cars, and a tabbed pager of child pages, all inside a
 * pull-to-refresh layout. Loading starts when CityMemory delivers the current city, which sets
 * cityId, calls the presenter's getInfo and posts EventUseCarListNotify. Pull refresh, a changed
 * city on resume and several EventBus events repeat that same pair of calls. The public
 * onGetWeatherSuccess and onGetWeatherFail callbacks redraw the header and car pager, while the
 * TopicHomeItem cache and refresh callbacks set dataLoaded and topicItem, which decide whether the
 * share menu item is enabled. The shared isClicked flag blocks repeated taps until the fragment
 * becomes visible or resumes again.
 */
package com.dorrorel.activity.ui.usecar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.xbb.service.XBBTransferService;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.view.SnackLayoutSupplier;
import com.dorrorel.activity.ui.topic.homelist.TopicHomeListNewFragment;
import com.dorrorel.activity.ui.usecar.event.EventUseCarCityNotify;
import com.dorrorel.activity.ui.usecar.event.EventUseCarEditDone;
import com.dorrorel.activity.ui.usecar.event.EventUseCarListNotify;
import com.dorrorel.activity.ui.usecar.event.EventUseMineListDeleteNotify;
import com.dorrorel.activity.ui.usecar.presenter.UseCarHomePresenter;
import com.dorrorel.activity.ui.xbb.inter.XBBIndexListener;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.ViewCustomizeLabel;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.AccountBindFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.geo.GeoProvinceFragment;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.CarPathsKt;
import com.dorrorel.comp.navigator.groups.WebPathsKt;
import com.dorrorel.comp.views.scroll.HeaderScrollHelper;
import com.dorrorel.comp.views.scroll.HeaderScrollView;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.navigate.BaseUIBottomItemFragment;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.TopicHomeItem;
import com.dorrorel.data.entity.UseCarHomeEntity;
import com.dorrorel.data.entity.UseCarLabelListItem;
import com.dorrorel.data.entity.UseCarMyLoveEntity;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.refresh.AppBarRefreshLayout;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;
import com.dorrorel.lib.widgets.view.vp.LoopViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter type named here is what getPresenter() returns throughout the class, and the Cache
 * and Refresh interfaces supply the TopicHomeItem callbacks that feed the share menu state.
 */
@RequiresPresenter(UseCarHomePresenter.class)
@NBSInstrumented
public class UseCarHomeFragment extends BaseUIBottomItemFragment<UseCarHomeFragment, UseCarHomePresenter>
        implements ITrackerIgnore, SnackLayoutSupplier, XBBIndexListener, ViewCustomizeLabel.LabelClickListener, Cache<TopicHomeItem>, Refresh<TopicHomeItem> {

    /**
     * All three open methods put KEY_THID into the bundle, but only the four-argument open sets
     * KEY_FROM and KEY_TITLE.
     */
    public static final String KEY_FROM = "sensor_from";
    public static final String KEY_THID = "thid";
    public static final String KEY_TITLE = "sensor_title";

    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.prl)
    AppBarRefreshLayout mPrl;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.scroll_view)
    HeaderScrollView mScrollView;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(com.dorrorel.activity.R.id.tv_use_car_title)
    TextView mRlUseCarTitle;
    @BindView(com.dorrorel.activity.R.id.tv_use_car_weather)
    TextView mTvUseCarWeather;
    @BindView(com.dorrorel.activity.R.id.tv_use_car_weather_type)
    TextView mTvUseCarWeatherType;
    @BindView(com.dorrorel.activity.R.id.tv_use_car_weather_unit)
    TextView mRlUseCarWeatherUnit;
    @BindView(com.dorrorel.activity.R.id.rl_weather)
    RelativeLayout mRlWeather;
    @BindView(com.dorrorel.activity.R.id.tv_use_car_city)
    TextView mTvUseCarCity;
    @BindView(com.dorrorel.activity.R.id.view_label)
    ViewCustomizeLabel mLabelView;
    @BindView(com.dorrorel.activity.R.id.rl_use_car_add_car)
    RelativeLayout mRlUseCarAddCar;
    @BindView(com.dorrorel.activity.R.id.loop_vp_use_car)
    ViewPager mLoopVpUseCar;
    @BindView(com.dorrorel.activity.R.id.vp_expressions_indicator_use_car)
    ViewPagerIndicator mVpi;
    @BindView(com.dorrorel.activity.R.id.tv_use_car_love_manager)
    TextView mTvUseCarLoveManager;
    @BindView(com.dorrorel.activity.R.id.rl_indicator_use_car)
    RelativeLayout mRlIndicatorUseCar;
    @BindView(com.dorrorel.activity.R.id.topic_progress)
    ProgressBar mProgress;
    @BindView(com.dorrorel.activity.R.id.rl_use_car_weather)
    RelativeLayout mRlUseCarWeather;

    /**
     * True only after onCacheSuccess or onRefreshSuccess. It is cleared on pull refresh, refresh
     * failure, login and account-switch events, and onDestroyView, and onPrepareOptionsMenu reads
     * it to enable sharing.
     */
    private boolean dataLoaded;
    /**
     * Passed unchanged as the third argument of toCalculator when a label of type 2 is clicked.
     */
    private int calculatorFrom = 2;
    /**
     * Parsed with Integer.parseInt in childrenSetupTryAgain, so it must stay a decimal integer
     * string or onResume throws NumberFormatException.
     */
    private String uid = "0";

    /**
     * Created in initViews. The header scroll container asks it for the current page's fragment.
     */
    private UseCarPagerAdapter pagerAdapter;
    /**
     * Stays 0 until CityMemory delivers a city. Every getInfo call in this class sends the current
     * value.
     */
    private Long cityId = 0L;
    /**
     * Built the first time a non-empty car list arrives and reused afterwards through update.
     */
    private MyLoveCarInfoVpAdapter myLoveAdapter;

    /**
     * Set by onResume when CityMemory reports a city change. The next onGetWeatherSuccess reads it
     * to skip one car pager update and then clears it.
     */
    private boolean cityChanged = false;
    /**
     * Double-tap guard shared by label, add-car, manage and city clicks. onSupportVisible and
     * onResume reset it.
     */
    public boolean isClicked = false;

    /**
     * Keeps the URL of the last type-4 label so onActivityResult can call openCzbPage again after
     * login or phone binding.
     */
    private String pendingUrl = "";

    /**
     * The last TopicHomeItem from the cache or refresh path. Its share info is required before the
     * share item is enabled.
     */
    private TopicHomeItem topicItem;

    /**
     * Replaced by a new instance on every EventUseCarCityNotify. onGetWeatherFail compares the
     * requested city against its getCityId.
     */
    private CityMemory cityMemory;

    /**
     * Opens this fragment in a FragmentContainerActivity with only the thread id in the arguments.
     */
    public static void open(ContextHelper helper, String thid) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_THID, thid);
        FragmentContainerActivity.open(helper, UseCarHomeFragment.class.getName(), bundle, 1);
    }

    /**
     * Same as the two-argument open, but it also stores the title and source under KEY_TITLE and
     * KEY_FROM.
     */
    public static void open(ContextHelper helper, String thid, String title, String from) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_THID, thid);
        bundle.putString(KEY_FROM, from);
        bundle.putString(KEY_TITLE, title);
        FragmentContainerActivity.open(helper, UseCarHomeFragment.class.getName(), bundle, 1);
    }

    /**
     * Opens the fragment so that the caller receives a result under requestCode.
     */
    public static void openForResult(ContextHelper helper, int requestCode, String thid) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_THID, thid);
        FragmentContainerActivity.openForResult(helper, requestCode, UseCarHomeFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework never invokes onCreateOptionsMenu or
        // onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews dereferences the view fields, so it runs only after the layout has been set up
        // here.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_user_car_home, inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two calls paired. Events
        // posted while the fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The user has come back from whatever screen the guarded click opened, so taps are
        // allowed again.
        isClicked = false;
        // A logged-out user sees the add-car block in place of the car pager and its indicator.
        if (!LoginUtil.getInstance().checkLogin()) {
            mLoopVpUseCar.setVisibility(View.GONE);
            mRlIndicatorUseCar.setVisibility(View.GONE);
            mRlUseCarAddCar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Resetting dataLoaded here means a recreated view starts with sharing disabled until new
        // data arrives.
        dataLoaded = false;
        XBBTransferService.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_topic_home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter and exit instrumentation calls wrap both return paths. The Up/home item
        // finishes the container instead of reaching the superclass.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            finish();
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

        MenuItem item = menu.findItem(com.dorrorel.activity.R.id.menu_share);
        // The menu may lack the share item, and then nothing is changed.
        if (item == null) {
            return;
        }

        // Sharing is enabled only when all three conditions hold, so a failed refresh disables it
        // even if topicItem is still set.
        item.setEnabled(dataLoaded && topicItem != null && topicItem.getShareInfo() != null);
    }

    @Override
    public boolean isIgnored() {
        // Returning false keeps this fragment in the tracker's page tracking.
        return false;
    }

    @Override
    public void onLabelClick(UseCarLabelListItem item, View view) {
        // Null items are ignored. After the first accepted tap, isClicked stays true until the
        // fragment is visible or resumes again.
        if (item == null) return;
        if (isClicked) {
            return;
        }
        isClicked = true;
        TrackCommonUtilsKt.trackAppClick("用车页-" + item.getTitle(), view, item.toString());
        // Type 2 opens the calculator, type 3 opens the charging-pile web page, and type 4 stores
        // the URL in pendingUrl before calling openCzbPage. Any other type, for example 1, opens
        // item.getUrl() in a plain web view.
        switch (item.getLabelType()) {
            case 2:
                CarPathsKt.toCalculator(getContext(), 1, calculatorFrom);
                break;
            case 3:
                WebPathsKt.toChargingPileWebView(getContext());
                break;
            case 4:
                pendingUrl = item.getUrl();
                openCzbPage(item.getUrl());
                break;
            default:
                WebPathsKt.toWebView(getContext(), item.getUrl());
                break;
        }
    }

    /**
     * When checkLoginOrPrompt returns true and a phone number exists, the number is appended to
     * url with no separator. For example, url "u" and tel "t" open "ut". Without a number, the
     * phone-binding screen opens with request code 2002, and onActivityResult comes back here with
     * pendingUrl. When the login check fails, only a tracking event is recorded.
     */
    private void openCzbPage(String url) {
        if (checkLoginOrPrompt()) {
            String tel = LoginUtil.getInstance().getTelephone();
            if (!TextExtensionKt.isEmpty(tel)) {
                TrackUtilKt.trackCzbEvent("toCzhWebview");
                CarOwnerWebviewFragment.open(this, url + tel);
            } else {
                TrackUtilKt.trackCzbEvent("tobindPhoneFragment");
                Bundle bundle = new Bundle();
                bundle.putString("type_verify_code", "1");
                AccountBindFragment.openForResult(this, bundle, 2002);
            }
        } else {
            TrackUtilKt.trackCzbEvent("toLoginFragment");
        }
    }

    private void initViews() {
        // The header scroll view follows the current tab's RecyclerView when that child implements
        // UserCarListener. getFragmentAt returns null for a page whose getItem has not run yet,
        // and because null fails instanceof, the ViewPager itself is returned.
        mScrollView.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                Fragment fragment = pagerAdapter.getFragmentAt(mVp.getCurrentItem());
                return fragment instanceof UserCarListener ? ((UserCarListener) fragment).getContainer() : mVp;
            }
        });

        mScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int top, int oldTop) {
                // Pull refresh is allowed only when the header is scrolled fully back to top 0. At
                // any other offset the gesture is left to scrolling.
                if (top == 0) {
                    mPrl.setRefreshEnable(true);
                } else {
                    mPrl.setRefreshEnable(false);
                }
            }
        });

        // Shows the loading state until a success, failure or cache callback replaces it.
        mMsv.setState(MultiStateLayout.STATE_LOADING, false);
        // The three arrays are read by the same position in the adapter. getCount uses
        // titles.length, so itemIds or trackParams shorter than titles would throw
        // ArrayIndexOutOfBoundsException in getItem.
        String[] titles = getContext().getResources().getStringArray(com.dorrorel.activity.R.array.use_car_page_item);
        int[] itemIds = getContext().getResources().getIntArray(com.dorrorel.activity.R.array.use_car_page_item_id);
        String[] trackParams = getContext().getResources().getStringArray(com.dorrorel.activity.R.array.use_car_page_item_track);
        pagerAdapter = new UseCarPagerAdapter(getChildFragmentManager(), titles, itemIds, trackParams);
        mVp.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current tab alive when switching.
        mVp.setOffscreenPageLimit(2);
        mStl.setViewPager(mVp);
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads the child lists and the header data together, and it
                // marks the topic data as not loaded so sharing turns off.
                EventBus.getDefault().post(new EventUseCarListNotify());
                getPresenter().getInfo(cityId);
                dataLoaded = false;
            }
        });

        // Forces onPrepareOptionsMenu to run again so the share item starts disabled.
        dataLoaded = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        mStl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page selection only reports to instrumentation. The selected tab's scroll target
                // is resolved each time getScrollableView is called.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mStl.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {

            }
        });
        mVp.setCurrentItem(0);
        // Raises the topic progress bar above sibling views that have lower elevation.
        ViewCompat.setElevation(mProgress, 100);
        cityMemory = new CityMemory();
        // This is the first load. Once the stored city arrives, its name and id are shown and used
        // for the presenter request and the list notification.
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                mTvUseCarCity.setText(currentCity.getName());
                cityId = currentCity.getCityId();
                getPresenter().getInfo(cityId);
                EventBus.getDefault().post(new EventUseCarListNotify());
            }
        });
    }

    /**
     * 让uid与当前不一致的话题列表子页面重新加载
     */
    private void childrenSetupTryAgain() {
        // getFragments is null-checked before iterating. With uid "0", any
        // TopicHomeListNewFragment whose getUid() is not 0 calls retry, and any other child
        // fragment is skipped.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment data : getChildFragmentManager().getFragments()) {
                if (data instanceof TopicHomeListNewFragment) {
                    TopicHomeListNewFragment temp = (TopicHomeListNewFragment) data;
                    if (temp.getUid() != Integer.parseInt(uid)) {
                        temp.retry();
                    }
                }
            }
        }
    }

    private void resumeSetup() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume. It reopens taps, retries mismatched child lists, and then asks
        // CityMemory whether the city changed while the fragment was away.
        isClicked = false;
        resumeSetup();
        childrenSetupTryAgain();
        cityMemory.isChange(new CityMemory.Listener() {
            @Override
            public void onChange(boolean change, CurrentCity currentCity) {
                // On a change, cityChanged makes the next onGetWeatherSuccess leave the car pager
                // as it is while the header and labels reload for the new city.
                if (change) {
                    cityChanged = true;
                    mTvUseCarCity.setText(currentCity.getName());
                    cityId = currentCity.getCityId();
                    getPresenter().getInfo(cityId);
                    EventBus.getDefault().post(new EventUseCarListNotify());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onXBBExpand() {


    }

    @Override
    public void onXBBCollapse() {

    }

    @Override
    public void onXBBReset() {


    }

    @Override
    public void onCacheSuccess(TopicHomeItem data) {
        // The same string resource is placed on both sides of the topic title. The menu is then
        // invalidated so the share item picks up the new topicItem.
        mPrl.stopRefresh();
        mMsv.setState(MultiStateLayout.STATE_CONTENT);

        dataLoaded = true;

        setTitle(getString(com.dorrorel.activity.R.string.text_xbb_hot_topic) + data.getTitle() + getString(com.dorrorel.activity.R.string.text_xbb_hot_topic));

        this.topicItem = data;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onRefreshSuccess(TopicHomeItem data) {
        mPrl.stopRefresh();
        // Delegates to onCacheSuccess, which already stops the refresh, shows content, sets the
        // title and stores topicItem.
        onCacheSuccess(data);

        dataLoaded = true;

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onRefreshFailure(String msg) {
        mPrl.stopRefresh();
        dataLoaded = false;

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        // If the presenter's cache load succeeded, the cached content stays on screen. Only
        // without it do the failure state and the snackbar appear.
        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, msg);
        }
    }

    @Override
    public void onRefreshStart() {
        // Only the failure state moves back to loading. Content already shown stays visible during
        // the refresh.
        if (mMsv.getState() == MultiStateLayout.STATE_FAILURE) {
            mMsv.setState(MultiStateLayout.STATE_LOADING);
        }
    }

    @OnClick(com.dorrorel.activity.R.id.tv_use_car_add_car)
    public void onAddUseCar() {
        // isClicked is set before the login check, so if checkOrLogin returns false, the flag
        // stays set until onSupportVisible or onResume clears it.
        if (isClicked) {
            return;
        }
        isClicked = true;
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            TrackUtilKt.trackAppClick("usesCarHome_addNewCar");
            // A null second argument opens the driver edit screen without an existing car.
            UseCarDriverEditFragmentKt.openDriverEditFragment(this, null);
        }
    }

    @OnClick(com.dorrorel.activity.R.id.tv_use_car_love_manager)
    public void onManageCarListClick() {
        if (isClicked) {
            return;
        }
        isClicked = true;
        TrackUtilKt.trackAppClick("useCarHome_manageMyCar");
        // Opens the car management list. Deletions there come back as
        // EventUseMineListDeleteNotify.
        UseCarMineListFragment.open(this);
    }


    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        // Bound to the retry button of the failure state, and it starts the pull-refresh layout's
        // automatic refresh.
        mPrl.autoRefresh();
    }

    @OnClick(com.dorrorel.activity.R.id.tv_use_car_city)
    public void tocity(View view) {
        if (isClicked) {
            return;
        }
        isClicked = true;
        TrackUtilKt.trackAppClick("useCarHome_City");
        // Opens the province and city picker as a slide-in screen used to update the city.
        GeoProvinceFragment.openAsSlideForUpdateCity(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues. For request code 1014 or 2002, the event is tracked and
        // openCzbPage runs again with the stored pendingUrl, and 2002 is the code used when
        // opening the phone-binding screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1014) {
                TrackUtilKt.trackCzbEvent("loginSuccess");
                openCzbPage(pendingUrl);
            } else if (requestCode == 2002) {
                TrackUtilKt.trackCzbEvent("bindPhoneSuccess");
                openCzbPage(pendingUrl);
            }
        }
    }


    @Override
    public CoordinatorLayout getSnackLayout() {
        // Snackbars from this screen, such as the refresh failure message, attach to this
        // CoordinatorLayout.
        return mCl;
    }

    /**
     * cityIdRequest is unboxed, so a null id throws. If it is 10 while cityMemory holds 12, the
     * weather block is hidden and the title shown, and if both are 12 the weather block stays
     * visible.
     */
    public void onGetWeatherFail(Long cityIdRequest,String msg) {
        mPrl.stopRefresh();
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        mLoading.setVisibility(View.GONE);
        if (cityIdRequest.longValue() != cityMemory.getCityId()){
            setWeatherVisible(false);
        } else{
            setWeatherVisible(true);
        }

        // When the car pager is already hidden, the add-car block is made visible so the area is
        // not left empty.
        if (mLoopVpUseCar.getVisibility() == View.GONE) {
            mLoopVpUseCar.setVisibility(View.GONE);
            mRlIndicatorUseCar.setVisibility(View.GONE);
            mRlUseCarAddCar.setVisibility(View.VISIBLE);
        }
        // When no weather text is showing, only the title remains and the city label is hidden as
        // well.
        if (mTvUseCarWeather.getVisibility() == View.GONE) {
            mRlUseCarTitle.setVisibility(View.VISIBLE);
            mTvUseCarWeather.setVisibility(View.GONE);
            mTvUseCarWeatherType.setVisibility(View.GONE);
            mRlUseCarWeatherUnit.setVisibility(View.GONE);
            mTvUseCarCity.setVisibility(View.GONE);
        }
    }

    /**
     * The weather block and the title are kept mutually exclusive, one VISIBLE and the other GONE.
     */
    private void setWeatherVisible(boolean visible) {
        mRlWeather.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRlUseCarTitle.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void onGetWeatherSuccess(UseCarHomeEntity data) {
        setWeatherVisible(true);
        mLoading.setVisibility(View.GONE);

        mPrl.stopRefresh();
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        // The labels are refreshed on every success, whether or not weather data is present.
        mLabelView.setData(data.getLabelList(), this);
        if (data.getWeather() != null) {
            mRlUseCarTitle.setVisibility(View.GONE);
            mTvUseCarWeather.setVisibility(View.VISIBLE);
            mTvUseCarWeatherType.setVisibility(View.VISIBLE);
            mRlUseCarWeatherUnit.setVisibility(View.VISIBLE);
            mTvUseCarCity.setVisibility(View.VISIBLE);

            // The high and low values are joined with a slash, so high "30" and low "20" display
            // as "30/20". The second line joins the day text and the car-washing value with a
            // middle dot.
            mTvUseCarWeather.setText(String.format("%s/%s", data.getWeather().getHigh(), data.getWeather().getLow()));
            mTvUseCarWeatherType.setText(String.format("%s · %s", data.getWeather().getTextDay(), data.getWeather().getCarWashing()));
        } else {
            mRlUseCarTitle.setVisibility(View.VISIBLE);
            mTvUseCarWeather.setVisibility(View.GONE);
            mTvUseCarWeatherType.setVisibility(View.GONE);
            mRlUseCarWeatherUnit.setVisibility(View.GONE);
            mTvUseCarCity.setVisibility(View.GONE);
        }


        // The car pager is refreshed only when no city change is pending. A pending city change
        // skips one pager update and is then cleared.
        if (!cityChanged) {
            if (LoginUtil.getInstance().checkLogin()) {
                // A null car list or a count of 0 shows the add-car block instead of the pager.
                if (data.getCarList() != null && data.getCarList().getCount() != 0) {
                    // Below 20 cars, one empty UseCarMyLoveEntity is appended to the response's
                    // own list, so 3 cars give 4 pages. At 20 or more, the list is used as it is.
                    if (data.getCarList().getCount() < 20) {
                        data.getCarList().getCarList().add(new UseCarMyLoveEntity());
                    }
                    mLoopVpUseCar.setVisibility(View.VISIBLE);
                    mRlIndicatorUseCar.setVisibility(View.VISIBLE);
                    mRlUseCarAddCar.setVisibility(View.GONE);
                    if (myLoveAdapter == null) {
                        myLoveAdapter = new MyLoveCarInfoVpAdapter(getChildFragmentManager(), data.getCarList().getCarList());
                    } else {
                        myLoveAdapter.update(data.getCarList().getCarList());
                    }

                    // The adapter is set again and the indicator rebound on every update, so the
                    // indicator follows the current page count.
                    mLoopVpUseCar.setAdapter(myLoveAdapter);
                    mVpi.setViewPager(mLoopVpUseCar);
                } else {
                    mRlUseCarAddCar.setVisibility(View.VISIBLE);
                    mLoopVpUseCar.setVisibility(View.GONE);
                    mRlIndicatorUseCar.setVisibility(View.GONE);
                }
            } else {
                cityChanged = false;
            }
        } else {
            cityChanged = false;
        }
    }

    /**
     * Child pages implement this to hand their RecyclerView to the header scroll view, which then
     * scrolls together with that list.
     */
    public interface UserCarListener {
        RecyclerView getContainer();
    }

    /**
     * Each fragment created in getItem is recorded by position in a SparseArray. getFragmentAt
     * returns null for positions not yet created.
     */
    class UseCarPagerAdapter extends NavAdapter {
        private String[] titles;
        private SparseArray<Fragment> fragments;
        private int[] itemIds;
        private final String[] trackNames;

        UseCarPagerAdapter(FragmentManager fragmentManager, String[] titles, int[] itemIds, String[] trackNames) {
            super(fragmentManager);
            this.titles = titles;
            this.fragments = new SparseArray<>();
            this.itemIds = itemIds;
            this.trackNames = trackNames;
        }

        @Override
        public Fragment getItem(int position) {
            // All three arrays are indexed by the same position, so they must all be at least as
            // long as titles.
            UseCarPageItemFragment fragment = UseCarPageItemFragmentKt.newUseCarPageItemFragment(itemIds[position], titles[position], trackNames[position]);
            fragments.put(position, fragment);
            return fragment;
        }

        public Fragment getFragmentAt(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Takes a copy of the caller's list, so later changes to the response list do not reach the
     * pager. Page fragments are cached through weak references keyed by position and item.
     */
    public class MyLoveCarInfoVpAdapter extends LoopViewPager.LoopPagerAdapter<UseCarMyLoveEntity> {
        private final List<UseCarMyLoveEntity> items;
        private Map<String, WeakReference<Fragment>> fragmentCache;

        public MyLoveCarInfoVpAdapter(FragmentManager fm, List<UseCarMyLoveEntity> items) {
            super(fm);
            this.items = new ArrayList<>();
            this.fragmentCache = new HashMap<>();
            this.items.addAll(items);
        }

        /**
         * Replaces the contents. With null or empty input the list is left empty and
         * notifyDataSetChanged is not called.
         */
        public void update(List<UseCarMyLoveEntity> newItems) {
            this.items.clear();
            if (newItems == null || newItems.isEmpty()) {
                return;
            }
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }

        public List<UseCarMyLoveEntity> getItems() {
            return items;
        }

        @Override
        public int getRealCount() {
            return items.size();
        }

        @Override
        public Fragment getFragment(int position) {
            // Reuses the cached fragment for this position and item, or creates a
            // UseCarMyLoveFragment for the entity when none is cached or the cached one has been
            // collected.
            return getCachedFragment(position, items.get(position));
        }

        @Override
        public Fragment getPreFragment(UseCarMyLoveEntity preItem) {
            // The copy taken from getPreItem is cached under position getRealCount, and the copy
            // from getSuffixItem under -1.
            return getCachedFragment(getRealCount(), preItem);
        }

        @Override
        public Fragment getSuffixFragment(UseCarMyLoveEntity suffixItem) {
            return getCachedFragment(-1, suffixItem);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        /**
         * Returns the first item, and getSuffixItem below returns the last. Both throw
         * IndexOutOfBoundsException on an empty list.
         */
        @Override
        public UseCarMyLoveEntity getPreItem() {
            return items.get(0);
        }

        @Override
        public UseCarMyLoveEntity getSuffixItem() {
            return items.get(getRealCount() - 1);
        }

        private Fragment getCachedFragment(int position, UseCarMyLoveEntity entity) {
            String cacheKey = getCacheKey(position);
            WeakReference<Fragment> reference = fragmentCache.get(cacheKey);
            Fragment fragment;
            // A missing key and a collected referent are handled the same way: a new fragment is
            // created and stored under the key.
            if (reference == null || reference.get() == null) {
                fragment = UseCarMyLoveFragment.newInstance(entity);
                reference = new WeakReference<>(fragment);
                fragmentCache.put(cacheKey, reference);
            }
            return reference.get();
        }

        /**
         * The key is the position, a colon, and the item's string form. With three items, position
         * 1 gives "1:" plus items.get(1), -1 uses the first item and 3 uses the last.
         */
        private String getCacheKey(int position) {
            return String.valueOf(position + ":" + (position == -1 ? getPreItem() : position == getRealCount() ? getSuffixItem() : items.get(position)));
        }

        @Override
        public int getCount() {
            // The adapter count is the real item count, with no extra copies added here.
            return getRealCount();
        }


        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as POSITION_NONE makes notifyDataSetChanged rebuild all pages,
            // so items replaced by update are shown.
            return POSITION_NONE;
        }

    }

    private boolean checkLoginOrPrompt() {
        // Uses the application context for the LoginUtil instance while passing this fragment to
        // checkOrLogin.
        return LoginUtil.getInstance(XcarKt.sGetApplicationContext()).checkOrLogin(this);
    }

    //监听事件编辑爱车完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEditSuccess(EventUseCarEditDone event) {
        // 发送网络请求
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // Runs 1000 ms after an edit finishes, then refreshes the layout, reloads the
                // child lists and requests the header data for the current city.
                mPrl.autoRefresh();
                EventBus.getDefault().post(new EventUseCarListNotify());
                getPresenter().getInfo(cityId);
            }
        }, 1000);
    }

    //监听事件刷新爱车列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDelSuccess(EventUseMineListDeleteNotify event) {
        // 发送网络请求
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // Runs 1000 ms after a deletion and reloads the same way as after an edit.
                mPrl.autoRefresh();
                EventBus.getDefault().post(new EventUseCarListNotify());
                getPresenter().getInfo(cityId);
            }
        }, 1000);
    }

    //监听事件城市改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChange(EventUseCarCityNotify event) {
        // A fresh CityMemory replaces the old one, so onGetWeatherFail and onResume compare
        // against the newly chosen city.
        cityMemory = new CityMemory();
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                mTvUseCarCity.setText(currentCity.getName());
                cityId = currentCity.getCityId();
                getPresenter().getInfo(cityId);
                EventBus.getDefault().post(new EventUseCarListNotify());
            }
        });
    }

    //监听事件登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginIn(LoginUtil.LoginInEvent event) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // After login, the lists and the header reload so the car pager can appear, and
                // sharing stays disabled until topic data arrives again.
                EventBus.getDefault().post(new EventUseCarListNotify());
                getPresenter().getInfo(cityId);
                dataLoaded = false;
            }
        });
    }

    //监听事件切换账号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginSwitchAccount(LoginUtil.SwitchAccountEvent event) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // An account switch reloads the same way as a login, so the cars of the new
                // account replace the old ones.
                EventBus.getDefault().post(new EventUseCarListNotify());
                getPresenter().getInfo(cityId);
                dataLoaded = false;
            }
        });
    }

    //监听事件登出成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginOutAccount(LoginUtil.LoginOutEvent event) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // After logout the car pager and its indicator are hidden and the add-car block is
                // shown, matching the logged-out check in onSupportVisible.
                mLoopVpUseCar.setVisibility(View.GONE);
                mRlIndicatorUseCar.setVisibility(View.GONE);
                mRlUseCarAddCar.setVisibility(View.VISIBLE);
            }
        });
    }
}
