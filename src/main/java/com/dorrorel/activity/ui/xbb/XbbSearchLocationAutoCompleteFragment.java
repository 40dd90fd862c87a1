/*
 * Shows place suggestions for a typed keyword and region, and returns the chosen place to the
 * calling activity. loadAssociavite stores the query, shows the loading state and asks the
 * presenter to load. The presenter reports back through onRefreshSuccess or onRefreshFailure,
 * which fill or clear the adapter, set the multi-state layout and ask the listener to show the
 * suggestion panel. Picking an item sets the activity result with the place under "location" and
 * finishes; retry reruns the last stored query.
 */
package com.dorrorel.activity.ui.xbb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.xbb.adapter.XbbSearchLocationAutoCompleteAdapter;
import com.dorrorel.activity.ui.xbb.presenter.XbbSearchLocationAutoCompletePresenter;
import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.data.entity.XbbSelectLocation;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(XbbSearchLocationAutoCompletePresenter.class)
public class XbbSearchLocationAutoCompleteFragment extends BaseFragment<XbbSearchLocationAutoCompletePresenter>
        implements XbbSearchLocationAutoCompleteAdapter.OnFooterClickListener<PoiItem>,
        Refresh<List<PoiItem>> {

    /**
     * Implemented by the host screen to show or hide the suggestion panel. insertHistory is not
     * called from this class.
     */
    public interface OnAssociativeResultListener {

        void insertHistory(String keywords, long cityCode);

        void showAssociative();

        void hideAssociative();
    }

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.multi_state_view)
    MultiStateLayout mMultiStateView;

    private XbbSearchLocationAutoCompleteAdapter adapter;
    /**
     * If no listener is set through setListener, showFragment and hideFragment do nothing, so the
     * panel is never shown or hidden.
     */
    private OnAssociativeResultListener resultListener;
    /**
     * The last query, kept so retry can repeat it after a failure.
     */
    private String keyword;
    private String region;

    public static XbbSearchLocationAutoCompleteFragment newInstance() {
        return new XbbSearchLocationAutoCompleteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_xbb_search_location_associative, inflater, container);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        return contentView;
    }

    public void setListener(OnAssociativeResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void clear() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, PoiItem item) {
        // Returns early when click() reports false, and ignores a null item or a detached
        // fragment.
        if (!click()) return;
        if (item == null || getActivity() == null) return;

        Intent it = new Intent();
        Parcel obtain = Parcel.obtain();
        // The location is built from a freshly obtained Parcel, then each needed field is set
        // explicitly, with type set to 2. Coordinates are stored as strings; for example, a
        // longitude of 116.4 becomes "116.4".
        XbbSelectLocation xbbSelectLocation = new XbbSelectLocation(obtain);
        xbbSelectLocation.setType(2);
        xbbSelectLocation.setTitle(item.getTitle());
        xbbSelectLocation.setLongitude(String.valueOf(item.getLatLonPoint().getLongitude()));
        xbbSelectLocation.setLatitude(String.valueOf(item.getLatLonPoint().getLatitude()));
        xbbSelectLocation.setAddress(String.valueOf(item.getSnippet()));
        it.putExtra("location", xbbSelectLocation);
        // The caller receives RESULT_OK with the place under the "location" extra, and then this
        // fragment finishes.
        getActivity().setResult(Activity.RESULT_OK, it);
        finish();
    }

    @OnClick(R.id.layout_failure)
    public void retry() {
        // The failure state is left before reloading, and loadAssociavite then switches straight
        // to loading.
        mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
        loadAssociavite(keyword, region);
    }

    public void loadAssociavite(String keyword, String region) {
        this.keyword = keyword;
        this.region = region;

        mMultiStateView.setState(MultiStateLayout.STATE_LOADING);
        getPresenter().load(getContext(), keyword, region);
    }

    public void showFragment() {
        if (resultListener != null)
            resultListener.showAssociative();
    }

    public void hideFragment() {
        if (resultListener != null)
            resultListener.hideAssociative();
    }

    @Override
    public void onRefreshSuccess(List<PoiItem> data) {
        // The adapter is created on the first result and reused afterwards, with the list scrolled
        // back to the top so a new query's results start at the first item.
        if (adapter == null) {
            adapter = new XbbSearchLocationAutoCompleteAdapter(data);
            mRv.setAdapter(adapter);
            adapter.setOnItemClick(this);
        } else {
            adapter.updateItems(data);
            mRv.scrollToPosition(0);
        }

        // The panel is shown in both branches. An empty result, such as a keyword with no matching
        // places, clears the adapter and shows the empty state.
        if (adapter.getCount() == 0) {
            clear();
            mMultiStateView.setState(MultiStateLayout.STATE_EMPTY);
            showFragment();
        } else {
            mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
            showFragment();
        }
    }

    @Override
    public void onRefreshFailure(String message) {
        // Old suggestions are removed so they do not remain behind the failure state.
        clear();
        mMultiStateView.setState(MultiStateLayout.STATE_FAILURE);
        showFragment();
    }

    @Override
    public void clearData(View view) {
        clear();
        hideFragment();
    }

    @Override
    public void onRefreshStart() {
    }
}
