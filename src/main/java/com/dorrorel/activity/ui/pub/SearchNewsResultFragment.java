/*
 * Shows news search results for one keyword in a paged list and gets its data from a presenter
 * that answers through the refresh and more callbacks below. A reload sets the state layout to
 * loading and asks the presenter to load the keyword with the change-error type. onRefreshSuccess
 * then builds the adapter or replaces its data, sets the empty or content state, reports that
 * through the parent's tracker proxy and passes on the change info. The end of the list asks for
 * the next page, and each page is appended. The parent fragment must be a SearchTrackerProxy,
 * because onAttach casts it to one.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackerConstants;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.pub.adapter.SearchNewsResultAdapter;
import com.dorrorel.activity.ui.pub.presenter.SearchNewsResultPresenter;
import com.dorrorel.activity.ui.pub.view.inter.SearchChangeInfoInterface;
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface;
import com.dorrorel.activity.ui.pub.view.inter.SearchTrackerProxy;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.data.entity.SearchChangeInfo;
import com.dorrorel.data.entity.SearchNewsEntity;
import com.dorrorel.data.entity.SearchNewsResult;
import com.dorrorel.data.util.RefreshAndMoreInteractor;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(SearchNewsResultPresenter.class)
public class SearchNewsResultFragment extends BaseFragment<SearchNewsResultPresenter> implements SearchResultInterface, RefreshAndMoreInteractor<SearchNewsResult>, OnItemClickListener<SearchNewsEntity> {
    /**
     * Bundle key for the keyword; the change-error type is stored under the literal key
     * "key_change_error".
     */
    public static final String KEY_CONTENT = "content";

    @BindView(R.id.msv_news)
    MultiStateLayout mMsv;
    @BindView(R.id.rv_news)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl_news)
    CoordinatorLayout mCl;

    private String keyword;
    private SearchNewsResultAdapter adapter;
    private SearchTrackerProxy trackerProxy;
    /**
     * Blocks repeated taps: the first item click sets it, and only onSupportVisible clears it, so
     * any later tap before the page is visible again is ignored.
     */
    private boolean itemClicked = false;
    private boolean paused = false; // 是否不可见
    /**
     * Defaults to 1, both here and when the argument is missing, and is passed unchanged to every
     * load and next call.
     */
    private int changeErrorType = 1;
    /**
     * Last change info from a refresh, kept so it can be sent to the parent again each time this
     * page becomes visible.
     */
    private SearchChangeInfo changeInfo;

    public static SearchNewsResultFragment newInstance(String content, int key_change_error) {
        SearchNewsResultFragment fragment = new SearchNewsResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        bundle.putInt("key_change_error", key_change_error);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        Bundle arguments = getArguments();
        if (arguments != null) {
            keyword = arguments.getString(KEY_CONTENT);
            changeErrorType = getArguments().getInt("key_change_error", 1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_search_news_result, inflater, container);
        setup();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent of another type makes this cast throw ClassCastException; a null parent gives a
        // null proxy, which the tracking calls check for.
        trackerProxy = (SearchTrackerProxy) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that updateEmptyState skips tracking after the fragment is detached.
        trackerProxy = null;
    }

    public void setup() {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The endless list calls onLoad to request the next page.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                loadMore();
            }
        });
        mRv.addOnScrollListener(new XbbVideoListScrollListener(mRv.getLayoutManager(), this));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        paused = false;
        itemClicked = false;
        // Reloads only when the presenter's isInit is false, which it is after updateContent calls
        // setInit(false); otherwise the current list stays.
        if (!getPresenter().isInit()) {
            reload();
        }

        // Sends the saved change info to the parent again so it matches this tab after a switch
        // back; a null saved value is not sent.
        if (changeInfo != null) {
            setChangeInfo2(changeInfo);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, SearchNewsEntity searchNewsEntity) {
        if (itemClicked) {
            return;
        }
        itemClicked = true;
        // An entity of type 18 opens the image viewer and is recorded under 18; every other type
        // opens the article detail and is recorded under 1. In both cases the row is redrawn only
        // when the put call returns true.
        int type = searchNewsEntity.getType();
        if (type == 18) {
            ImagePathsKt.navigateXViewImages(getContext(), searchNewsEntity.getId(), null);
            if (FootprintManager.INSTANCE.put(18, searchNewsEntity.getId())) {
                adapter.notifyItemChanged(position);
            }
        } else {
            ArticlePathsKt.toArticleDetail(this, searchNewsEntity.getId());
            if (FootprintManager.INSTANCE.put(1, searchNewsEntity.getId())) {
                adapter.notifyItemChanged(position);
            }
        }

        // Click tracking runs for both branches and passes the entity's own type.
        FeedTrackUtilKt.trackFeedClick(view, 1, position, searchNewsEntity.getId(), type);
    }

    /**
     * The first result creates the adapter; later results replace its data and scroll to the top.
     * The adapter is attached again when the list has none, as happens after the view is recreated
     * while this field still holds the old adapter.
     */
    public void fillAdapter(SearchNewsResult result) {
        List<SearchNewsEntity> results = result.getNewsList();
        if (adapter == null) {
            adapter = new SearchNewsResultAdapter(results);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(results);
            if (mRv.getAdapter() == null) {
                mRv.setAdapter(adapter);
            }
            mRv.scrollToPosition(0);
        }
        // The result's hasMore flag turns load-more on or off for each refresh.
        mRv.setLoadMoreEnable(result.getHasMore());
        updateEmptyState();
    }

    /**
     * Requires fillAdapter to have created the adapter first.
     */
    public void addMore(SearchNewsResult result) {
        mRv.setLoadMoreEnable(result.getHasMore());
        adapter.add(result.getNewsList());
    }

    @OnClick(R.id.layout_failure)
    protected void onRetryClick() {
        reload();
    }

    private void updateEmptyState() {
        // A null adapter counts as empty. The tracker reports NO_RESULT or HAS_RESULT under
        // "news".
        if (adapter == null || adapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
            if (trackerProxy != null) {
                trackerProxy.trackerSearchEvent("news", keyword, TrackerConstants.NO_RESULT, "");
            }
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
            if (trackerProxy != null) {
                trackerProxy.trackerSearchEvent("news", keyword, TrackerConstants.HAS_RESULT, "");
            }
        }
    }

    private void reload() {
        // When the presenter reports a load-more in progress, the footer is set back to idle
        // before the refresh replaces the list.
        if (getPresenter().isLoadMore()) {
            mRv.setIdle();
        }

        onRefreshStart();
        getPresenter().load(keyword, changeErrorType);
    }

    private void loadMore() {
        getPresenter().next(keyword, changeErrorType);
    }

    /*
     * 保存changeInfo并传给父Fragment
     */
    private void setChangeInfo2(SearchChangeInfo changeInfo) {
        // The value is stored even when the parent does not accept it, so onSupportVisible can
        // send it again later.
        this.changeInfo = changeInfo;
        if (getParentFragment() instanceof SearchChangeInfoInterface)
            ((SearchChangeInfoInterface) getParentFragment()).setChangeInfo(changeInfo);
    }

    @Override
    public void onRefreshStart() {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onCacheSuccess(SearchNewsResult data) {

    }

    @Override
    public void onRefreshSuccess(SearchNewsResult data) {
        fillAdapter(data);
        // The change info comes from each refresh result; a null value clears the saved one.
        setChangeInfo2(data.getChangeInfo());
    }

    @Override
    public void onRefreshFailure() {
        // The failure state contains the retry view, and onRetryClick is bound to it and calls
        // reload.
        mMsv.setState(MultiStateLayout.STATE_FAILURE);
        showSnackBar();
    }

    @Override
    public void onMoreSuccess(SearchNewsResult data) {
        addMore(data);
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure() {
        showSnackBar();
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // isFinal true turns load-more off.
        mRv.setLoadMoreEnable(!isFinal);
    }

    private void showSnackBar() {
        String text = getString(R.string.text_net_error);
        UIUtils.showFailSnackBar(mCl, text);
    }

    @Override
    public void updateContent(String newKeyword, int newChangeErrorType) {
        // Only stores the new values; the load happens on the next onSupportVisible or
        // onSearchClicked.
        this.keyword = newKeyword;
        this.changeErrorType = newChangeErrorType;
        getPresenter().setInit(false);
    }

    @Override
    public void onSearchClicked() {
        reload();
    }
}
