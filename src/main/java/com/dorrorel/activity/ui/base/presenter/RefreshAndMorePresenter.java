/*
 * Presenter that drives paged loading for a view. It turns cache, refresh and load-more results
 * into calls on the view, each wrapped in stashOrRun so the call waits when no view is attached.
 * offset advances by limit for each page, and lastOffset holds the last committed position that
 * failures restore; both offsets and the cache flag survive save and restore. Before each view
 * call it checks that the view implements the matching callback interface. Until configLimit is
 * called, limit is 0 and the offset never moves.
 */
package com.dorrorel.activity.ui.base.presenter;

import android.os.Bundle;
import android.support.annotation.StringRes;

import com.foolchen.volley.VolleyError;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Cache2;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.internal.Refresh2;
import com.dorrorel.core.internal.RefreshFailure;
import com.dorrorel.core.internal.RefreshStart;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;

public class RefreshAndMorePresenter<View extends UIRunnableHelper, T1, T2>
        extends BasePresenter<View>
        implements Cache<T1>, Cache2<T1, T2>, More<T1>, Refresh<T1>, Refresh2<T1, T2> {

    /**
     * Position of the next page to request; it grows by limit for each loaded page.
     */
    private int offset;
    /**
     * Offset after the last committed load. Refresh start saves offset here, and refresh failure
     * and rollbackOffset copy it back.
     */
    private int lastOffset;
    private int limit;

    /**
     * Set to true on any cache or refresh success, and carried across save and restore with the
     * offsets.
     */
    private boolean cacheSuccess;

    public boolean isCacheSuccess() {
        return cacheSuccess;
    }

    public void setCacheSuccess(boolean cacheSuccess) {
        this.cacheSuccess = cacheSuccess;
    }
    
    @Override
    public void onCacheSuccess(final T1 t1) {
        setCacheSuccess(true);
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                // A null view also fails the instanceof check, so a missing view throws here
                // rather than being skipped.
                checkCache(view);
                ((Cache<T1>) view).onCacheSuccess(t1);
                // Unlike on the refresh paths, the offset moves inside the runnable, so with no
                // view attached it advances only once the view takes the queued work.
                increaseOffset();
            }
        });
    }

    public void setOffset (int offset) {
        this.offset = offset;
    }

    @Override
    public void onCacheSuccess(final T1 t1, final T2 t2) {
        setCacheSuccess(true);
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                checkCache2(view);
                ((Cache2<T1, T2>) view).onCacheSuccess(t1, t2);
                increaseOffset();
            }
        });
    }

    @Override
    public void onRefreshStart() {
        // Example with limit 20 after two pages: 40 is saved to lastOffset and offset becomes 0,
        // so a failure puts it back to 40 and paging keeps its place.
        lastOffset = offset;
        resetOffset();
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                // Unlike the other callbacks, a missing view is ignored here instead of reaching
                // the check's exception.
                if (null == view) {
                    return;
                }
                if (checkRefreshStart(view)) {
                    ((RefreshStart) view).onRefreshStart();
                }
            }
        });
    }

    @Override
    public void onRefreshSuccess(final T1 t1) {
        setCacheSuccess(true);
        // The offset resets and then advances one page, so with limit 20 it becomes 20, and that
        // value is committed as lastOffset.
        resetOffset();
        increaseOffset();
        lastOffset = offset;
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkRefresh(view)) {
                    ((Refresh<T1>) view).onRefreshSuccess(t1);
                    setCacheSuccess(true);
                }
            }
        });
    }

    @Override
    public void onRefreshSuccess(final T1 t1, final T2 t2) {
        setCacheSuccess(true);
        resetOffset();
        increaseOffset();
        lastOffset = offset;
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkRefresh2(view)) {
                    ((Refresh2<T1, T2>) view).onRefreshSuccess(t1, t2);
                }
            }
        });
    }

    /**
     * The string resource is resolved through the view's context, so the view must also implement
     * ActivityHelper.
     */
    public void onRefreshFailure(final @StringRes int resId) {
        // Restores the committed offset and undoes the reset done in onRefreshStart.
        offset = lastOffset;
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkRefreshFailure(view)
                        && view instanceof ActivityHelper) {
                    ((RefreshFailure) view).onRefreshFailure(((ActivityHelper) view).getContext().getString(resId));
                } else {
                    // checkRefreshFailure throws by itself, so this branch is reached only when
                    // the view lacks ActivityHelper.
                    throw new IllegalStateException("View必须实现ActivityHelper接口");
                }
            }
        });
    }

    @Override
    public void onRefreshFailure(final String error) {
        offset = lastOffset;
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkRefreshFailure(view)) {
                    ((RefreshFailure) view).onRefreshFailure(error);
                }
            }
        });
    }

    /**
     * Converts the Volley error to display text and takes the string path.
     */
    public void onRefreshFailure(VolleyError error) {
        onRefreshFailure(VolleyErrorUtils.convertErrorToMessage(error));
    }

    @Override
    public void onMoreSuccess(final T1 t1) {
        // Example: with limit 20, offset goes from 20 to 40 and 40 becomes the committed
        // lastOffset for the next page.
        increaseOffset();
        lastOffset = offset;
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkMore(view)) {
                    ((More<T1>) view).onMoreSuccess(t1);
                }
            }
        });
    }

    @Override
    public void onMoreFinal(final boolean isEnd) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkMore(view)) {
                    ((More<T1>) view).onMoreFinal(isEnd);
                }
            }
        });
    }

    public void onMoreFailure(final @StringRes int resId) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkMore(view)
                        && view instanceof ActivityHelper) {
                    ((More<T1>) view).onMoreFailure(((ActivityHelper) view).getContext().getString(resId));
                } else {
                    // checkMore throws by itself, so this is reached only when the view lacks
                    // ActivityHelper.
                    throw new IllegalStateException("View必须实现ActivityHelper接口");
                }
            }
        });
    }

    @Override
    public void onMoreFailure(final String error) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkMore(view)) {
                    ((More<T1>) view).onMoreFailure(error);
                }
            }
        });
    }

    /**
     * Drops any uncommitted advance by returning offset to lastOffset before the next page is
     * requested.
     */
    protected void onMoreStart() {
        rollbackOffset();
    }

    public void onMoreFailure(VolleyError error) {
        onMoreFailure(VolleyErrorUtils.convertErrorToMessage(error));
    }

    protected int getOffset() {
        return offset;
    }

    protected void configLimit(int limit) {
        this.limit = limit;
    }

    protected int getLimit() {
        return limit;
    }

    /**
     * lastOffset is left alone, so rollbackOffset can still restore the position from before the
     * reset.
     */
    public void resetOffset () {
        offset = 0;
    }

    protected void rollbackOffset () {
        offset = lastOffset;
    }

    protected void increaseOffset () {
        // If limit is still 0, this leaves offset unchanged.
        offset += limit;
    }

    /**
     * Each check either returns true or throws; none returns false, so the if-guards at call sites
     * pass through or let the exception out.
     */
    private boolean checkRefreshStart(View view) {
        if (!(view instanceof RefreshStart)) {
            throw new IllegalStateException("presenter=" + getClass() + "," + (null == view ? "null" : view.getClass()) + "必须实现RefreshStart接口");
        }

        return true;
    }

    private boolean checkRefresh(View view) {
        if (!(view instanceof Refresh)) {
            throw new IllegalStateException("presenter=" + getClass() + "," + (null == view ? "null" : view.getClass()) + "必须实现Refresh<T>接口");
        }

        return true;
    }

    private boolean checkRefresh2(View view) {
        if (!(view instanceof Refresh2)) {
            throw new IllegalStateException("presenter=" + getClass() + "," + (null == view ? "null" : view.getClass()) + "必须实现Refresh2<T>接口");
        }

        return true;
    }

    private boolean checkRefreshFailure(View view) {
        if (!(view instanceof RefreshFailure)) {
            throw new IllegalStateException("presenter=" + getClass() + "," + (null == view ? "null" : view.getClass()) + "必须实现RefreshFailure接口");
        }

        return true;
    }

    private boolean checkMore(View view) {
        if (!(view instanceof More)) {
            throw new IllegalStateException("presenter=" + getClass() + "," + (null == view ? "null" : view.getClass()) + "必须实现More<T>接口");
        }

        return true;
    }

    private boolean checkCache(View view) {
        if (!(view instanceof Cache)) {
            throw new IllegalStateException("presenter=" + getClass() + "," + (null == view ? "null" : view.getClass()) + "必须实现Cache<T>接口");
        }

        return true;
    }

    private boolean checkCache2(View view) {
        if (!(view instanceof Cache2)) {
            throw new IllegalStateException("presenter=" + getClass() + "," + (null == view ? "null" : view.getClass()) + "必须实现Cache2<T1,T2>接口");
        }

        return true;
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        // offset, lastOffset and the cache flag are saved.
        state.putInt("offset", offset);
        state.putInt("last_offset", lastOffset);
        state.putBoolean("cache_success", cacheSuccess);
    }

    @Override
    public void create(Bundle savedState) {
        super.create(savedState);
        // A null bundle means a fresh start, and the zero and false defaults stay.
        if (null != savedState) {
            offset = savedState.getInt("offset");
            // When the key is missing, lastOffset falls back to the restored offset rather than to
            // 0.
            lastOffset = savedState.getInt("last_offset", offset);
            cacheSuccess = savedState.getBoolean("cache_success");
        }
    }

}
