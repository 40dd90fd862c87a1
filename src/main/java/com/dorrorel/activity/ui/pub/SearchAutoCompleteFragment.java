/*
 * Shows a list of search suggestions under a search box and turns a tapped suggestion into
 * navigation, history and tracking. A caller starts a lookup through loadAssociavite, and the
 * presenter reports back through the Refresh callbacks. onRefreshSuccess fills or refreshes the
 * adapter, then shows or hides the list through the host's OnAssociativeResultListener depending
 * on whether any items came back. A tap is first recorded as history on the listener, then sent to
 * a detail screen or back to the host as a full search, chosen by the suggestion's type.
 */
package com.dorrorel.activity.ui.pub;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment;
import com.dorrorel.activity.ui.pub.adapter.SearchAutoCompleteAdapter;
import com.dorrorel.activity.ui.pub.presenter.SearchAutoCompletePresenter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.Associative;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(SearchAutoCompletePresenter.class)
public class SearchAutoCompleteFragment extends BaseFragment<SearchAutoCompletePresenter> implements Refresh<List<Associative>>, SearchAutoCompleteAdapter.OnFooterClickListener<Associative> {

    /**
     * Created on the first successful load and reused after that, so it stays null until results
     * arrive.
     */
    private SearchAutoCompleteAdapter adapter;

    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Optional host callback. Every use below is null-checked, so with no listener set, show,
     * hide, history and search calls do nothing.
     */
    private OnAssociativeResultListener listener;

    public static SearchAutoCompleteFragment newInstance() {
        return new SearchAutoCompleteFragment();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRv is used right after setContentView, so the view binding must already be in place
        // when that call returns.
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_search_associative, inflater, container);

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        return contentView;
    }

    public void setListener(@Nullable OnAssociativeResultListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // Before the first result there is no adapter, so clearing is then a no-op.
        if (null != adapter)
            adapter.clear();
    }

    public void clearRequest() {
        getPresenter().cancelRequest();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Associative data) {
        // Null rows are ignored, and click() can veto the tap, so no tracking or history happens
        // in either case.
        if (null == data)
            return;

        if (!click())
            return;

        // The typed word is read from the parent only when it is a SearchFragment; in any other
        // host an empty string is tracked.
        TrackUtilKt.trackSearchSuggestEvent((getParentFragment() instanceof SearchFragment ? ((SearchFragment) getParentFragment()).getUserWord() : ""), data.getName(), position);

        TrackUtilKt.appClickTrack("series", data.getId(), null, view, getClass());

        // History is written before the type switch, so every accepted tap is stored, whichever
        // branch follows.
        if (null != listener)
            listener.insertHistory(data.getName(), data.getId(), data.getType());

        switch (data.getType()) {
            case 1://车款名
                ImagePathsKt.toCarSeriesInfo(getContext(), data.getId(), data.getName());
                break;
            case 2://论坛
                // The forum opener takes an int, so the long id is narrowed here.
                PostListActivity.open(this, (int) data.getId());
                break;
            case 4:
                MotoInfoFragment.open(this, data.getId(), 0);
                break;
            // Any other type, including 3, is not opened directly: the suggestion list is hidden
            // and the host runs a full search for the suggestion's name.
            default:
                if (null != listener) {
                    listener.hideAssociative();
                    listener.showSearchResult(data.getName());
                }
                break;
        }
    }

    public void loadAssociavite(String keyword, long cityId, int type) {
        loadAssociavite(keyword, cityId, type, false);
    }

    public void loadAssociavite(String keyword, long cityId, int type, boolean autoCheck) {
        // The three-argument overload passes autoCheck as false; this one hands all four values
        // straight to the presenter.
        getPresenter().load(keyword, cityId, type, autoCheck);
    }

    public void showFragment() {
        if (null != listener) {
            listener.showAssociative();
        }
    }

    public void hideFragment() {
        if (null != listener) {
            listener.hideAssociative();
        }
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshSuccess(List<Associative> data) {
        // On the first result the adapter is built around the list. Later results reuse it,
        // reattach it if the RecyclerView now holds another adapter, and scroll back to the top so
        // the new list starts at its first row.
        if (null == adapter) {
            adapter = new SearchAutoCompleteAdapter(data);
            mRv.setAdapter(adapter);
        } else {
            adapter.updateItems(data);
            if (mRv.getAdapter() != adapter)
                mRv.setAdapter(adapter);
            mRv.scrollToPosition(0);
        }

        // The click listener is set again after every load, so both the new-adapter and the reuse
        // paths end with taps routed to onItemClick.
        adapter.setOnItemClick(this);

        // An empty result hides the suggestion panel rather than showing an empty list; any item
        // makes it visible.
        if (adapter.getCount() == 0) {
            hideFragment();
        } else {
            showFragment();
        }
    }

    @Override
    public void onRefreshFailure(String message) {
        hideFragment();
    }

    @Override
    public boolean isIgnored() {
        return false;
    }

    @Override
    public void clearData(View view) {
        // Clears the rows first, then asks the host to hide the panel.
        clear();
        hideFragment();
    }

    /**
     * Implemented by the host screen. insertHistory receives the suggestion name, id and type;
     * showSearchResult receives the text to search for.
     */
    public interface OnAssociativeResultListener {
        void insertHistory(String keyword, long id, long type);

        void showAssociative();

        void hideAssociative();

        void showSearchResult(String search);
    }
}
