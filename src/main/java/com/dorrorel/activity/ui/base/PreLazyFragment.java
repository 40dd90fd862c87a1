/*
 * Fragment base that defers loading until lazy view init. At that point it swaps in the toolbar,
 * scrolls the list to the top and starts a pull refresh. It sets an initialized flag once the
 * first refresh succeeds, and reset clears the flag again.
 */
package com.dorrorel.activity.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class PreLazyFragment<V extends PreLazyFragment, PresenterType extends PrePresenter<V, T, T2>, T, T2>
        extends PreFragment<V, PresenterType, T, T2> {

    private boolean initialized;

    /**
     * Does nothing here; loading happens on the lazy path instead.
     */
    @Override
    public void initFragment() {
        // NO-OP
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        replaceActionBar(getToolBar());
        lazyLoad();
    }

    protected void setInitialized() {
        this.initialized = true;
    }

    protected boolean isInitialized() {
        return initialized;
    }

    protected void reset() {
        this.initialized = false;
    }

    @Deprecated
    protected void lazyLoad() {
        // Without a bound refresh layout, nothing is loaded.
        if (null != mRefreshLayout) {
            getLayoutManager().scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefreshSuccess(T bean) {
        // The flag is set before the superclass handles the data, so code reached from there
        // already sees isInitialized as true.
        setInitialized();
        super.onRefreshSuccess(bean);
    }

}
