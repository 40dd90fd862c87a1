/*
 * Shows the dealers passed in the fragment arguments as markers on an AMap 2D map, along with the
 * device location and a detail panel for the tapped dealer. Creating the view sets up the map and
 * asks GeoLocateService for a location. Either location callback then fills sortedDealers, in
 * distance order when a location is known, and draws one marker per dealer, or only the first when
 * fromType is 1. markers and sortedDealers share indexes, so a tapped marker maps to its dealer by
 * position, and selectedIndex tracks the highlighted one. The navigation button checks in the
 * background for an installed map app and opens it toward selectedDealer.
 */
package com.dorrorel.activity.ui.cars;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.util.LBSUtil;
import com.dorrorel.activity.util.MapUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.geo.service.GeoLocateService;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.CarInfo;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.holder.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DealerMapFragment extends BaseFragment implements AMap.OnMarkerClickListener, GeoLocateService.OnLocateListener {

    /**
     * Argument key for the ArrayList of Parcelable Dealer objects; it is read in onCreate, and
     * again in onCreateView if dealers was cleared.
     */
    public static final String KEY_DATA = "key_data";

    /**
     * Argument key for fromType; getInt yields 0 when the key is absent, so all dealers are shown
     * by default.
     */
    public static final String KEY_FROM_TYPE = "key_from_type";

    @BindView(R.id.map)
    MapView mMapView;

    @BindView(R.id.layout_dealer)
    LinearLayout mDealerLayout;

    @BindView(R.id.tv_dealer_name)
    TextView mTvName;

    @BindView(R.id.tv_miles)
    TextView mTvMiles;

    @BindView(R.id.tv_dealer_address)
    TextView mTvAddress;

    /**
     * Snackbar host for every failure message in this fragment; its id comes from the
     * com.dorrorel.bbs resources.
     */
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;

    private AMap aMap;

    private UiSettings uiSettings;

    /**
     * Handle returned by GeoLocateService.requestLocation, kept so onStop can cancel the request.
     */
    private Intent locateRequest;

    /**
     * Set when either location callback runs; onStop uses it to decide whether the request must be
     * issued again.
     */
    private boolean locationHandled;

    /**
     * True when onStop cancelled a request that had not answered yet; onStart then requests again.
     */
    private boolean locatePending;

    private List<Dealer> dealers; // 经销商数据

    private int unselectedIconId; // 标注图标id

    private int selectedIconId;

    /**
     * Null until onLocationSuccess; the navigation methods build a marker-only or a route URI
     * depending on whether it is null.
     */
    private LatLng myLocation;

    /**
     * Dealer behind the highlighted marker; the navigation methods read it, and it is set only in
     * onMarkerClick.
     */
    private Dealer selectedDealer;

    private AsyncTask<Void, Void, Integer> navigationTask;

    /**
     * Kept in the same order as sortedDealers, so index i in one list matches index i in the
     * other.
     */
    private final List<Marker> markers = new ArrayList<>();

    /**
     * Filled by loadDealers; onDestroyView sets it to null and onCreateView re-creates it.
     */
    private List<Dealer> sortedDealers= new ArrayList<>();

    /**
     * Index into markers of the highlighted marker; -1 means none is selected.
     */
    private int selectedIndex = -1;

    private int fromType; // 数据来源，为1时只显示第一个经销商并直接选中


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the home arrow, which closes the activity.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            dealers = getArguments().getParcelableArrayList(KEY_DATA);
            fromType = getArguments().getInt(KEY_FROM_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_dealer_map, inflater, container);
        // onDestroyView nulls sortedDealers and dealers, so a view re-created from the back stack
        // restores them here.
        if (sortedDealers == null) {
            sortedDealers = new ArrayList<>();
        }
        if (dealers == null && getArguments() != null) {
            dealers = getArguments().getParcelableArrayList(KEY_DATA);
        }
        // MapView needs its lifecycle calls forwarded; onCreate must run before initViews calls
        // getMap.
        mMapView.onCreate(savedInstanceState);
        initViews();
        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Enter and exit instrumentation calls wrap both return paths, so every enter has a
        // matching exit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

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
    public void onStart() {
        super.onStart();
        if (locatePending) {
            locatePending = false;
            try {
                locateRequest = GeoLocateService.requestLocation(getActivity(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (locateRequest != null) {
            GeoLocateService.cancelRequestLocation(getActivity(), locateRequest);
            // The request is cancelled while the fragment is stopped, and it is flagged for
            // onStart only if no callback had arrived, so an answered request is not made twice.
            locatePending = !locationHandled;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Clears state so a new view starts fresh: aMap is nulled so initMap fetches the new
        // MapView's map, and cancel(true) keeps a running navigation task from reaching
        // onPostExecute against released views.
        mMapView.onDestroy();
        aMap = null;
        locationHandled = false;
        locatePending = false;

        if (navigationTask != null && !navigationTask.isCancelled()) {
            navigationTask.cancel(true);
        }
        navigationTask = null;

        if (sortedDealers != null ) {
            sortedDealers.clear();
            sortedDealers = null;
        }
        if (dealers != null) {
            dealers = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.iv_location)
    public void toMyLocate(View view) {
        // myLocation is set only by onLocationSuccess, so before that, or after a failure, the
        // button shows an error instead.
        if (myLocation != null) {
            // Pans to the location over 1000 ms and keeps the zoom level.
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(myLocation), 1000, null);
        } else {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_location_fail));
        }

    }

    @OnClick(R.id.btn_navigation)
    public void toNavigation(View view) {
        // A tap while an earlier check is still running cancels that check, so only the latest
        // task's result opens an app.
        if (navigationTask != null && !navigationTask.isCancelled()) {
            navigationTask.cancel(true);
        }

        navigationTask = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                return findNavigationApp(params);
            }

            @Override
            protected void onPostExecute(Integer type) {
                openNavigationApp(type);
            }

            private Integer findNavigationApp(Void... params) {
                // Checks package names in a fixed order and returns the first one installed: 1 for
                // Baidu Maps, 2 for Amap, 3 for Google Maps, 0 for none. It runs off the UI thread
                // through doInBackground.
                if (MapUtil.isAvilible(XcarKt.sGetApplicationContext(), "com.baidu.BaiduMap")) {//传入指定应用包名
                    return 1;
                } else if (MapUtil.isAvilible(XcarKt.sGetApplicationContext(), "com.autonavi.minimap")) {
                    return 2;
                } else if (MapUtil.isAvilible(XcarKt.sGetApplicationContext(), "com.google.android.apps.maps")) {
                    return 3;
                } else {
                    return 0;
                }
            }

            // Runs on the UI thread from onPostExecute; the codes match the ones findNavigationApp
            // returns.
            private void openNavigationApp(Integer type) {
                if (type == 1) {
                    navigateWithBaiduMap();
                } else if (type == 2) {
                    navigateWithAmap();
                } else if (type == 3) {
                    navigateWithGoogleMaps();
                } else {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_no_navigation_map));
                }
            }
        };

        navigationTask.execute();
    }


    @Override
    public void onLocationSuccess(AMapLocation location) {
        locationHandled = true;
        // This own-location marker is not added to markers, so tapping it finds no index unless a
        // dealer has the same position.
        myLocation = new LatLng(location.getLatitude(), location.getLongitude());

        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                .position(myLocation)
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(ThemeUtil.getResourcesId(getActivity(), R.attr.ic_my_location, R.drawable.ic_my_location)));
        aMap.addMarker(markerOptions);

        // Dealers are loaded only after the location result, so the sort can use the fresh
        // position; both callbacks end with these same two steps.
        loadDealers();
        addDealerMarkers();
    }

    @Override
    public void onLocateFail(int errorCode, String errorInfo) {
        // Marked as handled so onStop does not request again; dealers are still shown, in their
        // original order because myLocation stays null.
        locationHandled = true;
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_location_fail));
        loadDealers();
        addDealerMarkers();
    }


    private void initViews() {
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        setTitle(getString(R.string.text_map_title));

        // Theme attributes can override both marker icons; the drawables given here are the
        // fallbacks.
        unselectedIconId = ThemeUtil.getResourcesId(getActivity(), R.attr.ic_unselect_location, R.drawable.ic_unselect_marker);
        selectedIconId = ThemeUtil.getResourcesId(getActivity(), R.attr.ic_select_location, R.drawable.ic_select_location);

        hideDealerLayout(); // 默认不显示经销商详细信息
        mDealerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        }); // 拦截点击，避免点击穿透

        initMap();

        // Requested after initMap, because the callbacks add markers to aMap; exceptions are only
        // logged.
        try {
            locateRequest = GeoLocateService.requestLocation(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The map is fetched, and the listener and zoom settings applied, only once per fragment
        // view.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setOnMarkerClickListener(this);
            uiSettings = aMap.getUiSettings();
            disableZoomControls();
        }
    }

    private void disableZoomControls() {
        uiSettings.setZoomControlsEnabled(false);
    }

    /**
     * 往地图上添加标注
     */
    private void addDealerMarkers() {
        // Does nothing when there are no dealers.
        if (sortedDealers != null && sortedDealers.size() > 0){
            // Clearing the list resets the index mapping to sortedDealers; it does not remove
            // markers from the map.
            if (markers.size() > 0){
                markers.clear();
            }

            if(fromType == 1){
                Dealer dealer = sortedDealers.get(0);
                // Dealer coordinates are converted by LBSUtil.bdToGaoDe before plotting; the
                // result is read as [0] latitude and [1] longitude.
                double[] xy = LBSUtil.bdToGaoDe(dealer.getLongitude(), dealer.getLatitude());
                LatLng latLng = new LatLng(xy[0], xy[1]);

                MarkerOptions markerOption = new MarkerOptions().position(latLng)
                        .anchor(0.5f, 0.5f)
                        .draggable(true)
                        .icon(BitmapDescriptorFactory.fromResource(selectedIconId));
                Marker marker = aMap.addMarker(markerOption);
                markers.add(marker);

                // The index is 0 here, because this is the only marker.
                moveCameraToMarker(markers.size()-1);

                // Simulates a tap on this marker, so as a new selection it fills the dealer panel
                // and sets selectedDealer.
                onMarkerClick(marker);
            }else {
                for(int i=0; i < sortedDealers.size(); i++){
                    Dealer dealer = sortedDealers.get(i);
                    double[] xy = LBSUtil.bdToGaoDe(dealer.getLongitude(), dealer.getLatitude());
                    LatLng latLng = new LatLng(xy[0], xy[1]);
                    MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(latLng)
                            .draggable(true)
                            .icon(BitmapDescriptorFactory.fromResource(unselectedIconId));

                    Marker marker = aMap.addMarker(markerOption);
                    markers.add(marker);
                }
            }
            // Fits the camera to one point per sorted dealer, with 5 px padding.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(), 5));
        }
    }

    private void hideDealerLayout() {
        mDealerLayout.setVisibility(View.GONE);
    }

    private void showDealerInfo(Dealer dealer) {
        mDealerLayout.setVisibility(View.VISIBLE);
        mTvName.setText(dealer.getShortName());
        if (TextUtils.isEmpty(dealer.getAddress())) {
            mTvAddress.setVisibility(View.GONE);
        } else {
            mTvAddress.setVisibility(View.VISIBLE);
            mTvAddress.setText(dealer.getAddress());
        }

        // 2147483647 is Integer.MAX_VALUE and is treated as an unknown distance, so the distance
        // line is hidden.
        if(dealer.getDistance() == 2147483647){
            mTvMiles.setVisibility(View.GONE);
        }else {
            mTvMiles.setVisibility(View.VISIBLE);
            // Above 999 a fixed text replaces the number; otherwise the distance is rounded by
            // NumberUtils to scale 1 and put into the string.
            if (dealer.getDistance() > 999) {
                mTvMiles.setText(getString(R.string.text_address_bigger_miles));
            } else {
                String distance = NumberUtils.getRoundStringSubZeroAndDot(dealer.getDistance(), 1);
                mTvMiles.setText(getString(R.string.text_address_miles, distance));
            }
        }
    }

    private void selectMarker(int position) {
        // 改变原来选择的marker
        if (selectedIndex >= 0 && selectedIndex < markers.size()) {
            Marker selectedMarker = markers.get(selectedIndex);
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(unselectedIconId));
        }

        // 改变新选择的marker
        if (position >= 0 && position < markers.size()) {
            Marker newMarker = markers.get(position);
            LatLng position1 = newMarker.getPosition();
            // The selected icon is applied by adding a new marker at the same spot and destroying
            // the old one; the list slot is kept so indexes still match sortedDealers.
            MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(position1)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(selectedIconId));
            Marker marker = aMap.addMarker(markerOption);
            markers.set(position, marker);
            newMarker.destroy();

            selectedIndex = position;
        }
    }

    private void moveCameraToMarker(int i) {
        // Indexes out of range are ignored.
        if (i >= 0 && i < markers.size()) {
            Marker marker = markers.get(i);
            if (marker != null) {
                // 移动地图
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()), 1000, null);
            }
        }
    }

    private void loadDealers() {
        double lat = 0, lng = 0;
        // A zero on either coordinate counts as no location, and then the dealers keep their
        // incoming order.
        if (myLocation != null && myLocation.longitude != 0 && myLocation.latitude != 0) {
            lat = myLocation.longitude;
            lng = myLocation.latitude;
        }

        if (lat != 0) {
            // The results are appended to sortedDealers, which markers then index in order.
            List<Dealer> saleAgencyByDistance = CarInfo.getSaleAgencyByDistance(dealers, lat, lng);
            sortedDealers.addAll(saleAgencyByDistance);
        } else {
            // 不经过排列bounds偏移
            sortedDealers.addAll(dealers);
        }
    }


    private LatLngBounds buildBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Includes every sorted dealer, so with fromType 1 the bounds still cover all dealers, not
        // only the one plotted.
        for (int i = 0; i < sortedDealers.size(); i++) {
            builder.include(new LatLng(sortedDealers.get(i).getLatitude(), sortedDealers.get(i).getLongitude()));
        }

        return builder.build();
    }

    /**
     * 导航到BaiduMap
     */
    private void navigateWithBaiduMap() {
        Intent i = new Intent();
        StringBuilder builder = new StringBuilder();
        // When the location is unknown, only a marker URI is built; with a location, a driving
        // route from myLocation. The dealer coordinates are passed as stored, without the
        // conversion the Amap path applies.
        if (myLocation == null) {
            builder.append("baidumap://map/marker?location=");
            builder.append(selectedDealer.getLatitude()).append(",").append(selectedDealer.getLongitude());
            builder.append("&title=").append(selectedDealer.getAddress());
            builder.append("&traffic=on");
            i.setData(Uri.parse(builder.toString()));
        } else {
            builder.append("baidumap://map/direction?origin=");
            builder.append(myLocation.latitude).append(",").append(myLocation.longitude);
            builder.append("&destination=").append(selectedDealer.getLatitude()).append(",").append(selectedDealer.getLongitude());
            builder.append("&mode=driving&sy=0");
            i.setData(Uri.parse(builder.toString()));
        }

        // startActivity throws when no activity handles the URI, and that case becomes a snackbar.
        try {
            startActivity(i);
        } catch (Exception e) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_no_baidu_navigation_map));
        }
    }


    /**
     * 导航到高德地图
     */
    private void navigateWithAmap() {
        // Amap receives the converted coordinates, the same ones the map markers use; setPackage
        // limits the intent to that app.
        double[] xy = LBSUtil.bdToGaoDe(selectedDealer.getLongitude(), selectedDealer.getLatitude());
        String uri = "androidamap://navi?sourceApplication=SampleApp&lat=" + xy[0] + "&lon=" + xy[1] + "&dev=0";
        Intent mapIntent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(uri));
        mapIntent.setPackage("com.autonavi.minimap");

        try {
            startActivity(mapIntent);
        } catch (Exception e) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_no_gaode_navigation_map));
        }
    }

    /**
     * 导航到GoogleMaps
     */
    private void navigateWithGoogleMaps() {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        StringBuilder builder = new StringBuilder();

        // Same split as the Baidu path: a pin at zoom 17 when the location is unknown, otherwise
        // driving directions (dirflg=d) from myLocation.
        if (myLocation == null) {
            builder.append("https://maps.google.com/maps?");
            builder.append("q=").append(selectedDealer.getLatitude()).append(",").append(selectedDealer.getLongitude());
            builder.append("&z=17&hl=en");
            intent.setData(Uri.parse(builder.toString()));
        } else {
            builder.append("http://maps.google.com/maps?");
            builder.append("saddr=").append(myLocation.latitude).append(",").append(myLocation.longitude);
            builder.append("&daddr=").append(selectedDealer.getLatitude()).append(",").append(selectedDealer.getLongitude());
            builder.append("&hl=zh&dirflg=d");
            intent.setData(Uri.parse(builder.toString()));
        }

        try {
            startActivity(intent);
        } catch (Exception e) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_no_google_navigation_map));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers are matched by position, not by object, because selectMarker replaces marker
        // objects; dealers at the same point resolve to the first one.
        int index = -1;
        boolean notClicked;

        if(markers.size()>0){
            for(int i=0; i<markers.size(); i++){
                if(markers.get(i).getPosition().equals(marker.getPosition())){
                    index = i;
                    break;
                }
            }

            // 点击的不是经销商标注
            if (index < 0) {
                return false;
            }

            // Tapping the marker that is already selected only re-centres the camera.
            notClicked = index != selectedIndex;
            if (notClicked) {
                selectMarker(index);
                moveCameraToMarker(index);
                selectedDealer = sortedDealers.get(index);
                showDealerInfo(sortedDealers.get(index));
            } else {
                moveCameraToMarker(index);
            }
        }

        // Always returns false, so the map's default marker handling still runs.
        return false;
    }
}
