/*
 * Runs a city search screen. Each edit in the search view either asks the presenter to query the
 * trimmed text or, when the text is blank, clears the list. Results are shown through a
 * GeoSearchAdapter. Picking a city either saves it as the used city through LocationUtil or posts
 * it on the default EventBus, depending on the updateCity flag passed to open, and then closes the
 * activity. findRecyclerView runs after every text change, clear and result update, so the clear
 * icon and the empty message always match the current query text and adapter contents.
 */
package com.dorrorel.comp.geo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.adapter.GeoSearchAdapter;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.presenter.GeoCityPresenter;
import com.dorrorel.comp.geo.utils.CityResult;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.geo.view.EditSearchView;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
@RequiresPresenter(GeoCityPresenter.class)
public class GeoSearchFragment extends AbsFragment<GeoCityPresenter> implements EditSearchView.OnTextChangeListener, OnItemClickListener<City> {

    /**
     * Argument key that carries the updateCity flag from open to onCreate.
     */
    private static final String KEY_UPDATE_CITY = "key_update_city";
    private RecyclerView recyclerView;
    private TextView emptyView;
    private EditSearchView searchView;
    /**
     * Stays null until the first onSearchResult call builds it; later results reuse it through
     * update.
     */
    GeoSearchAdapter adapter;
    /**
     * True saves the chosen city through LocationUtil; false only posts it as a CityResult event.
     */
    boolean updateCity;

    /**
     * Packs the flag into a Bundle and starts GeoSearchActivity hosting this fragment by class
     * name; the trailing 1 is passed through to GeoSearchActivity.open unchanged.
     */
    public static void open(ContextHelper helper, boolean updateCity) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_UPDATE_CITY, updateCity);
        GeoSearchActivity.open(helper, GeoSearchFragment.class.getName(), GeoSearchActivity.class,
                args, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the key is missing; getArguments itself must be non-null, which
        // holds when the fragment is started through open.
        updateCity = getArguments().getBoolean(KEY_UPDATE_CITY, true);
        injectorPresenter();
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.geo_search_fragment, container, false);
        setContentView(view);
        searchView = (EditSearchView) findViewById(R.id.esv);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        emptyView = (TextView) findViewById(R.id.tv_empty);

        setTitle(R.string.geo_text_search_title);
        allowBack(true, ThemeUtil.getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        searchView.setHint(R.string.geo_text_search_hint);
        // Registers this fragment to receive onTextChange for every edit in the search box.
        searchView.setListener(this);
        // The text is still empty here, so this first pass hides both the clear icon and the empty
        // message.
        findRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // searchView is only assigned in onCreateView, so it can be null if view creation did not
        // get that far; it is disposed before the superclass tears the view down.
        if (null != searchView) {
            searchView.dispose();
        }
        super.onDestroyView();
    }

    @OnClick(R2.id.iv_clear)
    public  void onClearText(View view) {
        // Empties the box and then refreshes the icon and empty-message visibility for the now
        // blank text.
        clearQueryText();
        findRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the hosting activity instead of leaving it to the superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the adapter, layout manager and click listener on the first call, and on later calls
     * only swaps the data. A null list or keyword is accepted because the adapter turns them into
     * an empty list and an empty string.
     */
    public void onSearchResult(List<City> result, String keyword) {
        if (null == adapter) {
            adapter = new GeoSearchAdapter(result, keyword);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClick(this);
        } else {
            adapter.update(result, keyword);
        }
        findRecyclerView();
    }

    /**
     * Passing nulls empties the list; if no result has arrived yet, this call creates the adapter
     * with zero items.
     */
    public void onSearchNoCities() {
        onSearchResult(null, null);
        findRecyclerView();
    }

    /**
     * The clear icon shows only when the trimmed text is non-empty. The empty message shows only
     * when there is such text and the list has no adapter or zero items. For example, text of
     * three spaces trims to empty, so both are hidden; text "ab" with no matches shows the
     * message.
     */
    private void findRecyclerView() {
        if (hasQueryText()) {
            searchView.ivClear.setVisibility(View.VISIBLE);
        } else {
            searchView.ivClear.setVisibility(View.INVISIBLE);
        }

        if (hasQueryText()) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    private String getQueryText() {
        // Trimming makes whitespace-only input count as no query everywhere hasQueryText is used.
        return searchView.editText.getText().toString().trim();
    }

    private void clearQueryText() {
        searchView.editText.setText("");
    }

    private boolean hasQueryText() {
        return !TextExtensionKt.isEmpty(getQueryText());
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, City data) {
        // Returns before doing anything when click() is false, so no city is saved or posted and
        // the screen stays open.
        if (!click()) return;

        if (updateCity) {
            LocationUtil.get().updateUsedCity(getContext(), new CurrentCity(data));
        } else {
            // Not update city, just post the city object.
            CityResult.post(EventBus.getDefault(), data);
        }
        // Both branches end by closing the activity that holds the search screen.
        getActivity().finish();
    }

    @Override
    public void onTextChange(CharSequence text) {
        // Runs before the query, so the clear icon follows the text at once; the empty message
        // still reflects the previous results until new ones arrive.
        findRecyclerView();
        if (hasQueryText()) {
            getPresenter().queryCity(getQueryText());
        } else {
            // Blank text skips the presenter and empties the list directly.
            onSearchNoCities();
        }
    }
}
