/*
 * Tab page listing motorcycle series grouped by sub-brand, with sticky group headers. Groups
 * arrive through newInstance or setData. updateSeriesList flattens them into series rows tagged
 * with their group name, then creates or refreshes the adapter and the sticky decoration. It also
 * switches the MultiStateView between empty and content. Tapping a series opens MotoInfoFragment
 * with that series' id.
 */
package com.dorrorel.activity.ui.motorcycle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener;
import com.dorrorel.activity.ui.motorcycle.model.MotoBrandCarGroup;
import com.dorrorel.activity.ui.motorcycle.model.MotoBrandCarGroupList;
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.GroupListener;
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.StickyDecoration;

import java.util.ArrayList;
import java.util.List;

public class MotoBrandsInfoPageFragment extends BaseFragment implements TabSelectListener, OnItemClickListener<Object> {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Held only in this field; the arguments bundle that newInstance sets is empty.
     */
    private List<MotoBrandCarGroup> groups;
    private MotoBrandsInfoAdapter adapter;
    private boolean refreshPending = false;

    /**
     * Both are built in updateSeriesList; the decoration is created once, on the first call.
     */
    StickyDecoration decoration = null;
    GroupListener groupListener = null;
    public MotoBrandsInfoPageFragment() {
    }

    public static MotoBrandsInfoPageFragment newInstance(List<MotoBrandCarGroup> groups) {
        Bundle args = new Bundle();
        MotoBrandsInfoPageFragment fragment = new MotoBrandsInfoPageFragment();
        fragment.setArguments(args);
        // Set after construction, so onCreateView can render it straight away.
        fragment.groups = groups;

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_car_brands_series_page, inflater, container);
        initRecyclerView();
        // A page made after its brand's detail came shows the groups it was made with.
        if (groups != null) updateSeriesList();
        return contentView;
    }

    /**
     * Calls updateSeriesList at once, which uses mRv and mMsv, so it needs the view to be created
     * and bound.
     */
    public void setData( List<MotoBrandCarGroup> groups) {
        this.groups = groups;
        updateSeriesList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPending = false;
    }

    private void initRecyclerView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public View getScrollContainer() {
        return mRv;
    }

    /**
     * Flattens groups into rows. Group A with two series and group B with one give rows A1, A2 and
     * B1, and getGroupName returns "A", "A" and "B" for positions 0 to 2.
     */
    private void updateSeriesList() {
        List items = new ArrayList();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                MotoBrandCarGroup group = groups.get(i);
                // A group whose series list is null throws NullPointerException here.
                List<MotoBrandCarGroupList> seriesList = group.getSeriesList();
                for (int j = 0; j < seriesList.size(); j++) {
                    MotoBrandCarGroupList seriesItem = seriesList.get(j);
                    // Writes the sub-brand name into the shared series entity, so the group name
                    // travels with the row.
                    seriesItem.setGroupName(group.getSubBrandName());
                    items.add(seriesItem);

                }
            }
        }
        // A new listener is built on each call, but the decoration keeps the one from the first
        // call. That first listener still matches the rows, because it reads the list the adapter
        // was constructed with, and update refills that list in place.
        groupListener = new GroupListener() {
            @Override
            public String getGroupName(int position) {
                // Positions past the end report null instead of throwing.
                return items.size() > position ? ((MotoBrandCarGroupList) items.get(position)).getGroupName() : null;
            }

            @Override
            public View getGroupView(int position) {
                if (items.size() > position) {
                    // Inflated with no parent, to serve as a free-standing header view for the
                    // decoration.
                    View view = getLayoutInflater()
                            .inflate(com.dorrorel.activity.R.layout.layout_section_brand_selector, null, false);
                    TextView tvSection = view.findViewById(R.id.tv_section);
                    tvSection.setText(((MotoBrandCarGroupList) items.get(position)).getGroupName());
                    return view;
                } else return null;
            }
        };

        // The first call creates the adapter and decoration and attaches both. Header count 0
        // means no leading rows are skipped before grouping.
        if (adapter == null) {
            adapter = new MotoBrandsInfoAdapter(items);
            adapter.setOnItemClick(this);
            decoration = StickyDecoration.Builder.init(groupListener).build();
            decoration.setHeaderCount(0);

            mRv.setAdapter(adapter);
            mRv.addItemDecoration(decoration);
        } else {
            adapter.update(items);
            decoration.setHeaderCount(0);
            // After the view is recreated, mRv is a new RecyclerView with no adapter, so the
            // existing adapter and decoration are attached to it again.
            if (mRv.getAdapter() != adapter) {
                mRv.setAdapter(adapter);
                mRv.addItemDecoration(decoration);
            }
        }


        // With no rows, the empty view shows a fixed "no related models" message; otherwise the
        // content view is shown.
        if (adapter.getItemCount() == 0) {
            // empty state
            mMsv.setState(MultiStateView.STATE_EMPTY);
            ((TextView)mMsv.getEmptyView().findViewById(R.id.tv)).setText("暂无相关车型信息");
        } else {
            // content state
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }


    }


    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onTabSelected() {
        // mRv is null until onCreateView has run, so a tab selected before that does nothing.
        if (mRv != null)
            mRv.scrollToPosition(0);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, Object item) {
        click(v);
        // Non-series items are ignored. The series id from the tapped row is passed to
        // MotoInfoFragment.
        if (item instanceof MotoBrandCarGroupList)
            MotoInfoFragment.Companion.open(this, ((MotoBrandCarGroupList) item).getsId(), 0L);
    }

    /**
     * Closes through the host only when it is a SlideActivity; with any other host this does
     * nothing.
     */
    protected void closeAll() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            SlideActivity slideActivity = (SlideActivity) activity;
            slideActivity.closeAll();
        }
    }

}
