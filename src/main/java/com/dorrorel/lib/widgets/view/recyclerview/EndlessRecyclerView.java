/*
 * A RecyclerView that asks a Listener for more data when scrolling stops with the last adapter
 * item visible. When the adapter is a LoadMoreAdapter2, it also copies a loading, failure or idle
 * state into that adapter's footer. The scroll listener that every constructor adds checks
 * loadMoreEnable, the current state, the adapter and the listener. It then reads the last visible
 * position from a LinearLayoutManager, which includes GridLayoutManager, or from a SuperSLiM
 * layout manager. Starting a load moves the state to loading, and that blocks further scroll loads
 * until the caller reports idle or failure.
 */
package com.dorrorel.lib.widgets.view.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dorrorel.basic.hooks.HookService;
import com.dorrorel.basic.hooks.IHook;
import com.dorrorel.basic.hooks.IRecyclerViewLoadMoreHook;


@Deprecated
public class EndlessRecyclerView extends RecyclerView {

    /**
     * Defaults to false, so scrolling starts no load until setLoadMoreEnable(true).
     */
    private boolean loadMoreEnable;
    private Adapter adapter;
    private Listener listener;
    /**
     * Holds one of the Footer constants and is kept here so that an adapter set later starts with
     * the current state.
     */
    private int state = Footer.STATE_IDLE;

    public EndlessRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public EndlessRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public EndlessRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!loadMoreEnable) {
                    return;
                }
                // Checks only when scrolling settles, so one fling leads to at most one check.
                if (newState == SCROLL_STATE_IDLE) {
                    // A pending load blocks a second request; setIdle or setFailure clears it.
                    if (state == Footer.STATE_LOADING)
                        return;
                    if (adapter == null || listener == null)
                        return;
                    LayoutManager manager = recyclerView.getLayoutManager();
                    // Layout managers of any other kind never start a load.
                    if (manager instanceof LinearLayoutManager) {
                        int lastVisibleItem = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                        checkLoadMore(lastVisibleItem);
                    } else if (manager instanceof com.tonicartos.superslim.LayoutManager){
                        int lastVisibleItem = ((com.tonicartos.superslim.LayoutManager) manager).findLastVisibleItemPosition();
                        checkLoadMore(lastVisibleItem);
                    }
                }
            }
        });
    }

    private void checkLoadMore(int lastVisibleItem) {
        // The last adapter index must be the last visible row; for example, with getItemCount() of
        // 20, a load starts only when position 19 is visible.
        if (lastVisibleItem == adapter.getItemCount() - 1 && loadMoreEnable) {
            // The state is set before onLoad, so a listener that reports setIdle or setFailure at
            // once is not overwritten afterwards.
            setLoading();
            // Only a hook registered for this class that implements IRecyclerViewLoadMoreHook is
            // notified, and it gets a null argument.
            IHook hook = HookService.INSTANCE.get(getClass());
            if (hook instanceof IRecyclerViewLoadMoreHook) {
                hook.onHook(null);
            }
            listener.onLoad();
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager gm = (GridLayoutManager) layout;
            // An existing EndlessGridSpanSizeLook is left alone, so setting the same manager again
            // doesn't wrap one lookup inside another.
            if (!(gm.getSpanSizeLookup() instanceof EndlessGridSpanSizeLook))
                gm.setSpanSizeLookup(new EndlessGridSpanSizeLook(this));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The footer flag and state reach the adapter before super.setAdapter, so the first bind
        // already shows them.
        this.adapter = adapter;
        if (isLoadMoreAdapter()) {
            ((LoadMoreAdapter2) this.adapter).setFooterEnable(loadMoreEnable);
            ((LoadMoreAdapter2) this.adapter).setState(state);
        }
        super.setAdapter(adapter);
    }

    public void setLoading() {
        state = Footer.STATE_LOADING;
        if (isLoadMoreAdapter()) {
            ((LoadMoreAdapter2) adapter).setLoading();
        }
    }

    public void setFailure() {
        state = Footer.STATE_FAILURE;
        if (isLoadMoreAdapter()) {
            ((LoadMoreAdapter2) adapter).setFailure();
        }
    }

    public void setIdle() {
        state = Footer.STATE_IDLE;
        if (isLoadMoreAdapter()) {
            ((LoadMoreAdapter2) adapter).setIdle();
        }
    }

    /**
     * Skips the loadMoreEnable and loading checks; it needs only a listener.
     */
    public void triggerLoad() {
        if (listener != null) {
            setLoading();
            listener.onLoad();
        }
    }

    /**
     * The adapter gets its reference to this view only here and not in setAdapter, so call this
     * after setAdapter.
     */
    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
        if (isLoadMoreAdapter() && isLoadMoreAdapter()) {
            ((LoadMoreAdapter2) adapter).setFooterEnable(loadMoreEnable);
            ((LoadMoreAdapter2) adapter).setRecyclerView(this);
        }
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private boolean isLoadMoreAdapter() {
        return adapter instanceof LoadMoreAdapter2;
    }

    /**
     * Called on a load; the receiver must later call setIdle or setFailure, or scroll loads stay
     * blocked.
     */
    public interface Listener {
        void onLoad();
    }
}
