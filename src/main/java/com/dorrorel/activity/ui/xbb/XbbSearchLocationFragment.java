/*
 * Lets the user pick a location and hands it back to the calling activity as an XbbSelectLocation
 * under KEY_LOCATION with RESULT_OK. After a location permission check, a pull-refresh asks the
 * geo service for a fix and passes the coordinates to the presenter. The reverse-geocode callback
 * turns the result into list items: a hide-location entry, the city, an earlier selection and
 * nearby POIs. Typing in the search box posts a delayed query to a child auto-complete fragment in
 * the overlay container. The city, coordinates and selectedLocation are filled in by the location
 * and geocode callbacks and read by search and item clicks, so no search runs until a city is
 * known.
 */
package com.dorrorel.activity.ui.xbb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.pub.view.SnackLayoutSupplier;
import com.dorrorel.activity.ui.topic.event.TopicListRefreshEvent;
import com.dorrorel.activity.ui.xbb.adapter.XbbSearchLocationAdapter;
import com.dorrorel.activity.ui.xbb.presenter.XbbSearchLocationPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.geo.service.GeoLocateService;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.internal.RefreshFailure;
import com.dorrorel.core.utils.ActivityUtils;
import com.dorrorel.core.utils.LayoutManagerUtil;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.XbbSelectLocation;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements several listener interfaces so that the presenter, the child auto-complete fragment,
 * the adapter and the locate service can all call back into this one fragment.
 */
