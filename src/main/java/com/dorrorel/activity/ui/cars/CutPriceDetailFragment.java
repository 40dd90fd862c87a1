/*
 * Shows one cut-price offer for a car at a dealer. The ids from the launch arguments go to
 * CutPriceDetailPresenter.load, and the presenter answers through the Refresh callbacks, which
 * switch the MultiStateView between loading, content and failure. On success showDetail fills the
 * price and dealer views, keeps the detail and dealer for the click handlers, and pins the dealer
 * on a static AMap preview. The map view must get onCreate before initMap reads its map, and the
 * fragment forwards resume, pause and destroy to it. A dealer call may pass through a
 * user-agreement dialog and then a phone dialog, whose confirmation is reported through
 * ExposeUtil.
 */
package com.dorrorel.activity.ui.cars;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.presenter.CutPriceDetailPresenter;
import com.dorrorel.activity.ui.cars.util.LBSUtil;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.util.ExposeUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.CutPriceDetail;
import com.dorrorel.data.entity.Dealer;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * getPresenter() returns the CutPriceDetailPresenter named in the annotation.
 */
@RequiresPresenter(CutPriceDetailPresenter.class)
public class CutPriceDetailFragment extends BaseFragment<CutPriceDetailPresenter>
        implements Refresh<CutPriceDetail>, com.dorrorel.activity.ui.cars.Interactor.UserAgreementListener, PhoneUtil.OnCallPhoneClickListener {

    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(com.dorrorel.activity.R.id.tv_cut_percent)
    TextView mTvCutPercent;
    @BindView(com.dorrorel.activity.R.id.tv_cut_price)
    TextView mTvCutPrice;
    @BindView(com.dorrorel.activity.R.id.tv_current_price)
    TextView mTvCurrentPrice;
    @BindView(R.id.tv_guide_price)
    TextView mTvGuidePrice;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(com.dorrorel.activity.R.id.tv_address)
    TextView mTvAddress;
    @BindView(com.dorrorel.activity.R.id.tv_short_name)
    TextView mTvShortName;
    @BindView(com.dorrorel.activity.R.id.map_view)
    MapView mMapView;
    @BindView(com.dorrorel.activity.R.id.tv_dial)
    TextView mTvDial;
    @BindView(com.dorrorel.activity.R.id.view_top_hours)
    View mViewHours;

    @BindView(com.dorrorel.activity.R.id.tv_call_phone_free)
    TextView mTvCallFree;
    @BindView(com.dorrorel.activity.R.id.rl_call)
    RelativeLayout mRlCall;

    /**
     * Read from the launch arguments and left at 0 when there are none; both go unchanged to every
     * load.
     */
    private long carId;
    private long dealerId;
    /**
     * Both are null until the first successful load, and the click handlers that read them return
     * early while they are null.
     */
    private CutPriceDetail cutPriceDetail;
    private Dealer dealer;

    private AMap map;

    /**
     * The seriesId argument is stored under "car_id", so it is what later arrives in carId and is
     * passed to load; the trailing 1 is passed through as given.
     */
    public static void open(ContextHelper helper, long dealerId, long seriesId) {
        Bundle args = new Bundle();
        args.putLong("car_id", seriesId);
        args.putLong("dealer_id", dealerId);

        FragmentContainerActivity.open(helper,
                CutPriceDetailFragment.class.getName(),
                args,
                1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            carId = args.getLong("car_id");
            dealerId = args.getLong("dealer_id");
        }
    }

    /**
     * Written by showDetail just before addDealerMarker reads it.
     */
    private LatLng latLng;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = setContentView(com.dorrorel.activity.R.layout.fragment_cut_price_detail, inflater, container);
        // The MapView must get onCreate with the saved state before initPage, because initMap
        // calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        initPage();
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow, enabled in initPage through allowBack, finishes the whole host
        // activity.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The AMap MapView does not follow the fragment lifecycle by itself, so resume, pause and
     * destroy are forwarded to it here and below.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Retry from the failure layout repeats the initial load with the same ids, showing the
     * loading state first.
     */
    @OnClick(R.id.layout_failure)
    public void onRetryClick(View v) {
        onRefreshStart();
        getPresenter().load(carId, dealerId);
    }

    @OnClick(com.dorrorel.activity.R.id.rl_address)
    public void onAddressClick(View v) {
        click(v);
        click(v);
        // Does nothing until a detail has loaded; the dealer is wrapped in a one-element list
        // because DealerMapActivity.open takes a list.
        if (cutPriceDetail == null) return;

        Dealer dealer = cutPriceDetail.getDealerInf();
        List<Dealer> list = new ArrayList<>();
        list.add(dealer);
        DealerMapActivity.open(this, list, 1);
    }

    @Override
    public void onRefreshSuccess(CutPriceDetail data) {
        mMsv.setState(MultiStateView.STATE_CONTENT);
        showDetail(data);
    }

    @Override
    public void onRefreshFailure(String failure) {
        // A successful load replaces the title with the series name, so a failed retry puts the
        // generic cut-price title back before showing the failure layout and a snackbar with the
        // message.
        setTitle(getString(com.dorrorel.activity.R.string.text_cut_price_title));
        mMsv.setState(MultiStateView.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, failure);
    }

    @Override
    public void onRefreshStart() {
        mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick(com.dorrorel.activity.R.id.rl_call)
    public void onDialClick(View v) {
        // Returns early when ClickUtilsKt.click yields null; dealer is only set by showDetail, so
        // a tap before a successful load is ignored.
        if (null == ClickUtilsKt.click(v)) return;
        if (dealer == null) return;

        // For a hidden dealer the agreement dialog comes first: if showUserAgreementDialog returns
        // false the call goes ahead at once, otherwise callDealer is left to onAgreeClick.
        if (dealer.isHidden()) {
            if (!UserAgreementDialogFragmentKt.showUserAgreementDialog(getChildFragmentManager()))
                callDealer();
        } else {
            callDealer();
        }
    }

    @OnClick(R.id.btn_ask_price)
    public void askPrice(View v) {
        click(v);
        if (cutPriceDetail == null) return;

        // Year and series name are joined with no separator and only the car name gets a space, so
        // year "2019", series "S" and car "Base" give "2019S Base". The dealerId passed on comes
        // from the launch arguments, not from the loaded dealer.
        String name = cutPriceDetail.getCarYear() + cutPriceDetail.getSeriesName() + " " + cutPriceDetail.getCarName();
        AskPriceFragment.open(this, "sersale", cutPriceDetail.getSeriesId(), cutPriceDetail.getCarId(), dealerId, name);
    }

    @Override
    public void onAgreeClick() {
        callDealer();
    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    private void showDetail(CutPriceDetail detail) {
        setTitle(detail.getSeriesName());

        cutPriceDetail = detail;
        dealer = detail.getDealerInf();

        String imageUrl = detail.getImageUrl();
        // An empty image URL falls back to the detail's color image.
        if (TextExtensionKt.isEmpty(imageUrl)) {
            mSdv.setImageURI(detail.getColorImage());
        } else {
            mSdv.setImageURI(imageUrl);
        }

        mTvName.setText(detail.getCarYear() + " " + detail.getCarName());
        mTvCutPercent.setText(detail.getPercentage());
        mTvCutPrice.setText(getString(com.dorrorel.activity.R.string.text_cut_price, detail.getCutPrice()));
        mTvCurrentPrice.setText(detail.getCurrentPrice());
        mTvGuidePrice.setText(detail.getGuidePrice());

        Dealer dealer = detail.getDealerInf();
        if (null != dealer) {
            // Type 1 gets the 4S label; every other type value gets the comprehensive label.
            if (dealer.getType() == 1) {
                mTvTag.setText(getString(com.dorrorel.activity.R.string.text_type_4s));
            } else {
                mTvTag.setText(getString(com.dorrorel.activity.R.string.text_type_compre));
            }
            // Hidden dealers show the free-call label instead of the number; for either kind an
            // unauthenticated dealer gets a disabled label with the not-certified text.
            if (dealer.isHidden()) {
                mTvDial.setVisibility(View.GONE);
                mTvCallFree.setVisibility(View.VISIBLE);
                mTvCallFree.setEnabled(dealer.isAuthed());
                mTvCallFree.setText(dealer.isAuthed()
                        ? getString(com.dorrorel.activity.R.string.text_tel_free)
                        : getString(com.dorrorel.activity.R.string.text_dealer_dial_not_certified));
            } else {
                mTvDial.setVisibility(View.VISIBLE);
                mTvCallFree.setVisibility(View.GONE);
                mTvDial.setEnabled(dealer.isAuthed());
                mTvDial.setText(dealer.isAuthed()
                        ? dealer.getTelephone()
                        : getString(com.dorrorel.activity.R.string.text_dealer_dial_not_certified));
            }

            // INVISIBLE rather than GONE keeps the hours row's space in the layout for an
            // unauthenticated dealer.
            mViewHours.setVisibility(dealer.isAuthed() ? View.VISIBLE : View.INVISIBLE);
            mRlCall.setTag(dealer);
            mTvAddress.setText(dealer.getAddress());

            // An empty short name falls back to the full name.
            if (TextExtensionKt.isEmpty(dealer.getShortName())) {
                mTvShortName.setText(dealer.getFullName());
            } else {
                mTvShortName.setText(dealer.getShortName());
            }

            if (null != dealer.getLatitude() && null != dealer.getLongitude()) {//如果经纬度某个为空，不地图
                // Longitude is passed first to LBSUtil.bdToGaoDe; element 0 of the result becomes
                // the LatLng latitude and element 1 its longitude.
                double[] bdLatlng = LBSUtil.bdToGaoDe(dealer.getLongitude(), dealer.getLatitude());
                latLng = new LatLng(bdLatlng[0], bdLatlng[1]);
                addDealerMarker();
            }
        }
    }

    /**
     * Needs dealer to be non-null, which onDialClick checks before either path reaches here; this
     * fragment is the listener, so a confirmed call comes back through onConfirmPhoneClick.
     */
    private void callDealer() {
        String callPhone = dealer.getTelephone();
        PhoneUtil.showPhoneDialog(getActivity(), dealer.getExt(), callPhone, "", "", this);
    }

    private void addDealerMarker() {
        // Centres on the dealer at zoom 13, tilt 0 and bearing 30, following CameraPosition's
        // order of target, zoom, tilt, bearing.
        CameraPosition cp = new CameraPosition(latLng, 13, 0, 30);
        moveCamera(CameraUpdateFactory.newCameraPosition(cp), null);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(ThemeUtil.getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_select_location, com.dorrorel.activity.R.drawable.ic_select_location)));
        map.addMarker(markerOptions);
    }

    private void moveCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // A duration of 0 makes the camera jump straight to the target.
        map.animateCamera(update, 0, callback);
    }

    private void initPage() {
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        // initMap runs before the load starts, so map is set by the time a result reaches
        // addDealerMarker.
        initMap();
        setTitle(getString(com.dorrorel.activity.R.string.text_cut_price_title));

        onRefreshStart();
        getPresenter().load(carId, dealerId);
    }

    private void initMap() {

        // Only the first call fetches and configures the map; with controls and scroll and zoom
        // gestures off, the map is a fixed preview.
        if (map == null) {
            map = mMapView.getMap();
            UiSettings settings = map.getUiSettings();

            settings.setScaleControlsEnabled(false);//是否显示缩放级别
            settings.setZoomControlsEnabled(false);//是否显示放大缩小按钮

            settings.setScrollGesturesEnabled(false);//是否可以滚动
            settings.setZoomGesturesEnabled(false);//是否可以缩放
        }
    }

    @Override
    public void onConfirmPhoneClick() {
        // Records the dealer's telephone and id with the detail's series and car ids; nothing is
        // recorded when no detail has loaded.
        if (cutPriceDetail != null) {
            Dealer dealer = cutPriceDetail.getDealerInf();
            ExposeUtil.collectCallPhone(dealer.getTelephone(), dealer.getId(), cutPriceDetail.getSeriesId(), cutPriceDetail.getCarId());
        }
    }
}
