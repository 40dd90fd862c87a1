/*
 * Lists topics in a refreshable, paged list and opens a topic's home page when a row is tapped.
 * open starts the list inside FragmentContainerActivity, optionally with a "from" source.
 * newInstance marks the fragment for embedding by setting KEY_IS_XBB_MAIN. The presence of that
 * key picks the layout and turns on tracking for refresh and load-more, while the presenter
 * fetches the data for both.
 */
package com.dorrorel.activity.ui.topic;

import android.os.Bundle;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PreFragment;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.topic.adapter.TopicListAdapter;
import com.dorrorel.activity.ui.topic.presenter.TopicListPresenter;
import com.dorrorel.data.model.TopicEntity;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(TopicListPresenter.class)
public class TopicListFragment extends PreFragment<TopicListFragment, TopicListPresenter, List<TopicEntity>, List<TopicEntity>> implements OnItemClickListener {
    /**
     * Only whether this key is present matters; its boolean value is never read.
     */
    public static final String KEY_IS_XBB_MAIN = "is_xbb_main";
    String mSource;

    public static void open(ActivityHelper helper) {
        Bundle bundle = new Bundle();
        FragmentContainerActivity.open(helper, TopicListFragment.class.getName(), bundle, 1);
    }

    public static TopicListFragment newInstance() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_XBB_MAIN, true);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void open(ActivityHelper helper, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("from", source);
        FragmentContainerActivity.open(helper, TopicListFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Needs arguments to be set, which all three factories do; with no "from" entry mSource
        // becomes the empty string.
        mSource = getArguments().getString("from", "");
    }

    @Override
    public Integer getFragmentContentLayout() {
        if (getArguments().containsKey(KEY_IS_XBB_MAIN)) {
            return R.layout.fragment_xbb_topic_list;
        }
        return R.layout.fragment_topic_list;
    }

    @Override
    public void initFragment() {
        allowBack(false, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        allowTitle(true);
        setTitle(getString(R.string.text_topic));
        // The first load passes true to onRefresh, while a user refresh in onGetRefreshApi passes
        // false.
        getPresenter().onRefresh(true);
        super.initFragment();
        // mAdapter must already exist here; getAdapter is where this class creates it.
        mAdapter.setOnItemClick(this);
    }

    @Override
    public void onGetRefreshApi() {
        if (getArguments() != null && getArguments().containsKey(KEY_IS_XBB_MAIN)) {
            // Tracking label "1" marks a refresh and "2" in onGetLoadApi marks a load-more, both
            // sent only for the embedded list.
            TrackUtilKt.refreshOrLoadTrack("XBB_topiclist", "1");
        }
        getPresenter().onRefresh(false);
    }

    @Override
    public void onGetLoadApi() {
        if (getArguments() != null && getArguments().containsKey(KEY_IS_XBB_MAIN)) {
            TrackUtilKt.refreshOrLoadTrack("XBB_topiclist", "2");
        }
        getPresenter().onLoadMore();
    }

    @Override
    public PreAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new TopicListAdapter();
        }
        return mAdapter;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        int color = getColor(getContext(), R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal);
        // The refresh layout is repainted with the theme's secondary background so the list
        // follows a theme switch.
        mRefreshLayout.setBackgroundColor(color);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter smartRecyclerAdapter, View view, int position, Object data) {
        if (!click()) return;
        // Rows whose data is not a TopicEntity are ignored; the id is passed on as a string, so id
        // 42 opens TopicHomeFragment with "42".
        if (!(data instanceof TopicEntity)) return;
        TopicHomeFragment.open(this, String.valueOf(((TopicEntity) data).getId()));
    }
}
