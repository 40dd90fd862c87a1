/*
 * Shows a list of SearchFilterSort options inside a SlideActivity and sends the tapped one back
 * over the default EventBus. open stores the current sort string as "filter" and a copy of the
 * options as "data". onCreateView inflates the shared search-filter layout, and initViews sets a
 * fixed title, a linear layout and an adapter told which sort is selected. A tap posts that
 * SearchFilterSort and finishes the fragment. The close menu item shuts the whole SlideActivity.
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
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.pub.adapter.SearchFilterSortAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.SearchFilterSort;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class SearchFilterSortFragment extends BaseFragment implements OnItemClickListener<SearchFilterSort> {

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * items must be non-null, because it is copied into the ArrayList that putParcelableArrayList
     * requires. Example: open(helper, "S", [a, b, c]) lists three options, with "S" passed to
     * setSelectedSort.
     */
    public static void open(ActivityHelper helper, String filter, List<SearchFilterSort> items) {
        Bundle args = new Bundle();
        args.putString("filter", filter);
        args.putParcelableArrayList("data", new ArrayList<>(items));
        SlideActivity.open(helper, SearchFilterSortFragment.class.getName(), args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = setContentView(com.dorrorel.activity.R.layout.fragment_search_filter, inflater, container);
        // initViews depends on mRv, so it follows setContentView.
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
        // The close item closes all slide screens. super still decides the return value.
        if (item.getItemId() == com.dorrorel.activity.R.id.menu_navigation_close) {
            closeSlideActivity();
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    private void initViews() {
        setHasOptionsMenu(true);
        setTitle(getString(com.dorrorel.activity.R.string.text_search_filter_sort));
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No null check on the arguments here, so the fragment expects to be opened through open,
        // which always sets "filter" and "data".
        final ArrayList<SearchFilterSort> data = getArguments().getParcelableArrayList("data");
        SearchFilterSortAdapter adapter = new SearchFilterSortAdapter(data);
        // The adapter learns the current sort before it is set on the list.
        adapter.setSelectedSort(getArguments().getString("filter"));
        adapter.setOnItemClick(this);
        mRv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, SearchFilterSort item) {
        // Posting the SearchFilterSort itself delivers it to subscribers for that type on the
        // default bus. finish follows, so the post happens first.
        EventBus.getDefault().post(item);
        finish();
    }

    private void closeSlideActivity() {
        final FragmentActivity activity = getActivity();
        // When hosted elsewhere, the close item is ignored.
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }
}
