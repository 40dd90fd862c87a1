/*
 * Shows a pull-to-refresh, endlessly paged list of Attitude items, with a MultiStateView switching
 * between content, empty and failure pages. The presenter does the loading; its results come in
 * through the Cache, Refresh and More callbacks, which feed setItems (replace) or addItems
 * (append). A refresh and a load-more never run together: starting one cancels the other. Clicking
 * an item opens its detail screen, and on the next onResume the vote counts for that same position
 * are fetched again. The view state is kept in a bundle held by a parent TabsRestoreHelper, and is
 * read back from it when the view is created again.
 */
package com.dorrorel.activity.ui.articles;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.adapter.ArticleXAttitudeAdapter;
import com.dorrorel.activity.ui.articles.presenter.ArticleXAttitudePresenter;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.Attitude;
import com.dorrorel.data.entity.AttitudeVoteResponse;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

/**
 * The presenter drives loading and calls back into this fragment through the Cache, More and
 * Refresh interfaces it implements; item clicks arrive through OnItemClickListener.
 */
@RequiresPresenter(ArticleXAttitudePresenter.class)
public class ArticleXAttitudeFragment extends LazyFragment<ArticleXAttitudePresenter> implements
        Cache<List<Attitude>>,
        More<List<Attitude>>,
        Refresh<List<Attitude>>,
        DoubleClickListener,
        SnackBarProxy,
        OnItemClickListener<Attitude> {


    /**
     * These three views are set by ArticleXAttitudeFragment_ViewBinding and set back to null on
     * unbind, so code that may run without a view checks them for null.
     */
    @BindView(R.id.prl)
    PullRefreshLayout mPrl;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;

    /**
     * Stays null until the first setItems call creates it, which is why addItems, onResume and
     * onRefreshVoteSuccess check it first.
     */
    private ArticleXAttitudeAdapter adapter;
    /**
     * This is the parent fragment when it implements SnackBarProxy, and null otherwise or after
     * onDetach; while it is null, every snack message is dropped.
     */
    private SnackBarProxy mPageSnackProxy;
    /**
     * Holds the last value from onMoreFinal, so saveState can store whether paging has ended.
     */
    private boolean mFinal;
    /**
     * Set by onMoreFailure and cleared by onMoreSuccess; after a restore it puts the list footer
     * back into its failure state.
     */
    private boolean mLoadMoreFailed;

    /**
     * These keys are used inside the bundle that saveState hands to the parent; the other entries
     * use literal keys.
     */
    protected static final String KEY_SCROLLED_POSITION = "position";
    protected static final String KEY_SCROLLED_POSITION_OFFSET = "offset";
    protected static final String KEY_ITEMS = "items";
    /**
     * This flag is true from an accepted item click until the next onResume, and it blocks a
     * second click while the detail screen is opening.
     */
    private boolean itemClicking = false;
    /**
     * The adapter position of the last clicked item, which onResume and onRefreshVoteSuccess read
     * again later.
     */
    private int clickedPosition;

    public static ArticleXAttitudeFragment newInstance() {
        return new ArticleXAttitudeFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = setContentView(com.dorrorel.activity.R.layout.fragment_article_x_attitide, inflater, container);
        setupViews();
        Fragment parent = getParentFragment();
        // onIViewStateRestored is called once to test for a saved bundle and again to fetch it,
        // under the same key that saveState writes.
        if (parent instanceof TabsRestoreHelper && ((TabsRestoreHelper) parent).onIViewStateRestored("ArticleXAttitudeFragment")!= null) {
            restoreState(((TabsRestoreHelper) parent).onIViewStateRestored("ArticleXAttitudeFragment"));
        } else {
            // With no saved bundle, the first load is started through the presenter.
            getPresenter().load(true);
        }
        return v;
    }


    private void setupViews() {
        allowBack(false);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        mPrl.registerViewForScroll(mMsv.getEmptyView());
        mPrl.registerViewForScroll(mMsv.getFailureView());

        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The second argument is "1" for a pull refresh and "2" for a load-more.
                TrackUtilKt.refreshOrLoadTrack(getString(com.dorrorel.activity.R.string.text_main_attitude), "1");
                // A load-more still in flight is cancelled, and its footer set back to idle,
                // before the refresh starts, so the two results cannot mix.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelRequest();
                    mRv.setIdle();
                }
                getPresenter().load(false);
            }
        });

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                TrackUtilKt.refreshOrLoadTrack(getString(com.dorrorel.activity.R.string.text_main_attitude), "2");
                // This is the reverse of the refresh listener: a running refresh is cancelled and
                // its spinner stopped before the next page is requested.
                if (mPrl != null && mPrl.isRefresh()) {
                    getPresenter().cancelRequest();
                    mPrl.stopRefresh();
                }
                getPresenter().loadNext();
            }
        });
        mRv.addOnScrollListener(new XbbVideoListScrollListener(mRv.getLayoutManager(), this));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // Snack messages are forwarded only to a parent that can show them.
        if (parent != null && parent instanceof SnackBarProxy) {
            mPageSnackProxy = (SnackBarProxy) parent;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPageSnackProxy = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from the detail screen opened in onItemClick, the clicked item's vote
        // counts are requested again; the posted runnable reads clickedPosition when it runs.
        if (itemClicking) {
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (adapter != null) {
                        Attitude item = adapter.getItem(clickedPosition);
                        getPresenter().refreshVoteCount(item.getId());
                    }
                }
            });
        }
        // The flag is cleared on every resume, so the next item click is accepted.
        itemClicking = false;
    }

    @Override
    protected void lazyLoad() {
        // The view may not be built yet, so this does nothing until mRv exists; otherwise it jumps
        // to the top and starts the pull refresh.
        if(mRv != null) {
            mRv.stopScroll();
            ((LinearLayoutManager)mRv.getLayoutManager()).scrollToPosition(0);
            mPrl.autoRefresh();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The state is written into the parent's bundle, not into outState, so it survives while
        // the parent keeps it.
        saveState();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCacheSuccess(List<Attitude> data) {
        setItems(data);
    }

    @Override
    public void onRefreshStart() {
        // An empty page is left in place; any other state changes to content, so the existing list
        // stays visible during the refresh.
        if(mMsv.getState() != MultiStateView.STATE_EMPTY) {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override
    public void onRefreshFailure(String errorMessage) {
        mPrl.stopRefresh();
        // The full failure page is shown only if no data was ever shown (there is no adapter yet);
        // otherwise the old items stay and only a snack appears.
        if(mRv.getAdapter() == null) {
            mMsv.setState(MultiStateView.STATE_FAILURE);
        }
        if(mPageSnackProxy != null) {
            mPageSnackProxy.onFailureSnack(errorMessage);
        }
    }

    @Override
    public void onMoreSuccess(List<Attitude> data) {
        // On success the failure flag is cleared, the page is appended and the footer returns to
        // idle.
        mLoadMoreFailed = false;
        addItems(data);
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String errorMessage) {
        mLoadMoreFailed = true;
        if(mPageSnackProxy != null) {
            mPageSnackProxy.onFailureSnack(errorMessage);
        }
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // When isFinal is true, further load-more is turned off; the value is also kept for
        // saveState.
        mFinal = isFinal;
        mRv.setLoadMoreEnable(!isFinal);
    }

    @Override
    public void onRefreshSuccess(List<Attitude> data) {
        // A refresh replaces the items the same way cached data does, then stops the spinner and
        // marks the fragment initialized.
        ExposureTools.getInstance().setRefresh();
        onCacheSuccess(data);
        mPrl.stopRefresh();
        setInitialized();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int position, Attitude data) {
        // A click is ignored while an earlier one is still being handled, until onResume clears
        // the flag.
        if (itemClicking) {
            return;
        }
        itemClicking = true;
        clickedPosition = position;
        TrackUtilKt.appClickTrack("X_position", data.getId(), null, itemView, getClass());
        ArticleXAttitudeDetailFragment.open(this, data.getId());
        // The row is redrawn only when put returns true.
        if (FootprintManager.INSTANCE.put(1009, data.getId())) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * A double click and the failure page's retry both reload from the top through lazyLoad.
     */
    @Override
    public void onDoubleClick() {
        lazyLoad();
    }

    @OnClick(R.id.layout_failure)
    public void onRetryLoad(View v){
        lazyLoad();
    }

    /**
     * The response's positive and negative counts are copied onto the item at clickedPosition, and
     * only that row is redrawn.
     */
    public void onRefreshVoteSuccess(AttitudeVoteResponse data) {
        if (adapter != null) {
            Attitude item = adapter.getItem(clickedPosition);
            item.setPositiveSide(data.getPositiveSide());
            item.setNegativeSide(data.getNegativeSide());
            adapter.notifyItemChanged(clickedPosition);
        }
    }

    /**
     * The first call creates the adapter and attaches this fragment as its click handler. Later
     * calls replace the contents and scroll to the top. Either way, an empty list shows the empty
     * page.
     */
    private void setItems(List<Attitude> items) {
        if(adapter == null) {
            adapter = new ArticleXAttitudeAdapter(items);
            adapter.setOnItemClick(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(items);
            mRv.scrollToPosition(0);
        }
        if(adapter.getCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    /**
     * If this runs before any setItems, there is no adapter yet and the page is dropped.
     */
    private void addItems(List<Attitude> items) {
        if(adapter != null) {
            adapter.add(items);
        }
    }

    /**
     * The parent's bundle gets the MultiStateView state, the items, the first visible position
     * with its top offset, the paging flags, the cache flag and the initialized flag. For example,
     * if item 12 is first visible and scrolled 40 px above the top, the bundle stores position 12
     * and offset -40, and restoreState later calls scrollToPositionWithOffset(12, -40).
     */
    private void saveState() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TabsRestoreHelper) {
            Bundle state = new Bundle();
            state.putInt("state", mMsv.getState());
            RecyclerView.Adapter adapter = mRv.getAdapter();
            if (adapter instanceof ArticleXAttitudeAdapter) {
                state.putParcelableArrayList(KEY_ITEMS, new ArrayList<>(((ArticleXAttitudeAdapter)adapter).getItems()));
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                state.putInt(KEY_SCROLLED_POSITION, firstVisiblePosition);
                View firstChild = layoutManager.findViewByPosition(firstVisiblePosition);
                // If the first visible row has no view, no offset is stored and restoreState reads
                // the default 0.
                if (null != firstChild) {
                    state.putInt(KEY_SCROLLED_POSITION_OFFSET, firstChild.getTop());
                }
                state.putBoolean("final", mFinal);
                state.putBoolean("is_load_more_failed", mLoadMoreFailed);
            }
            // The cache and init flags are saved even when there is no adapter, that is, when no
            // items were ever shown.
            state.putBoolean("cache_init", getPresenter().isCacheSuccess());
            state.putBoolean("init",isInitialized());
            ((TabsRestoreHelper) fragment).onISaveInstanceState("ArticleXAttitudeFragment", state);
        }
    }

    /**
     * The steps run in order: paging flags first, then the scroll target is set before setItems
     * fills the list, then the flags, and last the MultiStateView state.
     */
    private void restoreState(Bundle state) {
        ArrayList<Attitude> items = state.getParcelableArrayList(KEY_ITEMS);
        onMoreFinal(state.getBoolean("final"));
        if (state.getBoolean("is_load_more_failed")){
            mRv.setFailure();
        }
        if (items != null) {

            int firstVisiblePosition = state.getInt(KEY_SCROLLED_POSITION);
            int top = state.getInt(KEY_SCROLLED_POSITION_OFFSET);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(firstVisiblePosition, top);
            setItems(items);
        }
        if (state.getBoolean("init")){
            setInitialized();
        }
        getPresenter().setCacheSuccess(state.getBoolean("cache_init"));

        // The saved MultiStateView state is applied last, so it replaces whatever state setItems
        // chose.
        int msvState = state.getInt("state");
        mMsv.setState(msvState, false);
    }

    @Override
    public void onThemeChanged() {
        // The theme attribute is used when it resolves; otherwise the fallback color resource is
        // used.
        int color = getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal);
        mPrl.setBackgroundColor(color);

        if(mMsv != null){
            View empty = mMsv.getEmptyView();
            if(empty != null) {
                empty.setBackgroundColor(color);
                ((ImageView) empty.findViewById(R.id.iv)).setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_empty, com.dorrorel.activity.R.drawable.ic_empty));
                ((TextView) empty.findViewById(R.id.tv)).setTextColor(getColor(getActivity(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            }

            View failure = mMsv.getFailureView();
            if(failure != null) {
                failure.setBackgroundColor(color);
                ((ImageView) failure.findViewById(R.id.iv)).setImageResource(getResourcesId(getActivity(), com.dorrorel.activity.R.attr.ic_failure, com.dorrorel.activity.R.drawable.ic_failure));
                ((TextView) failure.findViewById(R.id.tv)).setTextColor(getColor(getActivity(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            }
        }

        // Every row is bound again, so the list items also pick up the new theme colors.
        RecyclerView.Adapter adapter = mRv.getAdapter();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccessSnack(String message) {
        // Snack requests are passed on to the parent proxy, and dropped when there is none.
        if(mPageSnackProxy != null) {
            mPageSnackProxy.onSuccessSnack(message);
        }
    }

    @Override
    public void onFailureSnack(String message) {
        if(mPageSnackProxy != null) {
            mPageSnackProxy.onFailureSnack(message);
        }
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // Both source_url and title use the same string; entries from the superclass are added
        // afterwards and win on any shared key.
        Map<String, Object> map = new HashMap<>();
        map.put("source_url", context.getString(com.dorrorel.activity.R.string.text_main_attitude));
        map.put("title", context.getString(com.dorrorel.activity.R.string.text_main_attitude));
        Map<String, ?> superMap = super.getTrackProperties(context);
        if (null != superMap) {
            map.putAll(superMap);
        }
        return map;
    }
}
