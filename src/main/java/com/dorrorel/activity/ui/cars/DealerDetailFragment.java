/*
 * Runs one car dealer's detail screen: a header with name, phone, address and a static map marker,
 * two tabs (cars for sale and promotions) in a pager, and share and call actions. When the view is
 * created it asks the presenter for a cached copy and then a network copy, and both results reach
 * onCacheSuccess. The refreshMode flag decides what happens next: while it is false the whole
 * screen is rebuilt, and while it is true only new lists are pushed into the existing tab
 * fragments. The flag is set by a series chosen through EventBus, which is registered only between
 * onStart and onStop, or by a tab calling load. The MapView is forwarded each lifecycle callback.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.Interactor.UserAgreementListener;
import com.dorrorel.activity.ui.cars.adapter.CarDealerListener;
import com.dorrorel.activity.ui.cars.presenter.DealerDetailPresenter;
import com.dorrorel.activity.ui.cars.util.LBSUtil;
import com.dorrorel.activity.util.ExposeUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.activity.view.NoneSwipeViewPager;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.data.entity.DealerCar;
import com.dorrorel.data.entity.DealerCarSeries;
import com.dorrorel.data.entity.DealerDetailSetModel;
import com.dorrorel.data.entity.DealerLetter;
import com.dorrorel.data.entity.DealerPromotion;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(DealerDetailPresenter.class)
@NBSInstrumented
public class DealerDetailFragment extends BaseFragment<DealerDetailPresenter> implements Cache<DealerDetailSetModel>,
        Refresh<DealerDetailSetModel>, UserAgreementListener, CarDealerListener, PhoneUtil.OnCallPhoneClickListener,
        ShareActionListener, FurtherShareActionListener {
    /**
     * Request code handed to the container activity when this screen is opened.
     */
    private static final int REQ_SERIES_SELECT = 1;

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(com.dorrorel.activity.R.id.tv_phone)
    TextView mTvPhone;
    @BindView(com.dorrorel.activity.R.id.tv_address)
    TextView mTvAddress;
    @BindView(com.dorrorel.activity.R.id.tv_series)
    TextView mTvSeries;
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.vp)
    NoneSwipeViewPager mVp;
    @BindView(R.id.view_bottom)
    RelativeLayout mViewBottom;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.activity.R.id.map_view)
    MapView mMapView;
    @BindView(R.id.fav)
    FurtherActionView mShareActionView;
    @BindView(R.id.tv_call_phone)
    TextView mTvDial;
    @BindView(com.dorrorel.activity.R.id.rl_phone)
    RelativeLayout mRlPhone;
    /**
     * Read from the arguments in onCreate; both ids are sent with every loadNet call.
     */
    private long dealerId;
    /**
     * A value of 0 makes bindHeader show the all-series label instead of seriesName.
     */
    private long seriesId;
    private String title;
    private String seriesName;
    /**
     * Written by the page listener so that refreshTabs notifies only the visible tab.
     */
    private int selectedTab = 0;
    private DealerTabAdapter pagerAdapter;
    /**
     * Latest model from cache or network, and null until the first result arrives; the map, call
     * and share actions all do nothing while it is null.
     */
    private DealerDetailSetModel detailModel;
    private AMap aMap;
    private LatLng dealerLatLng;
    /**
     * Set by showDetail; selectSeries ignores taps until it is non-null.
     */
    private ArrayList<DealerLetter> letterList;
    /**
     * False on the first load (full rebuild, loading and failure states); true after a series
     * change or a load(true) call (tabs only).
     */
    private boolean refreshMode;
    /**
     * Copied from the model only in showDetail, so an adapter built later by updateDetail reuses
     * the first value.
     */
    private boolean authed;

    /**
     * The bundle keys written here must match the ones onCreate reads back.
     */
    public static void open(ContextHelper contextHelper, long dealerId, long seriesId, String title, String seriesName) {
        Bundle arguments = new Bundle();
        arguments.putLong("key_id", dealerId);
        arguments.putLong("key_series_id", seriesId);
        arguments.putString("key_series_name", seriesName);
        arguments.putString("key_title", title);
        FragmentContainerActivity.open(contextHelper, DealerDetailFragment.class.getName(),
                arguments, REQ_SERIES_SELECT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // Without this flag onCreateOptionsMenu is never called and the share item never appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            dealerId = getArguments().getLong("key_id");
            seriesId = getArguments().getLong("key_series_id");
            seriesName = getArguments().getString("key_series_name");
            title = getArguments().getString("key_title");
        }
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered. It switches to
     * refresh mode even when the series is unchanged, but reloads only for a new id. For example,
     * choosing series 5 while seriesId is 0 updates the label, sets seriesId to 5, tells the
     * visible tab to start refreshing and calls loadNet(false, dealerId, 5).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSelectCar(DealerCarSeries series) {
        refreshMode = true;
        long newSeriesId = series.getId();
        if (seriesId != newSeriesId) {
            mTvSeries.setText(series.getName());
            seriesId = newSeriesId;
            onRefreshStart();
            getPresenter().loadNet(false, dealerId, seriesId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so series picks made on another screen arrive once
        // this one is visible again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_dealer_detail, inflater, container);
        // The MapView gets its onCreate before initViews, so the map is ready when initMap calls
        // getMap.
        mMapView.onCreate(savedInstanceState);
        initViews();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_share_overlay, menu);
    }

    @Override
    public boolean onBackPressedSupport() {
        // The share panel decides whether it consumes the back press.
        return mShareActionView.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path below calls the matching Exit, so each Enter is paired.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (item.getItemId() == com.dorrorel.activity.R.id.menu_share) {
            triggerShareAction();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        // Any other item falls through to the default handling, with its result passed on.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mShareActionView != null) {
            mShareActionView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The map and the share panel are released before super.onDestroyView, while the bound
        // fields are still set.
        mMapView.onDestroy();
        if (mShareActionView != null) {
            mShareActionView.dispose();
        }
        PhoneUtil.destroyDialog();
        super.onDestroyView();
    }

    @OnClick(R.id.layout_failure)
    public void onReloadClick(View v) {
        onRefreshStart();
        getPresenter().loadNet(false, dealerId, seriesId);
    }

    @OnClick(com.dorrorel.activity.R.id.tv_series)
    public void selectSeries(View view) {
        if (letterList == null) {
            return;
        }
        click(view);
        if (letterList.size() == 1) {
            DealerCarSeriesFragment.open(this,
                    letterList.get(0).getBrandList().get(0).getSubBrandList(), 1, seriesId);
        } else {
            DealerCarBrandFragment.open(this, letterList, seriesId);
        }
    }

    /**
     * Both cached and network results end here, and detailModel is replaced even by a null model.
     * On a first load each call runs showDetail, so a cache hit followed by a network result
     * builds the header and adapter twice.
     */
    @Override
    public void onCacheSuccess(DealerDetailSetModel model) {
        detailModel = model;
        // update data
        if (refreshMode) {
            updateDetail(model);
        } else {
            showDetail(model);
        }
    }

    @OnClick({com.dorrorel.activity.R.id.rl_address, com.dorrorel.activity.R.id.view_map})
    public void toMap(View v) {
        click(v);
        if (detailModel != null) {
            Dealer dealer = new Dealer(dealerId, detailModel.getShortName(), detailModel.getAddress(),
                    detailModel.getTelephone(), detailModel.getExt(), detailModel.getLongitude(), detailModel.getLatitude());
            List<Dealer> dealers = new ArrayList<>();
            dealers.add(dealer);
            DealerMapActivity.open(this, dealers, 1);
        }
    }

    @OnClick({com.dorrorel.activity.R.id.rl_phone, R.id.tv_call_phone})
    public void dialPhone(View v) {
        if (ClickUtilsKt.click(v) == null) {
            return;
        }
        // Only authed dealers can be called. When the number is visible, either view opens the
        // call dialog. When it is hidden, the header row does nothing, and the bottom button first
        // tries the user agreement dialog. It calls straight away only when that dialog is not
        // shown, and otherwise waits for onAgreeClick.
        if (detailModel != null && detailModel.isAuthed()) {
            if (!detailModel.isHidden()) {
                showCallDialog();
            } else {
                if (v.getId() == com.dorrorel.activity.R.id.rl_phone) {
                    return;
                }
                if (!UserAgreementDialogFragmentKt.showUserAgreementDialog(getChildFragmentManager())) {
                    showCallDialog();
                }

            }
        }
    }

    @Override
    public void onRefreshSuccess(DealerDetailSetModel model) {
        // update data
        onCacheSuccess(model);
    }

    @Override
    public void onRefreshFailure(String message) {
        if (refreshMode) {
            notifyTabsRefreshFailure();
        } else {
            if (detailModel == null) {
                mMsv.setState(MultiStateView.STATE_FAILURE);
            }
        }
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onRefreshStart() {
        if (refreshMode) {
            refreshTabs();
        } else {
            mMsv.setState(MultiStateView.STATE_LOADING);
            hideBottomBar();
        }
    }

    @Override
    public void onShareCalled(@ShareType int type) {
        if (detailModel == null) {
            return;
        }
        String name = detailModel.getShortName();
        String address = detailModel.getAddress();
        String img = detailModel.getLogo();
        String shareUrl = detailModel.getWebLink();
        String utmChannel = "wechat";
        // utmChannel starts as "wechat", so any other type shares nothing but is still tracked as
        // wechat.
        if (type == ShareType.WECHAT) {
            ShareUtil.shareWeChat(1, name, address, shareUrl, img, this);
        } else if (type == ShareType.MOMENT) {
            utmChannel = "moments";
            ShareUtil.shareMoment(1, getString(com.dorrorel.activity.R.string.text_share_dealer_moment_title, name, address),
                    null, shareUrl, img, this);
        } else if (type == ShareType.QQ) {
            utmChannel = "qq";
            ShareUtil.shareQQ(1, name, address, shareUrl, img, this);
        } else if (type == ShareType.QQ_ZONE) {
            utmChannel = "qqzone";
            ShareUtil.shareQZone(1, name, address, shareUrl, img, this);
        } else if (type == ShareType.WEIBO) {
            utmChannel = "webo";
            ShareUtil.shareWeibo(1, getString(com.dorrorel.activity.R.string.text_https_share_car_dealer, name, address, shareUrl), img, this);
        } else if (type == ShareType.LINK) {
            utmChannel = "copy";
            ShareUtil.shareLink(shareUrl, this);
        }
        // The panel closes and the share is tracked under the same channel name, whether or not a
        // share call was made.
        mShareActionView.close();
        AccountSensorUtilKt.trackShare("", utmChannel, "4Sdetail", String.valueOf(dealerId), "-1");
        TrackUtilKt.shareTrack("", utmChannel, "4Sdetail", String.valueOf(dealerId), "-1");
    }

    @Override
    public void onResult(boolean success, String message) {
        if (success) UIUtils.showSuccessSnackBar(mCl, message);
        else UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onCancel() {
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_share_cancel));
    }

    private void initViews() {
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(title);
        mShareActionView.setShareActionListener(this);
        initMap();
        hideBottomBar();
        // With only two tabs, a limit of 2 keeps both pages alive, which the page lookups in
        // refreshTabs and updateTabData rely on.
        mVp.setOffscreenPageLimit(2);
        mStl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                selectedTab = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // refreshMode is still false here, so this shows the full loading state. The first loadNet
        // asks for the cached copy, and the second asks for the network copy.
        onRefreshStart();
        // load cache
        getPresenter().loadNet(true, dealerId, seriesId);
        // load data
        getPresenter().loadNet(false, dealerId, seriesId);
    }

    private void initMap() {
        // Runs its setup only the first time aMap is fetched. All gestures and controls are turned
        // off, so the map is a still preview, and taps on view_map open the full map through toMap
        // instead.
        if (aMap == null) {
            aMap = mMapView.getMap();
        } else {
            return;
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
    }

    private void hideBottomBar() {
        mViewBottom.setVisibility(View.GONE);
    }

    private void showBottomBar() {
        mViewBottom.setVisibility(View.VISIBLE);
    }

    private void triggerShareAction() {
        mShareActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
    }

    private void refreshTabs() {
        // The casts assume page 0 is DealerCarFragment and page 1 is DealerPromotionFragment, as
        // built in getItem.
        if (pagerAdapter != null) {
            if (selectedTab == 0) {
                ((DealerCarFragment) pagerAdapter.getPage(0)).onRefreshStart();
            } else {
                ((DealerPromotionFragment) pagerAdapter.getPage(1)).onRefreshStart();
            }
        }
    }

    private void notifyTabsRefreshFailure() {
        if (pagerAdapter != null) {
            ((DealerCarFragment) pagerAdapter.getPage(0)).onRefreshFailure();
            ((DealerPromotionFragment) pagerAdapter.getPage(1)).onRefreshFailure();
        }
    }

    private void showDetail(DealerDetailSetModel model) {
        // A null model shows the empty state. A non-null model stores the auth flag and letter
        // list, binds the header, and replaces the pager adapter with a new one.
        if (model != null) {
            authed = model.isAuthed();
            letterList = model.getLetterList();
            mMsv.setState(MultiStateView.STATE_CONTENT);
            bindHeader(model);
            pagerAdapter = new DealerTabAdapter(getChildFragmentManager(), model.getCarList(), model.getPromotionalList(), authed);
            mVp.setAdapter(pagerAdapter);
            mStl.setViewPager(mVp);
        } else {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        }
    }

    private void updateDetail(DealerDetailSetModel model) {
        // Builds the adapter if the first load never did, for example when that load failed;
        // otherwise it updates the lists in place. A null model gives both tabs null lists.
        if (model != null) {
            if (pagerAdapter == null) {
                pagerAdapter = new DealerTabAdapter(getChildFragmentManager(), model.getCarList(), model.getPromotionalList(), authed);
                mVp.setAdapter(pagerAdapter);
                mStl.setViewPager(mVp);
            } else {
                updateTabData(model.getCarList(), model.getPromotionalList());
            }
        } else {
            updateTabData((List<DealerCar>) null, null);
        }
    }

    private void updateTabData(List<DealerCar> carList, List<DealerPromotion> promotionList) {
        if (pagerAdapter != null) {
            ((DealerCarFragment) pagerAdapter.getPage(0)).update(carList);
            ((DealerPromotionFragment) pagerAdapter.getPage(1)).update(promotionList);
        }
    }

    private void bindHeader(DealerDetailSetModel model) {
        // The auth block sets clickability, the bottom bar and the phone text. The hidden block
        // then overrides phone visibility and the dial text. For example, with authed false and
        // hidden false, the phone number is visible, but the row is not clickable and the bottom
        // bar stays hidden.
        mTvName.setText(model.getFullName());
        if (model.isAuthed()) {
            mTvDial.setText(model.getTelephone());
            mRlPhone.setClickable(true);

            mTvPhone.setVisibility(View.VISIBLE);
            mTvPhone.setText(model.getTelephone());
            showBottomBar();
        } else {
            mRlPhone.setClickable(false);
            mTvPhone.setVisibility(View.GONE);
            hideBottomBar();
        }
        if (model.isHidden()) {
            mTvPhone.setVisibility(View.GONE);
            mTvDial.setText(getString(com.dorrorel.activity.R.string.text_tel_free));
        } else {
            mTvPhone.setVisibility(View.VISIBLE);
            mTvDial.setText(model.getTelephone());
        }
        mTvAddress.setText(model.getAddress());
        // seriesId 0 means no series was chosen.
        if (seriesId == 0) {
            mTvSeries.setText(getString(com.dorrorel.activity.R.string.text_all_series));
        } else {
            mTvSeries.setText(seriesName);
        }
        // Coordinates are converted only when both are present. LatLng takes latitude first, so
        // gaode[0] is used as the latitude.
        if (model.getLatitude() != null && model.getLongitude() != null) {
            double[] gaode = LBSUtil.bdToGaoDe(model.getLongitude(), model.getLatitude());
            dealerLatLng = new LatLng(gaode[0], gaode[1]);
            addDealerMarker();
        }
    }

    private void addDealerMarker() {
        // Camera at zoom 13, tilt 0 and bearing 30 on the dealer. moveCamera uses a duration of 0,
        // so the view jumps there.
        moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(dealerLatLng, 13, 0, 30)), null);
        MarkerOptions options = new MarkerOptions();
        options.position(dealerLatLng);
        options.draggable(false);
        options.icon(BitmapDescriptorFactory.fromResource(ThemeUtil.getResourcesId(getActivity(),
                com.dorrorel.activity.R.attr.ic_select_location, com.dorrorel.activity.R.drawable.ic_select_location)));
        aMap.addMarker(options);
    }

    @Override
    public void load(boolean refresh) {
        refreshMode = refresh;
        onRefreshStart();
        getPresenter().loadNet(false, dealerId, seriesId);
    }

    private void moveCamera(CameraUpdate cu, final AMap.CancelableCallback callback) {
        // A duration of 0 makes the animation complete at once.
        aMap.animateCamera(cu, 0, callback);
    }

    @Override
    public void onConfirmPhoneClick() {
        if (detailModel != null) {
            ExposeUtil.collectCallPhone(detailModel.getTelephone(), dealerId, seriesId, 0);
        }
    }

    @Override
    public void onAgreeClick() {
        showCallDialog();
    }

    private void showCallDialog() {
        // Reads detailModel without a null check; the callers reach it only after dialPhone has
        // checked it.
        PhoneUtil.showPhoneDialog(getActivity(), detailModel.getExt(), detailModel.getTelephone(),
                "7dianhua", "经销商详情", this);
    }

    /**
     * Two fixed tabs whose lists and auth flag are captured when the adapter is built; later data
     * reaches the pages through updateTabData rather than the adapter.
     */
    class DealerTabAdapter extends NavAdapter {
        private String[] tabTitles;
        private List<DealerCar> carList;
        private List<DealerPromotion> promotionList;
        private boolean authed;

        DealerTabAdapter(FragmentManager fm, List<DealerCar> carList, List<DealerPromotion> promotionList, boolean authed) {
            super(fm);
            this.carList = carList;
            this.promotionList = promotionList;
            this.authed = authed;
            tabTitles = new String[]{getString(com.dorrorel.activity.R.string.text_dealer_sale_car),
                    getString(com.dorrorel.activity.R.string.text_dealer_promotion)};
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null, but getCount limits positions to 0 and 1.
            // Each page gets this fragment as its listener, which is how tabs call load.
            BaseDealerTabFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = DealerCarFragment.newInstance(carList, dealerId, authed);
                    break;
                case 1:
                    fragment = DealerPromotionFragment.newInstance(promotionList, authed);
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                fragment.setListener(DealerDetailFragment.this);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so after a data set change the ViewPager
            // recreates the pages instead of keeping them.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
