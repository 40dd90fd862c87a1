/*
 * A vertical-slide RecyclerView that asks a listener for more items when scrolling stops with the
 * last adapter item visible, or when its footer is clicked. It keeps its own enable flag and load
 * state and pushes both into any adapter that implements IFooter, both when the adapter is set and
 * whenever either value changes. Callers report a load's outcome with setIdle or setFailure. While
 * the state is loading, further triggers are ignored.
 */
package com.dorrorel.lib.widgets.view.recyclerview.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.foolchen.lib.view.VerticalSlideRecyclerView;
import com.dorrorel.basic.hooks.HookService;
import com.dorrorel.basic.hooks.IHook;
import com.dorrorel.basic.hooks.IRecyclerViewLoadMoreHook;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessGridSpanSizeLook;
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener;

public class VerticalSlideLoadMoreRecyclerView extends VerticalSlideRecyclerView implements IFooterClickListener {
    /**
     * When false, neither scrolling nor footer clicks start a load.
     */
    private boolean loadMoreEnable;
    // 1 = loading, 2 = failure, 3 = idle
    private int loadState = 3;
    private ILoadMoreListener loadMoreListener;

    public VerticalSlideLoadMoreRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public VerticalSlideLoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public VerticalSlideLoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!loadMoreEnable) return;

                // Checks run only once scrolling settles and not while a load is running (state
                // 1). A null adapter or listener skips the check, since checkLoadMore and
                // triggerLoadMore use both.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadState != 1 && getAdapter() != null && loadMoreListener != null) {
                    LayoutManager layoutManager = recyclerView.getLayoutManager();

                    // GridLayoutManager extends LinearLayoutManager, so grids take this branch
                    // too. A layout manager of neither type never triggers loading from scrolling.
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        checkLoadMore(lastVisibleItemPosition);
                    } else if (layoutManager instanceof com.tonicartos.superslim.LayoutManager) {
                        int lastVisibleItemPosition = ((com.tonicartos.superslim.LayoutManager) layoutManager).findLastVisibleItemPosition();
                        checkLoadMore(lastVisibleItemPosition);
                    }
                }
            }
        });
    }

    private void checkLoadMore(int lastVisible) {
        // Only the very last position counts. With 20 items, a load fires only when position 19 is
        // the last visible one.
        if (lastVisible == getAdapter().getItemCount() - 1 && loadMoreEnable) {
            triggerLoadMore();
        }
    }

    private void triggerLoadMore() {
        // The state is set to loading before the hook and listener run, so a listener that
        // finishes synchronously and calls setIdle or setFailure is not overwritten afterwards.
        setLoading();
        // The hook registered for this class is called with null, and only if it implements
        // IRecyclerViewLoadMoreHook.
        IHook iHook = HookService.INSTANCE.get(getClass());
        if (iHook instanceof IRecyclerViewLoadMoreHook)
            iHook.onHook(null);

        loadMoreListener.onLoadMore();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            // Skipping an existing EndlessGridSpanSizeLook avoids replacing it when the same
            // manager is set again.
            if (!(gridLayoutManager.getSpanSizeLookup() instanceof EndlessGridSpanSizeLook))
                gridLayoutManager.setSpanSizeLookup(new EndlessGridSpanSizeLook(this));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter is synced before super.setAdapter so its footer shows the current flag and
        // state from its first bind. This view is registered to receive footer clicks.
        if (adapter instanceof IFooter) {
            IFooter endless = ((IFooter) adapter);
            endless.setEnable(loadMoreEnable);
            endless.setState(loadState);
            endless.setClickListener(this, this);
        }

        super.setAdapter(adapter);
    }

    /**
     * Each of the three state setters stores its code and forwards it to an IFooter adapter. Other
     * adapters see no change.
     */
    public void setLoading() {
        loadState = 1;
        Adapter adapter = getAdapter();
        if (adapter instanceof IFooter) {
            ((IFooter) adapter).setState(1);
        }
    }

    public void setFailure() {
        loadState = 2;
        Adapter adapter = getAdapter();
        if (adapter instanceof IFooter) {
            ((IFooter) adapter).setState(2);
        }
    }

    public void setIdle() {
        loadState = 3;
        Adapter adapter = getAdapter();
        if (adapter instanceof IFooter) {
            ((IFooter) adapter).setState(3);
        }
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        Adapter adapter = getAdapter();
        if (adapter instanceof IFooter) {
            IFooter endless = (IFooter) adapter;
            endless.setEnable(this.loadMoreEnable);
        }
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * Scroll-triggered loads are skipped while this is null.
     */
    public void setListener(ILoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onLoadMoreClicked() {
        // This uses the same guard as scrolling but without the position check, so a failed load
        // can be retried from the footer.
        if (loadMoreEnable && loadState != 1) {
            triggerLoadMore();
        }
    }
}
