/*
 * A deprecated fragment base that calls lazyLoad on every lazy view initialization until a
 * subclass marks it initialized. The flag is set only by setInitialized and cleared by reset, so a
 * subclass that never calls setInitialized gets lazyLoad each time. refreshList calls lazyLoad
 * whatever the flag says.
 */
package com.dorrorel.activity.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import nucleus5.presenter.Presenter;

@SuppressWarnings("unused")
@Deprecated
public abstract class LazyFragment<PresenterType extends Presenter<?>> extends BaseFragment<PresenterType> {

    private boolean initialized;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The action bar is replaced on every call, before the initialized check.
        replaceActionBar(getToolBar());
        if (!initialized) {
            lazyLoad();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    protected void setInitialized() {
        initialized = true;
    }

    @Deprecated
    protected void lazyLoad() {
    }

    protected void reset() {
        initialized = false;
    }

    public void refreshList() {
        lazyLoad();
    }
}
