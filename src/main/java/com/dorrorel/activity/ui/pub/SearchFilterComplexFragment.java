/*
 * Shows a list of string choices for one search filter inside a SlideActivity and sends the tapped
 * choice back. open packs a title, the current filter value, the choices and an int filter type
 * into arguments. onCreateView inflates the shared search-filter layout, and initViews builds the
 * list from those arguments. A tap posts a SearchPostResultFragment.SearchFilterEvent that carries
 * the string and the stored filterType, then finishes the fragment. The options menu adds a close
 * item that shuts the whole SlideActivity.
 */
package com.dorrorel.activity.ui.pub;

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

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.pub.adapter.SearchFilterComplexAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchFilterComplexFragment extends BaseFragment implements OnItemClickListener<String> {

    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Read from the "type" argument in initViews and sent back with each picked item in
     * onItemClick. It stays 0 when the fragment has no arguments.
     */
    private int filterType;

    /**
     * categories must be non-null, since it is copied into the ArrayList that putStringArrayList
     * needs. Example: open(helper, "A", "Kind", [A, B], 2) gives a list titled Kind, with "A"
     * handed to the adapter as the current filter. Tapping B then posts an event carrying B and 2.
     */
    public static void open(ContextHelper helper, String filter, String type, List<String> categories, int filterType) {
        Bundle args = new Bundle();
        args.putInt("type", filterType);
        args.putString("title", type);
        args.putString("filter", filter);
        args.putStringArrayList("data", new ArrayList<>(categories));
        SlideActivity.open(helper, SearchFilterComplexFragment.class.getName(), args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = setContentView(com.dorrorel.activity.R.layout.fragment_search_filter, inflater, container);
        // initViews uses mRv, so it is called only once setContentView has built the layout.
        initViews();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The close item shuts every slide screen. super still runs, and the method returns its
        // result rather than a value chosen by this branch.
        if (item.getItemId() == com.dorrorel.activity.R.id.menu_navigation_close) {
            closeSlideActivity();
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    private void initViews() {
        setHasOptionsMenu(true);
        // With no arguments the method stops here. The options menu is already enabled, but the
        // title stays unset and the list gets no layout manager or adapter.
        if (null == getArguments()) return;
        setTitle(getArguments().getString("title"));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        filterType = getArguments().getInt("type");
        ArrayList<String> stringArrayList = getArguments().getStringArrayList("data");
        SearchFilterComplexAdapter adapter = new SearchFilterComplexAdapter(stringArrayList);
        adapter.setFilter(getArguments().getString("filter"));
        adapter.setOnItemClick(this);
        mRv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, String item) {
        SearchPostResultFragment.SearchFilterEvent.post(item, filterType);
        // finish comes after the post, so the event is sent before this screen closes.
        finish();
    }

    private void closeSlideActivity() {
        final FragmentActivity activity = getActivity();
        // In any other host activity the close item does nothing.
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }
}
