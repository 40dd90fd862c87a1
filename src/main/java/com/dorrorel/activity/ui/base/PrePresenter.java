/*
 * Presenter base that adds request cancellation. On create it stores a cache tag supplied by the
 * subclass. Both cancelLoadNet and onDestroy cancel requests tagged with this presenter and, when
 * it is set, with that cache tag.
 */
package com.dorrorel.activity.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;

public abstract class PrePresenter<View extends PreWorkInterface, T1, T2> extends RefreshAndMorePresenter<View, T1, T2>{

    public Object mCacheTag;
    public boolean mLoadingMore;

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        mCacheTag = getCacheTag();
    }

    public void cancelLoadNet() {
        // The offset is first put back to its last committed value, so a cancelled load does not
        // leave it advanced.
        rollbackOffset();
        RequestManager.cancelAll(this);
        if (mCacheTag != null)
            RequestManager.cancelAll(mCacheTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
        if (mCacheTag != null)
            RequestManager.cancelAll(mCacheTag);
    }

    /**
     * May return null, in which case only requests tagged with the presenter are cancelled.
     */
    public abstract Object getCacheTag();

}
