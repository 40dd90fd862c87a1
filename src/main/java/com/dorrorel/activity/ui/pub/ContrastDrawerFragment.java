/*
 * Lists car comparison entries in a slide and turns a tap into a chosen car. open stores the path
 * source and, only for source 3, a "sub" flag, and onCreate reads both back. onCreateView sets the
 * title, view state and layout manager, then asks ContrastDrawerPresenter to load. The presenter's
 * result arrives in onContrastLoad, which installs an adapter with this fragment as its click
 * listener. A tap posts the entry's car through CarResult with chosen id -1 and the stored path
 * source, then closes every slide.
 */
package com.dorrorel.activity.ui.pub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.pub.adapter.ContrastDrawerAdapter;
import com.dorrorel.activity.ui.pub.presenter.ContrastDrawerPresenter;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@NBSInstrumented
@RequiresPresenter(ContrastDrawerPresenter.class)
public class ContrastDrawerFragment extends BaseFragment<ContrastDrawerPresenter> implements
        OnItemClickListener<CarContrast> {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.msv)
    MultiStateView mMsv;

    private boolean subMode;
    /**
     * Passed unchanged into CarResult.post on each tap.
     */
    int pathSource;

    public static void open(ActivityHelper helper, int pathSource) {
        Bundle args = new Bundle();
        args.putInt("path_source", pathSource);
        // Only source 3 sets "sub"; for any other source, getBoolean in onCreate reads the default
        // false.
        if (pathSource == 3)
            args.putBoolean("sub", true);
        SlideActivity.open(helper, ContrastDrawerFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        subMode = args.getBoolean("sub");
        pathSource = args.getInt("path_source");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_list, inflater, container);
        setupViews();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            // Home closes the current slide when the host is a SlideActivity. The item is still
            // passed to super, and super's answer is returned.
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideActivity) {
                ((SlideActivity) activity).close();
            }
        }
        boolean result = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    /**
     * Each call builds a fresh adapter from the loaded entries and swaps it into the list.
     */
    public void onContrastLoad(List<CarContrast> result) {
        ContrastDrawerAdapter adapter = new ContrastDrawerAdapter(result);
        adapter.setOnItemClick(this);
        mRv.setAdapter(adapter);
    }

    private void setupViews() {
        // The back and close buttons appear only in sub mode. The close button closes all slides,
        // not just this one.
        if (subMode) {
            allowBack(true, ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                    com.dorrorel.activity.R.drawable.ic_back_selector));
            allowClose(subMode, new AbsFragment.OnCloseClickListener() {
                @Override
                public void onClose() {
                    closeDrawer();
                }
            });
        }
        setTitle(com.dorrorel.activity.R.string.text_title_contrast_brands);
        // The content state is set before the load starts, so the list area is shown from the
        // beginning.
        mMsv.setState(MultiStateView.STATE_CONTENT);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        getPresenter().load();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, CarContrast data) {
        // ContrastCarListFragment passes its "id" argument as the chosen id; this passes -1L
        // instead.
        CarResult.post(data.createCar(), -1L, pathSource);
        closeDrawer();
    }

    private void closeDrawer() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).closeAll();
        }
    }
}
