/*
 * Base presenter for the Nucleus framework that keeps paging state (offset, limit, savedOffset)
 * and forwards refresh, cache and paging results to its view. Each public onXXX first updates the
 * offset state, then wraps the matching view callback in a runnable. stashOrRun runs it at once
 * when a view is attached, or queues it until onTakeView posts it to the next view. Before each
 * callback the view is checked for the matching interface, and a view without it causes an
 * IllegalStateException. Example with limit 20: a refresh success gives offset 20, a more success
 * gives 40, onRefreshStart saves 40 and sets 0, and a refresh failure restores 40.
 */
package com.dorrorel.core.deprecated;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.foolchen.volley.Request;
import com.foolchen.volley.VolleyError;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Cache2;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.internal.Refresh2;
import com.dorrorel.core.internal.RefreshFailure;
import com.dorrorel.core.internal.RefreshStart;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nucleus5.presenter.Presenter;

/**
 * refresh:单网络请求刷新
 * refresh2:组合网络请求刷新
 * cache:单网络请求缓存刷新
 * cache2:组合网络请求缓存刷新
 * more:分页
 * <p>
 * Presenter的接口回调应该确保View已经渲染完毕
 * 目前回调方式：若View没有附着，那么该回调会被记录下来，等待View稍后重新附着上执行
 *
 * Presenter仅仅暴露接口，表明其提供特性，请勿直接调用其自身onXXX，
 * 那些onXXX是提供给子类进行重写时的规范，具体执行由本基类接管
 *
 */
