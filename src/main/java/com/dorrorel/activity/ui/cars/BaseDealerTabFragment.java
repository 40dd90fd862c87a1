/*
 * Abstract tab fragment that shows a vertical list in a shared recycler layout with a multi-state
 * view. Tapping the failure text switches that view to loading and asks the listener to load,
 * passing true. Subclasses supply onRefreshStart and onRefreshFailure.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.adapter.CarDealerListener;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public abstract class BaseDealerTabFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.view_bottom)
    View mViewBottom;
    @BindView(R.id.msv)
    MultiStateView mMsv;

    /**
     * Optional; when it is unset, a retry tap only shows the loading state.
     */
    private CarDealerListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = setContentView(com.dorrorel.activity.R.layout.layout_recyclerview, inflater, container);

        // setup dereferences mRv, so it must run after inflation and binding.
        setup();

        return rootView;
    }

    public void setup() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Lets an enclosing scrolling parent drive the scrolling.
        mRv.setNestedScrollingEnabled(false);
    }

    public abstract void onRefreshStart();
    public abstract void onRefreshFailure();

    @OnClick(com.dorrorel.activity.R.id.tv_failure)
    public void refreshClick(View view) {
        mMsv.setState(MultiStateView.STATE_LOADING);
        if (listener != null) {
            listener.load(true);
        }
    }

    public void setListener(CarDealerListener listener) {
        this.listener = listener;
    }
}
