/*
 * Shows a list of SearchForumInfo entries inside a SlideActivity and returns the tapped one over
 * the default EventBus. open stores the current forum id and a copy of the list as arguments.
 * onCreateView inflates the shared search-filter layout, then initViews sets a fixed title, a
 * linear layout and an adapter built from that list and id. A tap posts the chosen SearchForumInfo
 * itself and finishes the fragment. A close menu item shuts the whole SlideActivity.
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
import com.dorrorel.activity.ui.pub.adapter.SearchFilterForumAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.SearchForumInfo;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class SearchFilterForumFragment extends BaseFragment implements OnItemClickListener<SearchForumInfo> {

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * currentFid is stored under "filter" and reaches the adapter through setForumId. categories
     * must be non-null, because it is copied into the ArrayList that putParcelableArrayList
     * requires.
     */
    public static void open(ContextHelper helper, int currentFid, List<SearchForumInfo> categories) {
        Bundle args = new Bundle();
        args.putInt("filter", currentFid);
        args.putParcelableArrayList("data", new ArrayList<>(categories));
        SlideActivity.open(helper, SearchFilterForumFragment.class.getName(), args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = setContentView(com.dorrorel.activity.R.layout.fragment_search_filter, inflater, container);
        // Called after setContentView because initViews works on mRv from that layout.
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
        if (item.getItemId() == com.dorrorel.activity.R.id.menu_navigation_close) {
            // closeSlideActivity closes all slide screens. super still runs, and its result is
            // what gets returned.
            closeSlideActivity();
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    private void initViews() {
        setHasOptionsMenu(true);
        // The layout manager and title are set before the argument check. Without arguments the
        // screen therefore keeps its title and layout manager but gets no adapter.
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        setTitle(getString(com.dorrorel.activity.R.string.text_search_filter_forum_title));
        if (null == getArguments()) return;
        ArrayList<SearchForumInfo> data = getArguments().getParcelableArrayList("data");
        SearchFilterForumAdapter adapter = new SearchFilterForumAdapter(data);
        adapter.setOnItemClick(this);
        adapter.setForumId(getArguments().getInt("filter"));
        mRv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, SearchForumInfo item) {
        // The object itself is posted, with no wrapper, so any subscriber for SearchForumInfo on
        // the default bus receives it. finish follows, so the event goes out before the screen
        // closes.
        EventBus.getDefault().post(item);
        finish();
    }

    private void closeSlideActivity() {
        final FragmentActivity activity = getActivity();
        // Outside a SlideActivity the close item has no effect.
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }
}
