/*
 * Shows a pull-to-refresh, endlessly paging list of live items whose first rows can be a focus
 * carousel and a notice block. setupViews runs on lazy init and wires refresh and load-more so
 * that whichever starts cancels the other's running request. It then loads cached data and starts
 * a refresh, and the presenter reports back through the cache, refresh and more callbacks.
 * bindLive rebuilds every row, while appendLive only adds items. Visibility changes pause or
 * resume the carousel in row 0, and taps go to live detail or the notice list.
 */
package com.dorrorel.activity.ui.articles.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.INorraRelPlayerViewUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.articles.live.adapter.ArticleLiveListAdapter;
import com.dorrorel.activity.ui.articles.live.data.ArticleLive;
import com.dorrorel.activity.ui.articles.live.data.ArticleLiveItem;
import com.dorrorel.activity.ui.articles.live.presenter.ArticleLiveListPresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.LayoutManagerUtil;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.util.RefreshAndMoreInteractor;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(value = ArticleLiveListPresenter.class)
@NBSInstrumented
public class ArticleLiveListFragment extends BaseFragment<ArticleLiveListPresenter>

        implements RefreshAndMoreInteractor<ArticleLive>,
        DoubleClickListener, OnItemClickListener<Object> {

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.msv)
    MultiStateLayout mMsv;

    @BindView(R.id.rv)
    EndlessRecyclerView mRv;

    /**
     * Set only when the parent fragment implements SnackBarProxy and null otherwise, so every use
     * checks it first.
     */
    private SnackBarProxy snackBarProxy;
    /**
     * Created on the first bindLive that has items and reused afterward; it stays null until then.
     */
    private ArticleLiveListAdapter adapter;
    /**
     * Built lazily by getLayoutManager so that setupViews and setLoopPlaying share one instance.
     */
    private LayoutManagerUtil.WrapContentLinearLayoutManager layoutManager;

    public static ArticleLiveListFragment newInstance() {
        ArticleLiveListFragment articleLiveListFragment = new ArticleLiveListFragment();

        return articleLiveListFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        if (getParentFragment() instanceof SnackBarProxy)
            snackBarProxy = ((SnackBarProxy) getParentFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the fragment keeps no reference to its parent after destruction.
        snackBarProxy = null;
    }



    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Resumes the carousel when the page is shown; onSupportInvisible pauses it.
        setLoopPlaying(true);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        setLoopPlaying(false);
    }

    /**
     * Acts only when row 0 is an ArrayList whose first element is an ArticleLiveItem, which is how
     * the carousel row is recognised. Row 0's view is null once it is scrolled off screen, and
     * then nothing happens. Any exception, such as from an empty row list, is printed and ignored.
     */
    private void setLoopPlaying(boolean isVisible){
        try {
            if (adapter != null && adapter.getListData().get(0) instanceof ArrayList
                    && ((ArrayList) adapter.getListData().get(0)).get(0) instanceof ArticleLiveItem) {
                if (getLayoutManager() == null) {
                    return;
                }
                View child = getLayoutManager().findViewByPosition(0);
                if (child == null) {
                    return;
                }
                View loop = child.findViewById(com.dorrorel.activity.R.id.loop_vp);
                if (loop != null && loop instanceof LoopViewPager) {
                    if (isVisible) {
                        ((LoopViewPager) loop).onResume();
                    } else {
                        ((LoopViewPager) loop).onPaused();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLazyInitView(@Nullable final Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // setupViews also starts the first cache load and refresh, so no data is requested until
        // lazy init fires.
        setupViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.fragment_article_live_list, inflater, container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getActivity() != null)
                    getActivity().finish();
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onDestroyView() {
        // Releases every video player before the view hierarchy is torn down.
        INorraRelPlayerViewUtil.releaseAllVideos();
        super.onDestroyView();
    }


    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LayoutManagerUtil.WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }
        return layoutManager;
    }


    @Override
    public void onMoreFinal(final boolean finish) {
        // A true finish means there are no more pages, so load-more is switched off; false
        // switches it back on.
        mRv.setLoadMoreEnable(!finish);
    }

    @Override
    public void onCacheSuccess(final ArticleLive articleLive) {
        // Cached data replaces the whole list, the same way a refresh result does.
        bindLive(articleLive);
    }

    @Override
    public void onRefreshStart() {
        // The empty state survives the start of a refresh; any other state, failure included,
        // switches back to content.
        if (mMsv.getState() != MultiStateLayout.STATE_EMPTY) {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onRefreshSuccess(final ArticleLive articleLive) {
        // The exposure tracker is marked as refreshed before the new rows are bound.
        ExposureTools.getInstance().setRefresh();
        onCacheSuccess(articleLive);
        mRefreshLayout.stopRefresh();
    }

    @Override
    public void onRefreshFailure() {
        mRefreshLayout.stopRefresh();
        // The failure view appears only when no adapter has ever been attached. Otherwise the old
        // rows stay and only the snack bar reports the error.
        if (mRv.getAdapter() == null) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
        if (snackBarProxy != null) {
            snackBarProxy.onFailureSnack(getString(com.dorrorel.activity.R.string.text_net_error));
        }
    }

    @Override
    public void onMoreSuccess(final ArticleLive articleLive) {
        appendLive(articleLive);
        // Success resets the list footer with setIdle, while onMoreFailure marks it with
        // setFailure.
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure() {
        if (snackBarProxy != null) {
            snackBarProxy.onFailureSnack(getString(com.dorrorel.activity.R.string.text_net_error));
        }
        mRv.setFailure();
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // Retrying from the failure layout reuses the normal pull-refresh path.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Rebuilds the rows from scratch. An empty item list shows the empty state and returns before
     * focus, notices or the adapter are touched. Each extra list takes one row, so 3 items plus
     * focus and notices give 5 rows.
     */
    private void bindLive(final ArticleLive articleLive) {
        ArrayList<Object> objectArrayList = new ArrayList<>();
        // getLiveItemList must not return null here, because addAll on null throws.
        objectArrayList.addAll(articleLive.getLiveItemList());

        if (objectArrayList.size() == 0) {
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
            return;
        }

        if (articleLive.getFocusList() != null && articleLive.getFocusList().size() > 0)
            objectArrayList.add(0, articleLive.getFocusList());

        // Notices follow the focus row when present, otherwise they lead the list. With focus F
        // the list is [F, notices, item1, ...]; without focus it is [notices, item1, item2, ...].
        if (articleLive.getNoticeItemList() != null && articleLive.getNoticeItemList().size() > 0)
            objectArrayList.add(articleLive.getFocusList() != null && articleLive.getFocusList().size() > 0 ? 1 : 0,
                    articleLive.getNoticeItemList());

        if (adapter == null) {
            adapter = new ArticleLiveListAdapter();
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        }

        adapter.setList(objectArrayList);
        adapter.setFragmentManager(getFragmentManager());

        // The final state follows the adapter's own count after setList.
        if (adapter.getCount() == 0)
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        else
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    private void appendLive(ArticleLive liveList) {
        // Only plain items are appended; focus and notice rows come only from a full bind. A null
        // item list adds nothing.
        ArrayList<BaseFeedEntity> liveItemList = liveList.getLiveItemList();
        if (liveItemList != null)
            adapter.addData(liveItemList);
    }

    private void setupViews() {
        mRv.setLayoutManager(getLayoutManager());

        // Registers the empty and failure views with the refresh layout as well, so pulling is
        // tracked when those views are shown instead of the list.
        mRefreshLayout.registerViewForScroll(mMsv.getEmptyView());
        mRefreshLayout.registerViewForScroll(mMsv.getFailureView());
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh beats paging: a running load-more is cancelled and its footer reset
                // before the reload starts.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelAllRequest();
                    mRv.setIdle();
                }
                getPresenter().load();
            }
        });

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // Paging beats a running refresh in the same way: the refresh request is cancelled
                // and its indicator stopped before more() runs.
                if (mRefreshLayout.isRefresh()) {
                    getPresenter().cancelAllRequest();
                    mRefreshLayout.stopRefresh();
                }
                getPresenter().more();
            }
        });

        mRv.addOnScrollListener(new XbbVideoListScrollListener(mRv.getLayoutManager(), this));


        // The cache is requested before the network refresh, and the refresh result then rebinds
        // every row.
        getPresenter().loadCache();
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        // When click() returns false the tap is dropped.
        if (!click()) {
            return;
        }
        // ArticleLiveItem rows open by rid, and BaseFeedEntity rows by their id narrowed to int.
        // Any other item opens the notice list.
        if (item instanceof ArticleLiveItem) {
            LivePathsKt.toLiveDetail(getContext(), ((ArticleLiveItem) item).getRid());
        } else if (item instanceof BaseFeedEntity){
            LivePathsKt.toLiveDetail(getContext(), (int)((BaseFeedEntity) item).getId());
        } else {
            ArticleLiveNoticeListFragmentKt.openNoticeListFragment(ArticleLiveListFragment.this);
        }
    }

    @Override
    public void onDoubleClick() {
        //双击刷新
        mRv.scrollToPosition(0);
        // Jumping to row 0 first puts the list at its top when the refreshed rows arrive.
        mRefreshLayout.autoRefresh();
    }
}
