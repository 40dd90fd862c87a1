/*
 * Shows the city list handed over in the fragment arguments, one row per City. Tapping a row
 * either stores it as the used city through LocationUtil or posts a CityResult on the default
 * EventBus, depending on the updateCity argument. The host slide activity then closes. The close
 * button and the close menu item also post GeoProvinceFragment.CancelSelectEvent, so a province
 * screen still listening on the bus shuts down as well. The static open methods build the argument
 * bundle and launch it through GeoSlideActivity.
 */
package com.dorrorel.comp.geo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.adapter.GeoCityAdapter;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityResult;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class GeoCityFragment extends AbsFragment implements OnItemClickListener<City> {
    /**
     * Argument keys shared by the open methods and by onCreate, onCreateView and onItemClick.
     * Writers and readers must use the same names.
     */
    protected static final String KEY_DATA = "key_data";
    protected static final String KEY_PROVINCE_NAME = "key_province_name";
    protected static final String KEY_UPDATE_CITY = "key_update_city";

    private RecyclerView recyclerView;
    /**
     * When true, a tapped city is saved via LocationUtil.updateUsedCity. When false, it is posted
     * as a CityResult. onCreate defaults it to true if the argument is absent.
     */
    boolean updateCity;


    /**
     * This variant stores no province name. With updateCity false, onItemClick therefore sets a
     * null province name on the posted City.
     */
    public static void open(ContextHelper helper, ArrayList<City> cities, boolean updateCity){
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_DATA, cities);
        bundle.putBoolean(KEY_UPDATE_CITY, updateCity);
        GeoSlideActivity.open(helper, GeoCityFragment.class.getName(), bundle);
    }

    public static void open(ContextHelper helper, ArrayList<City> cities, String provinceName, boolean updateCity){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PROVINCE_NAME, provinceName);
        bundle.putParcelableArrayList(KEY_DATA, cities);
        bundle.putBoolean(KEY_UPDATE_CITY, updateCity);
        GeoSlideActivity.open(helper, GeoCityFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present, since getArguments() is dereferenced without a check.
        updateCity = getArguments().getBoolean(KEY_UPDATE_CITY, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.geo_city_fragment, container, false);
        setContentView(view);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        setHasOptionsMenu(true);
        allowBack(false);
        setTitle(R.string.geo_text_title);
        replaceActionBar(getToolBar());
        // The themed back icon is applied only after replaceActionBar has installed the toolbar
        // from getToolBar().
        allowBack(true, ThemeUtil.getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        allowClose(true, getDrawable(getContext(), R.drawable.ic_back_selector), new AbsFragment.OnCloseClickListener() {
            @Override
            public void onClose() {
                // Posting the cancel event before closing lets a subscribed GeoProvinceFragment
                // close its own screen, not just this one.
                GeoProvinceFragment.CancelSelectEvent.post();
                FragmentActivity activity = getActivity();
                if (activity instanceof GeoSlideActivity) {
                    ((GeoSlideActivity) activity).close();
                }
            }
        });
        // The argument list is given straight to GeoCityAdapter. Row positions in onItemClick
        // index into this list.
        ArrayList<City> cities = getArguments().getParcelableArrayList(KEY_DATA);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        GeoCityAdapter adapter = new GeoCityAdapter(cities);
        adapter.setOnItemClick(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Both home and the close item close the slide host. Only the close item also posts
        // CancelSelectEvent, so home returns to the province screen while close dismisses both.
        // super.onOptionsItemSelected runs for every item.
        if (i == android.R.id.home || i == R.id.menu_navigation_close) {
            if (item.getItemId() == R.id.menu_navigation_close) {
                GeoProvinceFragment.CancelSelectEvent.post();
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof GeoSlideActivity) {
                ((GeoSlideActivity) activity).close();
            }
        }
        return super.onOptionsItemSelected(item);
        }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, City data) {
        // Example: opened by GeoProvinceFragment type 3, updateCity is false. The City gets the
        // province name from the arguments and is posted, and the province fragment's CityResult
        // subscriber then closes that screen too.
        if(updateCity){
            LocationUtil.get().updateUsedCity(getContext(), new CurrentCity(data));
        }
        else {
            data.setProvinceName(getArguments().getString(KEY_PROVINCE_NAME, null));
            CityResult.post(EventBus.getDefault(), data);
        }
        // Outside GeoSlideActivity, the host activity is finished instead.
        FragmentActivity activity = getActivity();
        if (activity instanceof GeoSlideActivity) {
            ((GeoSlideActivity) activity).close();
        }else {
            activity.finish();
        }
    }
}