@Deprecated
public class DeprecatedPresenter<View extends Object & UIRunnableHelper, T1, T2> extends Presenter<View>
        implements Cache<T1>, Cache2<T1, T2>, More<T1>,  Refresh<T1>, Refresh2<T1, T2> {
    /**
     * Offset for the next page, advanced by limit. limit stays 0 until configLimit is called, so
     * increaseOffset changes nothing. savedOffset holds the value from the last success, used to
     * roll back.
     */
    private int offset;
    //支持自定义数量
    private int limit;
    //刷新之前的offset,之后的offset需要在失败时恢复之前的值
    private int savedOffset;
    /**
     * Set true by every cache and refresh success. Only setCacheSuccess or a restored state can
     * set it false.
     */
    private boolean cacheSuccess;
    /**
     * View callbacks held while no view is attached. They are drained in order by onTakeView and
     * dropped by onDestroy.
     */
    private final List<UIRunnable> pendingRunnables = new ArrayList<>();

    public boolean isCacheSuccess() {
        return cacheSuccess;
    }

    public void setCacheSuccess(boolean cacheSuccess) {
        this.cacheSuccess = cacheSuccess;
    }

    /**
     * Unlike refresh success, the offset here advances inside uiRun, so it moves only when the
     * view callback actually runs, and it builds on the current offset without a reset.
     */
    @Override
    public void onCacheSuccess(final T1 data) {
        setCacheSuccess(true);
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                // The check throws on a view that does not implement Cache, so the cast below
                // cannot fail.
                checkCache(view);
                ((Cache<T1>) view).onCacheSuccess(data);
                increaseOffset();
                // Recording the new offset makes a later refresh failure roll back to this point.
                savedOffset = offset;
            }
        });
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void onCacheSuccess(final T1 data, final T2 extra) {
        setCacheSuccess(true);
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                checkCache2(view);
                ((Cache2<T1, T2>) view).onCacheSuccess(data, extra);
                increaseOffset();
                savedOffset = offset;
            }
        });
    }

    @Override
    public void onRefreshStart() {
        // Remembers the offset before the refresh so that a failure can restore it. With offset
        // 40, savedOffset becomes 40 and offset becomes 0.
        savedOffset = offset;
        resetOffset();
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkRefreshStart(view)) {
                    ((RefreshStart) view).onRefreshStart();
                }
            }
        });
    }

    /**
     * 1.最基本的一次刷新
     * 2.分页刷新
     */
    @Override
    public void onRefreshSuccess(final T1 data) {
        setCacheSuccess(true);

        // The reset comes before the increase, so any earlier offset ends at exactly one page.
        // With limit 20, offset and savedOffset both become 20.
        resetOffset();
        increaseOffset();
        savedOffset = offset;

        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkRefresh(view)) {
                    ((Refresh<T1>) view).onRefreshSuccess(data);
                    // Sets the flag a second time, after the view has taken the data.
                    setCacheSuccess(true);
                }
            }
        });
    }

    /**
     * 组合刷新
     */
    @Override
    public void onRefreshSuccess(final T1 data, final T2 extra) {
        setCacheSuccess(true);

        resetOffset();
        increaseOffset();
        savedOffset = offset;

        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkRefresh2(view)) {
                    ((Refresh2<T1, T2>) view).onRefreshSuccess(data, extra);
                }
            }
        });
    }

    /**
     * The string is resolved on the view's Context when the callback runs, so the view must also
     * implement ContextHelper, otherwise the else branch throws.
     */
    public void onRefreshFailure(@StringRes final int messageRes) {
        // Restores the offset from before onRefreshStart, so a failed refresh keeps the paging
        // position of the earlier data.
        this.offset = savedOffset;
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkRefreshFailure(view) && view instanceof ContextHelper) {
                    ((RefreshFailure)view).onRefreshFailure(((ContextHelper) view).getContext().getString(messageRes));
                } else {
                    throw new IllegalStateException("View必须实现ActivityHelper接口");
                }
            }
        });
    }

    @Override
    public void onRefreshFailure(final String message) {
        this.offset = savedOffset;
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkRefreshFailure(view)) {
                    ((RefreshFailure) view).onRefreshFailure(message);
                }
            }
        });
    }

    public void onRefreshFailure(VolleyError error) {
        // Every VolleyError becomes display text through RequestManager and then follows the
        // String path.
        onRefreshFailure(RequestManager.convertErrorToMessage(error));
    }

    @Override
    public void onMoreSuccess(final T1 data) {
        // Adds one page to the current offset without a reset; with limit 20, offset 20 becomes
        // 40.
        increaseOffset();
        savedOffset = offset;
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkMore(view)) {
                    ((More<T1>) view).onMoreSuccess(data);
                }
            }
        });
    }

    @Override
    public void onMoreFinal(final boolean isFinal) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkMore(view)) {
                    ((More) view).onMoreFinal(isFinal);
                }
            }
        });
    }

    /**
     * As with the refresh variant, the view must implement both More and ContextHelper, or this
     * throws.
     */
    public void onMoreFailure(@StringRes final int messageRes) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkMore(view) && view instanceof ContextHelper) {
                    ((More) view).onMoreFailure(((ContextHelper) view).getContext().getString(messageRes));
                } else {
                    throw new IllegalStateException("View必须实现ActivityHelper接口");
                }
            }
        });
    }

    @Override
    public void onMoreFailure(final String message) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = getView();
                if (checkMore(view)) {
                    ((More) view).onMoreFailure(message);
                }
            }
        });
    }

    /**
     * Subclasses call this before a page request so that the offset returns to savedOffset, the
     * value after the last success, undoing any reset from a refresh that has not succeeded.
     */
    protected void onMoreStart() {
        rollbackOffset();
    }

    public void onMoreFailure(VolleyError error) {
        onMoreFailure(RequestManager.convertErrorToMessage(error));
    }

    //-------builtin func

    protected int getOffset() {
        return offset;
    }

    protected void configLimit(int limit) {
        this.limit = limit;
    }

    protected int getLimit() {
        return limit;
    }

    protected void resetOffset() {
        offset = 0;
    }

    protected void rollbackOffset() {
        offset = savedOffset;
    }

    protected void increaseOffset() {
        offset += limit;
    }

    /**
     * Returns true or throws, never false, so the if guards around these checks always pass when
     * no exception occurs.
     */
    private boolean checkRefreshStart(View view) {
        if (!(view instanceof RefreshStart)) {
            throw new IllegalStateException("View必须实现RefreshStart接口");
        }
        return true;
    }

    private boolean checkRefresh(View view) {
        if (!(view instanceof Refresh)) {
            throw new IllegalStateException("View必须实现Refresh<T>接口");
        }
        return true;
    }

    private boolean checkRefresh2(View view) {
        if (!(view instanceof Refresh2)) {
            throw new IllegalStateException("View必须实现Refresh2<T>接口");
        }
        return true;
    }

    private boolean checkRefreshFailure(View view) {
        if (!(view instanceof RefreshFailure)) {
            throw new IllegalStateException("View必须实现RefreshFailure接口");
        }
        return true;
    }

    private boolean checkMore(View view) {
        if (!(view instanceof More)) {
            throw new IllegalStateException("View必须实现More<T>接口");
        }
        return true;
    }

    private boolean checkCache(View view) {
        if (!(view instanceof Cache)) {
            throw new IllegalStateException("View必须实现Cache<T>接口");
        }
        return true;
    }

    private boolean checkCache2(View view) {
        if (!(view instanceof Cache2)) {
            throw new IllegalStateException("View必须实现Cache2<T1,T2>接口");
        }
        return true;
    }

    /**
     * With a view attached, run is called on the calling thread. Without one, the runnable waits
     * in pendingRunnables.
     */
    public void stashOrRun(final UIRunnable runnable) {
        View view = getView();
        if (view == null) {
            addPending(runnable);
        } else {
            runnable.run();
        }
    }

    public void executeRequest(Request<?> request,Object context){
        // The context becomes the request tag, which is what cancelAllRequest(Object) matches on.
        RequestManager.executeRequest(request,context);
    }

    public void executeRequest(Request<?> request,Object context,int timeout){
        RequestManager.executeRequest(request, context, timeout);
    }

    public void cancelAllRequest(Object context){
        RequestManager.cancelAll(context);
    }

    public void cancelAllRequest(){
        // Cancels only the requests that were executed with this presenter as their context.
        RequestManager.cancelAll(this);
    }

    @Override
    protected void onTakeView(View view) {
        super.onTakeView(view);
        // Drains the queue only after super has attached the view, so queued callbacks see it
        // through getView.
        runPending(view);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Dropping queued callbacks here keeps them from reaching a view after the presenter is
        // destroyed.
        pendingRunnables.clear();
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        // Only offset and cacheSuccess are saved. limit and pending callbacks are not, so a
        // recreated presenter starts with limit 0 until configLimit is called.
        state.putInt("offset", offset);
        state.putBoolean("cache_success",cacheSuccess);
    }

    @Override
    public void create(Bundle savedState) {
        super.create(savedState);
        if (savedState != null) {
            offset = savedState.getInt("offset");
            // savedOffset matches the restored offset, so a rollback right after a restore keeps
            // the same position.
            savedOffset = offset;
            cacheSuccess = savedState.getBoolean("cache_success");
        }
    }

    private void runPending(View helper) {
        if (!pendingRunnables.isEmpty()) {
            Iterator<UIRunnable> iterator = pendingRunnables.iterator();
            while (iterator.hasNext()) {
                // Each runnable goes through the view's post instead of running inline. It is
                // removed through the iterator, so the list can shrink while it is being walked.
                helper.post(iterator.next());
                iterator.remove();
            }
        }
    }

    private void addPending(UIRunnable runnable) {
        // The same runnable instance is queued at most once.
        if (!pendingRunnables.contains(runnable)) {
            pendingRunnables.add(runnable);
        }
    }

    /**
     * An inner class, so getView reads the enclosing presenter's current view each time uiRun
     * runs.
     */
    public abstract class PresenterRunnableImpl extends UIRunnableImpl {
        protected PresenterRunnableImpl() {
        }

        @Override
        public void uiRun() {
            iRun(getView());
        }

        /**
         * Runnables override either this form, with the presenter's view type, or the one below, with
         * the helper type; the view type is bounded by Object first so that the two erase apart.
         */
        public void iRun(@NonNull View view) {
            iRun((UIRunnableHelper) view);
        }

        /**
         * Does nothing by default, so a subclass that overrides neither iRun form gets a no-op.
         */
        public void iRun(@NonNull UIRunnableHelper helper) {
        }
    }
}
