/*
 * Lets the user pick one brand from a list passed in by the caller, on a screen opened by
 * SlideActivity. open packs the selected id and the brands into arguments; setupList reads them
 * back and marks the entry whose id matches as selected. A tap posts the chosen brand on the
 * default EventBus and finishes the screen, so the caller receives the result by subscribing to
 * that event type rather than through a return value.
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
import com.dorrorel.activity.ui.pub.adapter.SearchFilterBrandAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.SearchFilterBrand;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class SearchFilterBrandFragment extends BaseFragment implements OnItemClickListener<SearchFilterBrand> {

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * The list is copied into an ArrayList so it can be stored as a parcelable list, which means
     * data must not be null.
     */
    public static void open(ActivityHelper sourceFragment, int id, List<SearchFilterBrand> data) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putParcelableArrayList("data", new ArrayList<>(data));
        SlideActivity.open(sourceFragment, SearchFilterBrandFragment.class.getName(), args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_search_filter, inflater, container);

        setupList();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter and exit instrumentation calls bracket the whole handler, including the
        // superclass call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item,this);
        if (item.getItemId() == com.dorrorel.activity.R.id.menu_navigation_close) {
            // The close item closes every slide when the host is a SlideActivity; the superclass
            // handler still runs afterwards, and its result is returned.
            closeSlide();
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    private void setupList() {
        setHasOptionsMenu(true);
        setTitle(getString(com.dorrorel.activity.R.string.text_search_filter_brand));

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The arguments come from open and are used without a null check, so this screen must be
        // started with them.
        ArrayList<SearchFilterBrand> items = getArguments().getParcelableArrayList("data");

        SearchFilterBrandAdapter adapter = new SearchFilterBrandAdapter(items);
        // Without a stored id, -1 is passed as the selected id.
        adapter.setSelectedId(getArguments().getInt("id", -1));
        adapter.setOnItemClick(this);

        mRv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, SearchFilterBrand data) {
        // The tapped brand object itself is the event; subscribers match it by the
        // SearchFilterBrand type.
        EventBus.getDefault().post(data);
        finish();
    }

    private void closeSlide() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }
}
