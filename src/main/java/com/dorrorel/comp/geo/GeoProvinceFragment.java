/*
 * Province picker that waits for GeoManager to deliver the province letter list and builds a
 * GeoProvinceAdapter from it. The adapter can include hot-city and locate rows, and a FancyIndexer
 * scrolls to the section headers. The openType argument (1 to 4), written by the static open
 * methods, decides whether back is allowed and whether a picked city is saved as the used city
 * (types 1, 2, 4) or posted as a CityResult (type 3). Location runs through GeoLocateService.
 * Three flags plus locatedCity remember the latest outcome, so an adapter built later can replay
 * it. LocationUtil, EventBus and GeoManager registrations made while creating the view are all
 * released in onDestroyView. CityResult and CancelSelectEvent events received on the bus close the
 * screen.
 */
package com.dorrorel.comp.geo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.comp.db.IDatabaseUpdateListener;
import com.dorrorel.comp.db.common.GeoManager;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.db.data.Province;
import com.dorrorel.comp.db.data.ProvinceLetter;
import com.dorrorel.comp.geo.adapter.GeoProvinceAdapter;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.service.GeoLocateService;
import com.dorrorel.comp.geo.utils.CityResult;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.NavigatorKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class GeoProvinceFragment extends AbsFragment implements IDatabaseUpdateListener<GeoManager>, GeoProvinceAdapter.OnItemClickListener<Object>, GeoLocateService.OnLocateListener {

    /**
     * Argument keys written by the open methods and read back in onCreate.
     */
    protected static final String KEY_HOT_CITY = "key_hot_city";
    protected static final String KEY_LOCATE_ITEM = "key_locate_item";
    protected static final String KEY_OPEN_TYPE = "key_open_type";

    // 第一次初始化时，引导用户选择城市
    public static void openForInit(ContextHelper helper) {
        // Type 1 is the first-run picker. It shows hot cities without a locate row and opens in
        // GeoActivity rather than the slide host, which changes back handling and closing further
        // down.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_HOT_CITY, true);
        bundle.putBoolean(KEY_LOCATE_ITEM, false);
        bundle.putInt(KEY_OPEN_TYPE, 1);
        GeoActivity.open(helper, bundle);
    }

    public static void openAsSlideForUpdateCity(ContextHelper helper) {
        // Types 2 and 4 both save the chosen city (see isSelectMode). All slide variants hide hot
        // cities and show the locate row, which starts a location request in onCreateView.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OPEN_TYPE, 2);
        bundle.putBoolean(KEY_HOT_CITY, false);
        bundle.putBoolean(KEY_LOCATE_ITEM, true);
        GeoSlideActivity.open(helper, GeoProvinceFragment.class.getName(), bundle);
    }

    public static void openAsSlideForCityData(ContextHelper helper) {
        // Type 3 is the only slide variant outside select mode, so picks are posted as CityResult
        // instead of being saved.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OPEN_TYPE, 3);
        bundle.putBoolean(KEY_HOT_CITY, false);
        bundle.putBoolean(KEY_LOCATE_ITEM, true);
        GeoSlideActivity.open(helper, GeoProvinceFragment.class.getName(), bundle);
    }

    public static void openAsSlideForUpdateAndChooseCityData(ContextHelper helper) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OPEN_TYPE, 4);
        bundle.putBoolean(KEY_HOT_CITY, false);
        bundle.putBoolean(KEY_LOCATE_ITEM, true);
        GeoSlideActivity.open(helper, GeoProvinceFragment.class.getName(), bundle);
    }


    /**
     * Blocks repeated taps. It is set on the first tap and cleared in onResume, or immediately for
     * locate taps that stay on this screen. A tap that opens another screen therefore blocks
     * further taps until this fragment resumes.
     */
    boolean itemClickPending = false;
    private RecyclerView recyclerView;
    GeoProvinceAdapter adapter;
    boolean hotCity;
    boolean locateItem;
    /**
     * At most one of the three flags is true. Each show* method sets all three together, and
     * applyLocateState replays them onto an adapter built after the result arrived.
     */
    boolean locating;
    boolean locateFailed;
    boolean locatePermissionClosed;
    /**
     * Set only when a location has been converted to a local city. applyLocateState uses it when
     * none of the flags is set.
     */
    City locatedCity;
    int openType;
    /**
     * Handle returned by GeoLocateService.requestLocation, kept so onDestroyView can cancel a
     * location request still in progress.
     */
    Intent locateRequest;

    private MultiStateLayout stateLayout;
    private FancyIndexer indexer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert (getArguments() != null);
        // Every open method supplies a bundle; the reads here rely on that. A missing openType
        // falls back to 2, the update-city slide mode.
        hotCity = getArguments().getBoolean(KEY_HOT_CITY, false);
        locateItem = getArguments().getBoolean(KEY_LOCATE_ITEM, false);
        openType = getArguments().getInt(KEY_OPEN_TYPE, 2);
        setHasOptionsMenu(false);
        // Only the first-run picker (type 1) runs without an options menu.
        if (openType == 1) {
            setHasOptionsMenu(false);
        } else {
            setHasOptionsMenu(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.geo_province_fragment, inflater, container);
        // The first-run picker has no back arrow, matching onBackPressedSupport, which returns
        // true only for type 1.
        if (openType == 1) {
            allowBack(false);
        } else {
            allowBack(true, ThemeUtil.getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        }
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        stateLayout = (MultiStateLayout) findViewById(R.id.msv);
        indexer = (FancyIndexer) findViewById(R.id.fi_indexer);
        // These registrations are paired with the unregister calls in onDestroyView. Without them,
        // callbacks would keep reaching a destroyed view.
        LocationUtil.get().register(this);
        EventBus.getDefault().register(this);

        if (openType == 1) {
            setTitle(R.string.geo_text_select_Init_city_title);
        } else {
            setTitle(R.string.geo_text_select_province_title);
        }
        recyclerView.setLayoutManager(new LayoutManager(getContext()));
        // The list stays invisible until onReceiveData switches it to the content or failure
        // state.
        hideList();
        if (locateItem) {
            // Location can start before any adapter exists. The show* methods then only record
            // flags, and applyLocateState applies them once data arrives.
            requestLocate();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering with GeoManager here, after the view and its fields exist, means
        // onDatabaseUpdated can safely touch recyclerView, stateLayout and indexer.
        GeoManager.INSTANCE.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a city or search screen clears the tap guard so the list responds again.
        itemClickPending = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeOrFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // Cancels a location request still in progress, so no result is delivered to this fragment
        // after its view is gone.
        if (locateRequest != null) {
            GeoLocateService.cancelRequestLocation(getActivity(), locateRequest);
        }
        LocationUtil.get().unregister(this);
        EventBus.getDefault().unregister(this);
        GeoManager.INSTANCE.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        stateLayout.setBackgroundColor(getColor(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
        recyclerView.setBackgroundColor(getColor(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
    }

    @Override
    public boolean onBackPressedSupport() {
        // Reports true only for the first-run picker and false for every slide variant.
        return openType == 1;
    }

    public void onCancelSelect() {
        closeOrFinish();
    }

    public void onReceiveData(List<ProvinceLetter> data) {
        // A null list shows the failure state. An empty list still goes through the content path.
        if (data == null) {
            updateListState(true);
            return;
        }
        updateListState(false);
        // Each delivery builds a fresh adapter. Replaying the location state keeps the locate row
        // in step with a result that may have arrived before the data.
        adapter = new GeoProvinceAdapter(data, hotCity, locateItem);
        if (locateItem) applyLocateState(adapter);
        adapter.setOnItemClick(this);
        recyclerView.setAdapter(adapter);
        List<SectionHeader> headers = adapter.getHeaders();
        List<Pair<String, SectionHeader>> pairs = new ArrayList<>();
        for (SectionHeader h : headers) {
            Pair<String, SectionHeader> p = new Pair<>(h.text(), h);
            pairs.add(p);
        }
        // One leading pair is dropped for each extra section that is enabled, so two are removed
        // when both hotCity and locateItem are true.
        if (hotCity) pairs.remove(0);
        if (locateItem) pairs.remove(0);
        // Scans the adapter's headers in order for the first whose text equals the touched letter
        // and scrolls to that section. A letter with no matching header does nothing.
        indexer.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String letter) {
                if (adapter.getHeaders() == null || adapter.getHeaders().isEmpty()) {
                    return;
                }
                for (int i = 0; i < adapter.getHeaders().size(); i++) {
                    SectionHeader data = adapter.getHeaders().get(i);
                    if (data != null && data.text().equals(letter)) {
                        recyclerView.scrollToPosition(data.getSectionPosition());
                        return;
                    }
                }
            }
        });
    }

    public void onSelectCityComplete() {
        // The first-run picker moves on to the main screen before its own host is finished.
        if (openType == 1) {
            NavigatorKt.navigateToMain(this);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof GeoSlideActivity) {
            ((GeoSlideActivity) activity).close();
        } else {
            // Outside the slide host, finish runs after a 200 ms delay rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    }


    @Override
    public void onDatabaseUpdated(GeoManager geoManager) {
        // Every database update rebuilds the whole list from geoManager.getLetters().
        onReceiveData(geoManager.getLetters());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListenSelectCityComplete(CityResult result) {
        // Ignores the event when the view is already gone, since closing needs the host activity.
        if (getView() != null) {
            onSelectCityComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListenCancel(CancelSelectEvent event) {
        onCancelSelect();
    }

    private void closeOrFinish() {
        FragmentActivity activity = getActivity();
        if (activity instanceof GeoSlideActivity) {
            ((GeoSlideActivity) activity).close();
        } else {
            finish();
        }
    }

    private void requestLocate() {
        // Sets the locating state first, so the locate row shows progress even if the request
        // throws. Exceptions are printed and not passed on.
        showLocating();
        try {
            locateRequest = GeoLocateService.requestLocation(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLocating() {
        locating = true;
        locateFailed = false;
        locatePermissionClosed = false;
        if (adapter == null) {
            return;
        }
        adapter.locating();
    }

    private void showLocateFail() {
        locating = false;
        locateFailed = true;
        locatePermissionClosed = false;
        if (adapter == null) {
            return;
        }
        adapter.locateFail();
    }

    private void showLocatePermissionClosed() {
        locating = false;
        locateFailed = false;
        locatePermissionClosed = true;
        if (adapter == null) {
            return;
        }
        adapter.locatePermissionClose();
    }

    /**
     * Clears all three flags, so applyLocateState falls through to locatedCity. onLocationSuccess
     * assigns locatedCity before calling this.
     */
    private void showLocateSuccess(City city) {
        locating = false;
        locateFailed = false;
        locatePermissionClosed = false;
        if (adapter == null) {
            return;
        }
        adapter.locateSuccess(city);
    }

    private void applyLocateState(@NonNull GeoProvinceAdapter adapter) {
        // Priority is locating, then failed, then permission closed, then success. With no flag
        // set and no located city, the adapter is left in its initial locate state.
        if (locating) {
            adapter.locating();
        } else if (locateFailed) {
            adapter.locateFail();
        } else if (locatePermissionClosed) {
            adapter.locatePermissionClose();
        } else if (locatedCity != null) {
            adapter.locateSuccess(locatedCity);
        }
    }

    private void hideList() {
        stateLayout.setVisibility(View.INVISIBLE);
    }

    private void updateListState(boolean isError) {
        // The state layout becomes visible here in either case, ending the hidden state set by
        // hideList.
        stateLayout.setVisibility(View.VISIBLE);
        if (isError) {
            stateLayout.setState(MultiStateLayout.STATE_FAILURE, false);
        } else {
            stateLayout.setState(MultiStateLayout.STATE_CONTENT, false);
        }
    }

    private void requestLocatePermission() {
        // When all permissions are granted, location is requested again, which resets the row to
        // locating.
        LocationUtil.get().requestPermission(new LocationUtil.OnLocatePermissionCheck() {
            @Override
            public void onAllPermissionsGranted() {
                requestLocate();
            }

            @Override
            public void onNoPermissionsGranted() {
            }
        });
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, Object data) {
        // Ignores taps while an earlier one is still pending. See itemClickPending for when it
        // clears.
        if (itemClickPending) {
            return;
        }
        itemClickPending = true;
        if (data instanceof Province) {
            Province province = (Province) data;
            // 部分直辖市不需要显示市级地址
            if (LocationUtil.get().isProvinceCity(province.getId())) {
                // A province whose id LocationUtil reports as a province-level city resolves to
                // its first city. The city list screen is skipped and the pick follows selectCity.
                selectCity(province.getCities().get(0));
            } else {
                // Other provinces open the city list with the same select mode, so the city screen
                // saves or posts the pick as selectCity would. The tap guard stays set until this
                // fragment resumes.
                GeoCityFragment.open(this, (ArrayList<City>) province.getCities(), province.getName(), isSelectMode());
            }
            return;
        }
        if (data instanceof GeoProvinceAdapter.LocateItem) {
            GeoProvinceAdapter.LocateItem item = (GeoProvinceAdapter.LocateItem) data;
            // Retry, permission and still-locating taps clear the pending flag at once. A
            // successful locate selects the city.
            if (item.isLocateSuccess()) {
                // A successful locate row is handled like a hot-city tap, and the guard stays set
                // while the screen closes.
                onHotCityClick(item.getCity());
            } else if (item.isLocateFail()) {
                requestLocate();
                itemClickPending = false;
            } else if (item.isLocatePermissionClose()) {
                requestLocatePermission();
                itemClickPending = false;
            } else {
                itemClickPending = false;
            }
            return;
        }
        // A tap at position 0 that is neither a province nor the locate row opens the search
        // screen, passing the same select mode.
        if (position == 0) {
            GeoSearchFragment.open(this, isSelectMode());
            return;
        }
    }

    @Override
    public void onHotCityClick(City city) {
        // Hot-city taps share selectCity with province-level cities and the located city.
        selectCity(city);
    }

    @Override
    public void onLocationSuccess(AMapLocation location) {
        // The SDK location is converted into a local CurrentCity. A conversion failure is shown as
        // a locate failure, the same as an SDK failure.
        LocationUtil.get().queryLocalCityBySdkCity(getContext(), location, new LocationUtil.OnConvertSCityToLCityListener() {
            @Override
            public void onSuccess(CurrentCity city) {
                locatedCity = city;
                showLocateSuccess(city);
            }

            @Override
            public void onFail(String error) {
                showLocateFail();
            }
        });
    }

    @Override
    public void onLocateFail(int code, String error) {
        // The code treats error code 167 as the permission-closed case, which offers a permission
        // request on tap. Every other code shows the retry state.
        if (code == 167) {
            showLocatePermissionClosed();
        } else {
            showLocateFail();
        }
    }

    private boolean isSelectMode() {
        // Example: openType 3 gives false, so picks are posted. Types 1, 2 and 4 give true, so
        // picks are saved.
        return openType == 1
                || openType == 2
                || openType == 4;
    }

    private void selectCity(City city) {
        // Posting a CityResult also reaches this fragment's own onListenSelectCityComplete, which
        // closes the screen.
        if (isSelectMode()) {
            LocationUtil.get().updateUsedCity(getContext(), new CurrentCity(city));
        } else {
            CityResult.post(EventBus.getDefault(), city);
        }
    }

    /**
     * Empty marker event on the default EventBus. GeoCityFragment posts it on close so this
     * fragment's onListenCancel closes the province screen too.
     */
    public static class CancelSelectEvent {
        public static void post() {
            EventBus.getDefault().post(new CancelSelectEvent());
        }
    }

}
