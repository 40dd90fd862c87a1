/*
 * Shows topic suggestions for a typed keyword and returns the chosen topic to the calling
 * activity. The host passes each keyword to loadAssociavite, and the presenter answers through the
 * Refresh callbacks. Those callbacks fill one lazily created adapter and ask the listener to show
 * or hide the suggestion panel. A failed load still shows one row holding the keyword itself, so
 * the keyword can be picked. Tapping a row sets a result that carries the topic wrapped in #
 * marks, then finishes.
 */
package com.dorrorel.activity.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.pub.adapter.SearchAutoCompleteAdapter;
import com.dorrorel.activity.ui.topic.adapter.TopicSearchAutoCompleteAdapter;
import com.dorrorel.activity.ui.topic.presenter.TopicSearchAutoCompletePresenter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.TopicSearch;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(TopicSearchAutoCompletePresenter.class)
public class TopicSearchAutoCompleteFragment extends BaseFragment<TopicSearchAutoCompletePresenter> implements Refresh<List<TopicSearch>>, SearchAutoCompleteAdapter.OnFooterClickListener<TopicSearch> {
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * May be null; showFragment and hideFragment then do nothing.
     */
    private OnAssociativeResultListener mListener;
    /**
     * Null until the first result. loadError, onRefreshSuccess and onRefreshFailure each either
     * create it, attach it to mRv and register the click handler, or replace its items.
     */
    private TopicSearchAutoCompleteAdapter mAdapter;
    /**
     * Last keyword requested, reused by onRefreshFailure to build its fallback row.
     */
    private String mKeyword;

    public interface OnAssociativeResultListener {

        void showAssociative();

        void hideAssociative();

        void insertHistory(String text, long timeStamp);
    }

    public static TopicSearchAutoCompleteFragment newInstance() {
        return new TopicSearchAutoCompleteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_topic_search_associative, inflater, container);
        // mRv must already be bound when setContentView returns, since it is used before the view
        // is handed back.
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    public void setListener(OnAssociativeResultListener listener) {
        this.mListener = listener;
    }

    public void clear() {
        // Does nothing before the first result, when no adapter exists yet.
        if (mAdapter != null) mAdapter.clear();
    }

    public void clearRequest() {
        getPresenter().cancelRequest();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int position, TopicSearch data) {
        if (!click()) return;
        if (data == null || TextUtil.isEmpty(data.getTitle())) return;
        Intent intent = new Intent();
        // TextUtils.equals tolerates a missing argument, so only from equal to "insert" drops the
        // leading #: a title cats gives "cats#" there and "#cats#" otherwise.
        if (getArguments() != null && TextUtils.equals(getArguments().getString("from"), "insert")) {
            intent.putExtra("topic", data.getTitle() + "#");
        } else {
            intent.putExtra("topic", "#" + data.getTitle() + "#");
        }
        // The result is set before finish so the caller receives the topic with RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void loadAssociavite(String text) {
        this.mKeyword = text;
        getPresenter().load(text);
    }

    public void loadError() {
        List<TopicSearch> topicSearchList = new ArrayList<>();
        // A single default TopicSearch makes the list hold one row even without data, and the
        // panel is shown either way.
        topicSearchList.add(new TopicSearch());
        if (mAdapter == null) {
            mAdapter = new TopicSearchAutoCompleteAdapter(topicSearchList);
            mRv.setAdapter(mAdapter);
            mAdapter.setOnItemClick(this);
        } else {
            mAdapter.updateItems(topicSearchList);
            // A reused adapter jumps back to the first row so the new suggestions are seen from
            // the top.
            mRv.scrollToPosition(0);
        }
        showFragment();
    }

    public void showFragment() {
        if (mListener != null) mListener.showAssociative();
    }

    public void hideFragment() {
        if (mListener != null) mListener.hideAssociative();
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshSuccess(List<TopicSearch> data) {
        if (mAdapter == null) {
            mAdapter = new TopicSearchAutoCompleteAdapter(data);
            mRv.setAdapter(mAdapter);
            mAdapter.setOnItemClick(this);
        } else {
            mAdapter.updateItems(data);
            mRv.scrollToPosition(0);
        }
        // An empty result hides the panel: zero matches give a count of 0 and call hideFragment.
        if (mAdapter.getCount() == 0) {
            hideFragment();
        } else {
            showFragment();
        }
    }

    @Override
    public void onRefreshFailure(String message) {
        List<TopicSearch> topicSearchList = new ArrayList<>();
        TopicSearch topicSearch = new TopicSearch();
        // The fallback row carries the typed keyword, so after a failed load for cats the user can
        // still tap cats and get "#cats#".
        topicSearch.setTitle(mKeyword);
        topicSearchList.add(topicSearch);
        if (mAdapter == null) {
            mAdapter = new TopicSearchAutoCompleteAdapter(topicSearchList);
            mRv.setAdapter(mAdapter);
            mAdapter.setOnItemClick(this);
        } else {
            mAdapter.updateItems(topicSearchList);
            mRv.scrollToPosition(0);
        }
        showFragment();
    }

    @Override
    public void clearData(View v) {
        // Footer action: empties the list and hides the panel; cancelling a pending load goes
        // separately through clearRequest.
        clear();
        hideFragment();
    }
}