@RequiresPresenter(XbbSearchLocationPresenter.class)
public class XbbSearchLocationFragment extends LazyFragment<XbbSearchLocationPresenter>
        implements GeocodeSearch.OnGeocodeSearchListener,
        XbbSearchLocationAutoCompleteFragment.OnAssociativeResultListener,
        XbbSearchLocationAdapter.OnItemClickListener,
        GeoLocateService.OnLocateListener,
        Refresh<List<Object>>, RefreshFailure {

    /**
     * KEY_FROM holds KEY_FROM_EDIT when the screen is opened through open_edit, KEY_SELECT carries
     * the prior selection in, and KEY_LOCATION carries the chosen location out in the result
     * intent.
     */
    public static final String KEY_FROM = "from";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_SELECT = "select";
    public static final String KEY_FROM_EDIT = "edit";

    @BindView(R.id.btn_location)
    Button mBtnLocation;
    @BindView(R.id.iv_sv_search)
    ImageView mIvSearch;
    @BindView(R.id.lnl_permission)
    LinearLayout mLlPermission;
    @BindView(com.dorrorel.bbs.R.id.iv_clear)
    ImageView mIvClear;
    @BindView(com.dorrorel.bbs.R.id.et_sv_search)
    EditText mEtSvContent;
    @BindView(com.dorrorel.bbs.R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(com.dorrorel.bbs.R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;

    private XbbSearchLocationAdapter adapter;
    private Intent locateRequest;
    @BindView(com.dorrorel.bbs.R.id.multi_state_view)
    MultiStateLayout mMultiStateView;

    /**
     * snack提示
     */
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    /**
     * 联想addLayout
     */
    @BindView(com.dorrorel.bbs.R.id.fragment_container_result_info)
    FrameLayout mFlLayout;
    /**
     * City name from the last reverse-geocode; while it is empty the search box won't take focus
     * and scheduled searches return without querying.
     */
    private String city;
    /**
     * 选中条目
     */
    private XbbSelectLocation selectedLocation;
    /**
     * 用户的id
     */
    private int uid;
    /**
     * Created lazily once and reused for every debounced search; it is removed before each
     * reschedule so only the latest text change runs.
     */
    private UIRunnableImpl searchRunnable;
    /**
     * Coordinates of the last location fix, kept as strings and copied into the result when the
     * city entry is chosen.
     */
    private String latitude;
    private String longitude;

    /**
     * Passes empty arguments, so selectedLocation stays null and reload sets the adapter's from
     * value to 0.
     */
    public static void open(ContextHelper helper) {
        Bundle args = new Bundle();

        XbbSearchLocationActivity.openForResult(helper, Constants.XBB_SEARCH_LOCATION_REQUEST_CODE, XbbSearchLocationFragment.class.getName(), args, 2);
    }

    /**
     * Edit mode: the prior selection is passed in so it can be listed again, and the child
     * fragment is told it is in edit mode.
     */
    public static void open_edit(ContextHelper helper, XbbSelectLocation location) {
        Bundle args = new Bundle();
        args.putString(KEY_FROM, KEY_FROM_EDIT);
        args.putParcelable(KEY_SELECT, location);

        XbbSearchLocationActivity.openForResult(helper, Constants.XBB_SEARCH_LOCATION_REQUEST_CODE, XbbSearchLocationFragment.class.getName(), args, 2);
    }

    /**
     * Returns null for a null intent, otherwise whatever sits under KEY_LOCATION, which may itself
     * be null.
     */
    public static Parcelable getMessage(Intent data) {
        if (data == null)
            return null;
        return data.getParcelableExtra(KEY_LOCATION);
    }

    /**
     * Callers should check this before reading getMessage; it is true only for this screen's
     * request code together with RESULT_OK.
     */
    public static boolean checkResult(int requestCode, int resultCode) {
        return requestCode == Constants.XBB_SEARCH_LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK;
    }

    @Override
    public void insertHistory(String title, long timestamp) {
    }

    /**
     * The visibility checks skip redundant changes, so repeated show or hide calls are harmless.
     */
    @Override
    public void showAssociative() {
        if (mFlLayout.getVisibility() != View.VISIBLE) {
            mFlLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAssociative() {
        if (mFlLayout.getVisibility() == View.VISIBLE) {
            mFlLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Sets a RESULT_OK result even on this action: the prior selection if there is one, otherwise
     * a location built from a freshly obtained Parcel. The keyboard is hidden first, while the
     * view still exists.
     */
    @OnClick(R.id.tv_toolbar_right)
    public void cancel() {
        ViewExtensionKt.hideSoftInput(mEtSvContent);
        if (getActivity() != null) {
            Intent intent = new Intent();
            if (selectedLocation == null) {
                Parcel parcel = Parcel.obtain();
                XbbSelectLocation select = new XbbSelectLocation(parcel);
                intent.putExtra(KEY_LOCATION, select);
            } else {
                intent.putExtra(KEY_LOCATION, selectedLocation);
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    @OnClick(R.id.iv_clear)
    public void clearEdit() {
        mEtSvContent.setText("");
    }

    /**
     * Opens this app's system details page, where the denied location permission can be changed.
     */
    @OnClick(R.id.tv_enable)
    public void toSetting() {
        if (getActivity() != null) {
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(i);
        }
    }

    /**
     * The box is made non-focusable in onCreateView; this click makes it focusable and shows the
     * keyboard, but only once a city is known.
     */
    @OnClick(R.id.et_sv_search)
    public void setFocus() {
        if (TextExtensionKt.isEmpty(city)) {
            return;
        }
        mEtSvContent.requestFocus();//使EditText触发一次获得焦点事件
        mEtSvContent.setFocusable(true);//设置输入框可聚集
        mEtSvContent.setFocusableInTouchMode(true);//设置触摸聚焦
        ViewExtensionKt.showSoftInput(mEtSvContent);
    }

    /**
     * Each change first cancels any pending search. Non-empty trimmed text shows the clear button
     * and reschedules; empty text hides the overlay and clears the child's results. For example,
     * typing "a" then "b" within 500 ms runs one search, for "ab".
     */
    @OnTextChanged(value = R.id.et_sv_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged() {
        removeUIRunnable(searchRunnable);

        if (!isSearchEmpty()) {
            mIvClear.setVisibility(View.VISIBLE);
            scheduleAssociativeSearch();
        } else {
            mIvClear.setVisibility(View.GONE);
            clearAssociative();
        }
    }

    /**
     * Trimmed, so text made only of spaces counts as empty.
     */
    private String getSearchText() {
        return mEtSvContent.getText().toString().trim();
    }

    private boolean isSearchEmpty() {
        return TextExtensionKt.isEmpty(getSearchText());
    }

    private void clearAssociative() {
        hideAssociative();
        XbbSearchLocationAutoCompleteFragment fragment = getAssociativeFragment();
        if (fragment != null) {
            fragment.clear();
        }
    }

    /**
     * When it runs, the task reads the current text and city rather than the values at scheduling
     * time. It sets the listener again, which also covers a child fragment that was reused instead
     * of newly created.
     */
    private void scheduleAssociativeSearch() {
        if (searchRunnable == null) {
            searchRunnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (TextExtensionKt.isEmpty(city)) {
                        return;
                    }
                    String searchText = getSearchText();
                    XbbSearchLocationAutoCompleteFragment fragment = getAssociativeFragment();
                    if (fragment != null) {
                        fragment.setListener(XbbSearchLocationFragment.this);
                        fragment.loadAssociavite(searchText, city);
                    }
                }
            };
        }

        // Rearms the reused runnable before posting it again with a 500 ms delay.
        searchRunnable.setExpired(false);
        postDelay(searchRunnable, 500L);
    }

    /**
     * Returns the child fragment held in the overlay container, or null if none has been added
     * yet.
     */
    private XbbSearchLocationAutoCompleteFragment getAssociativeFragment() {
        XbbSearchLocationAutoCompleteFragment associativeFragment = (XbbSearchLocationAutoCompleteFragment) getChildFragmentManager().findFragmentById(com.dorrorel.bbs.R.id.fragment_container_result_info);

        if (associativeFragment != null) {
            return associativeFragment;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The bound views used below are read only after this call.
        View resultView = setContentView(R.layout.fragment_xbb_search_location, inflater, container);

        // The cast assumes the list keeps its default animator; turning off change animations
        // stops items from cross-fading when they are updated.
        DefaultItemAnimator animator = (DefaultItemAnimator) mRv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        mRv.setLoadMoreEnable(false);
        mRv.setLayoutManager(new LayoutManagerUtil.WrapContentLinearLayoutManager(getContext()));

        mRefreshLayout.registerViewForScroll(mMultiStateView.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMultiStateView.getFailureView());
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                if (mRefreshLayout.isRefresh())
                    mRefreshLayout.stopRefresh();
            }
        });

        // The box stays non-focusable until setFocus runs after a city is known.
        mEtSvContent.setFocusable(false);
        mEtSvContent.setFocusableInTouchMode(false);
        // A pull-refresh asks for a new location fix, and the rest of the load follows from the
        // locate callbacks.
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestLocate();
            }
        });

        adapter = new XbbSearchLocationAdapter();
        findSnackLayout();
        adapter.setOnItemClick(this);
        mRv.setAdapter(adapter);
        mFlLayout.setVisibility(View.GONE);
        mFlLayout.setClickable(true);

        // If a child fragment is already in the container, it is re-added instead of the new
        // instance, so the edit-mode argument and listener set below apply only to a newly created
        // child.
        FragmentManager fm = getChildFragmentManager();

        Fragment associativeFragment = fm.findFragmentById(com.dorrorel.bbs.R.id.fragment_container_result_info);
        XbbSearchLocationAutoCompleteFragment autoCompleteFragment = XbbSearchLocationAutoCompleteFragment.newInstance();
        if (getArguments() != null) {
            if (TextUtils.equals(getArguments().getString(KEY_FROM), KEY_FROM_EDIT)) {
                Bundle bundle = new Bundle();
                bundle.putString(KEY_FROM, KEY_FROM_EDIT);
                autoCompleteFragment.setArguments(bundle);
            }
            // Null when the screen was opened through open, which leaves the list without a
            // prior-selection entry.
            selectedLocation = getArguments().getParcelable(KEY_SELECT);
        }
        autoCompleteFragment.setListener(this);
        ActivityUtils.addFragmentToActivity(fm, associativeFragment == null ? autoCompleteFragment : associativeFragment, com.dorrorel.bbs.R.id.fragment_container_result_info);
        // Starts the permission check and the first refresh.
        reload();
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);

        // Enter with non-empty text schedules a search at once; returning false still lets the
        // EditText handle the key itself.
        mEtSvContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && !TextExtensionKt.isEmpty(mEtSvContent.getText().toString().trim())) {
                    scheduleAssociativeSearch();
                }
                return false;
            }
        });
        return resultView;
    }

    /**
     * When the parent supplies a snack layout, it replaces the bound one, so failure snackbars
     * appear in the parent.
     */
    private void findSnackLayout() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof SnackLayoutSupplier) {
            mCl = ((SnackLayoutSupplier) fragment).getSnackLayout();
        }
    }

    /**
     * Forwards the result to the parent fragment; nothing is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 嵌套fragment传递过来
        Fragment fragment = getParentFragment();
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches back to the content state, scrolls to the top and starts a pull-refresh.
     */
    @OnClick(R.id.layout_failure)
    public void retry() {
        mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
        mRv.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    public int getUid() {
        return uid;
    }

    /**
     * Unregisters from events and cancels any pending locate request before the view goes away.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        cancelLocate();
        super.onDestroyView();
    }

    /**
     * Stops the spinner, stores the uid from the event and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicRefreshComplete(TopicListRefreshEvent.TopicHomeRefreshComplete event) {
        mRefreshLayout.stopRefresh();
        uid = event.getUid();
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicRefreshFailure(TopicListRefreshEvent.TopicHomeRefreshFailure event) {
        mRefreshLayout.stopRefresh();
        reload();
    }

    private void refreshPois(LatLonPoint latLonPoint) {
        getPresenter().refresh(getContext(), this, latLonPoint);
    }

    /**
     * Clears the list and the presenter's cache flag, then sets the adapter's from value to the
     * prior selection's type, or 0 when there is none.
     */
    private void reload() {
        adapter.clear();
        mRv.setLoadMoreEnable(false);
        getPresenter().setCacheSuccess(false);
        if (selectedLocation == null) {
            adapter.setFrom(0);
        } else {
            adapter.setFrom(selectedLocation.getType());
        }

        // With permission, the prompt is hidden and an auto-refresh starts. Without it, only the
        // prompt is shown and the list stays empty.
        LocationUtil.get().requestPermission(new LocationUtil.OnLocatePermissionCheck() {
            @Override
            public void onAllPermissionsGranted() {
                mLlPermission.setVisibility(View.GONE);
                onRefreshStart();
            }

            @Override
            public void onNoPermissionsGranted() {
                mLlPermission.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRefreshStart() {
        mRefreshLayout.autoRefresh();
    }

    /**
     * The content state is shown even for an empty list; in that case the adapter shows its empty
     * entry.
     */
    @Override
    public void onRefreshSuccess(List<Object> data) {
        mRefreshLayout.stopRefresh();
        adapter.setData(data);
        mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
        if (adapter.getCount() == 0) {
            adapter.updateEmpty();
        }
        setInitialized();
    }

    /**
     * Keeps the current items, shows the message in a snackbar and switches to the failure state.
     */
    @Override
    public void onRefreshFailure(String message) {
        mRefreshLayout.stopRefresh();
        UIUtils.showFailSnackBar(mCl, message);
        mMultiStateView.setState(MultiStateLayout.STATE_FAILURE);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps the tapped item to a result. Integer gives a location built from a blank parcel;
     * PoiItem gives type 2 with the POI's coordinates and snippet. String gives type 1 titled with
     * the city, using the last fix coordinates and an empty address. Any other item is passed back
     * as the prior XbbSelectLocation.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object t) {
        if (!click())
            return;

        if (t != null && getActivity() != null) {
            //数据的跳转
            Intent intent = new Intent();
            // A new parcel is obtained on each tap and used for whichever location is built from
            // it.
            Parcel parcel = Parcel.obtain();
            XbbSelectLocation select = null;
            if (t instanceof Integer) {
                //不想显示位置
                select = new XbbSelectLocation(parcel);
            } else if (t instanceof PoiItem) {
                select = new XbbSelectLocation(parcel);
                PoiItem poiItem = (PoiItem) t;
                select.setType(2);
                select.setTitle(poiItem.getTitle());
                select.setLongitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
                select.setLatitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
                select.setAddress(String.valueOf(poiItem.getSnippet()));
            } else if (t instanceof String) {
                select = new XbbSelectLocation(parcel);
                String cityName = (String) t;
                select.setType(1);
                select.setTitle(cityName);
                select.setLongitude(longitude);
                select.setLatitude(latitude);
                select.setAddress("");
            } else {
                // Only prior selections are added to the list besides integers, POIs and strings,
                // so this cast holds for the lists built here.
                select = (XbbSelectLocation) t;
            }
            intent.putExtra(KEY_LOCATION, select);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public void onFollowFailed(RelativeLayout view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * Stores the fix as strings, requests nearby POIs for it, then cancels the locate request so
     * no more fixes arrive.
     */
    @Override
    public void onLocationSuccess(AMapLocation location) {
        // A null context means the fragment is detached, so a late fix is ignored.
        if (getContext() == null) {
            return;
        }
        // 定位成功之后开始数据请求
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        refreshPois(new LatLonPoint(location.getLatitude(), location.getLongitude()));
        cancelLocate();
    }

    /**
     * Shows a snackbar and then a fallback list through onRefreshSuccess, so the screen ends in
     * the content state, not the failure state.
     */
    @Override
    public void onLocateFail(int errorCode, String errorMessage) {
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_location_fail));
        cancelLocate();
        // Because both inserts go to index 0, the hide-location entry ends up first and the prior
        // selection second.
        List<Object> objects = new ArrayList<>();
        if (selectedLocation != null) {
            objects.add(0, selectedLocation);
        }
        // 不显示位置的条目
        objects.add(0, Integer.valueOf(1));
        onRefreshSuccess(objects);
    }

    /**
     * The inserts at index 0 run in reverse, giving the order hide-location entry, city, optional
     * prior selection, then the POIs.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 为高德接口的成功码
        if (rCode == 1000) {
            List<Object> objects = new ArrayList<>();
            objects.addAll(result.getRegeocodeAddress().getPois());
            city = result.getRegeocodeAddress().getCity();
            // The prior selection is listed again when it is a POI (type 2), or when it is type 3
            // and its title differs from the city. For example, with city "Hangzhou", a type 3
            // selection titled "Hangzhou" is left out so the city is not shown twice; a type 1
            // selection is never re-added.
            if (selectedLocation != null && (selectedLocation.getType() == 2
                    || (selectedLocation.getType() == 3 && !TextUtils.equals(city, selectedLocation.getTitle())))) {
                objects.add(0, selectedLocation);
            }
            objects.add(0, city);
            objects.add(0, Integer.valueOf(1));
            onRefreshSuccess(objects);
        } else {
            // On a non-success code the list is still built from the returned city when present,
            // and snackbar plus list replace the failure state.
            mRefreshLayout.stopRefresh();
            UIUtils.showFailSnackBar(mCl, "加载失败，请检查网络重试");
            List<Object> objects = new ArrayList<>();
            // The result or its address may be missing here; in that case city keeps its value
            // from an earlier success.
            if (result != null && result.getRegeocodeAddress() != null) {
                city = result.getRegeocodeAddress().getCity();
            }
            if (selectedLocation != null && (selectedLocation.getType() == 2
                    || (selectedLocation.getType() == 3 && !TextUtils.equals(city, selectedLocation.getTitle())))) {
                objects.add(0, selectedLocation);
            }
            // With no city known yet, the list holds only the hide-location entry and any prior
            // selection.
            if (city != null) {
                objects.add(0, city);
            }
            objects.add(0, Integer.valueOf(1));
            onRefreshSuccess(objects);
        }
    }

    /**
     * Does nothing before the first request; locateRequest is kept after cancelling, so later
     * calls cancel the same request again.
     */
    private void cancelLocate() {
        if (locateRequest != null) {
            GeoLocateService.cancelRequestLocation(getActivity(), locateRequest);
        }
    }

    /**
     * Runs on each pull-refresh; if permission is missing, only the permission prompt is shown and
     * no fix is requested.
     */
    private void requestLocate() {
        LocationUtil.get().requestPermission(new LocationUtil.OnLocatePermissionCheck() {
            @Override
            public void onAllPermissionsGranted() {
                mLlPermission.setVisibility(View.GONE);
                // The previous request is cancelled before a new one is made, so only one request
                // is active at a time.
                cancelLocate();
                // If requestLocation throws, the exception is printed and locateRequest keeps its
                // previous value.
                try {
                    locateRequest = GeoLocateService.requestLocation(getActivity(), XbbSearchLocationFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoPermissionsGranted() {
                mLlPermission.setVisibility(View.VISIBLE);
            }
        });
    }
}
