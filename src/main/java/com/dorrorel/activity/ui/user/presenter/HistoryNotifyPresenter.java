/*
 * Loads the logged-in user's notification history in pages of 20: loadCache shows a stored list,
 * refresh fetches it from the network and next appends further pages. Each request unpacks an
 * XcarNotifyList through UnzipConverter and passes its notice list to the RefreshAndMorePresenter
 * callbacks. The cache read and refresh use a cache key made of the URL plus the logged-in uid,
 * which keeps stored lists apart per account. The cache read is tagged with TAG and the network
 * requests with the presenter itself, and refresh cancels the cache read once network data
 * arrives.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.GsonPolicyRequest;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.user.HistoryNotifyFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.XcarNotify;
import com.dorrorel.data.entity.XcarNotifyList;

import java.util.List;
import java.util.Locale;

public class HistoryNotifyPresenter extends RefreshAndMorePresenter<HistoryNotifyFragment, List<XcarNotify>, List<XcarNotify>>{
    /**
     * Also serves as the request tag for the cache read in loadCache, kept apart from the network
     * requests, which are tagged with this.
     */
    private static final String TAG = "HistoryNotifyPresenter";
    /**
     * Set in next and cleared in both of its callbacks.
     */
    private boolean doingLoadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
        // The cache read carries its own tag, so it has to be cancelled separately.
        RequestManager.cancelAll(TAG);
    }

    public void cancelLoadNet() {
        // Drops the pending network page and rolls its offset back; the cache read under TAG keeps
        // running.
        rollbackOffset();
        RequestManager.cancelAll(this);
    }

    public boolean isDoingLoadMore() {
        return doingLoadMore;
    }

    public void loadCache() {
        final String url = buildUrl();
        GsonPolicyRequest<XcarNotifyList> request = new GsonPolicyRequest<XcarNotifyList>(url, XcarNotifyList.class, new CacheCallBack<XcarNotifyList>() {
            @Override
            public void onCacheResponse(XcarNotifyList response) {
                if (response != null && response.isSuccess()) {
                    onCacheSuccess(response.getNoticeList());
                    onMoreFinal(response.hasMore());
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

        }) {
            @Override
            public String getCacheKey() {
                // Appending the logged-in uid keys the entry per account; refresh builds the same
                // key, so both requests address one entry.
                return url + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };
        request.converter(new UnzipConverter<XcarNotifyList>());
        RequestManager.executeRequest(request, TAG);
    }

    public void refresh() {
        onRefreshStart();
        final String url = buildUrl();
        PrivacyRequest<XcarNotifyList> request = new PrivacyRequest<XcarNotifyList>(url, XcarNotifyList.class, new CallBack<XcarNotifyList>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRefreshFailure(error);
            }

            @Override
            public void onResponse(XcarNotifyList response) {
                // Fresh data has arrived, so the pending cache read is cancelled and cannot
                // overwrite it.
                RequestManager.cancelAll(TAG);
                // A null body is reported with the generic network error string.
                if (response == null){
                    onRefreshFailure(R.string.text_net_error);
                }else if (response.isSuccess()) {
                    onRefreshSuccess(response.getNoticeList());
                    onMoreFinal(response.hasMore());
                } else {
                    onRefreshFailure(response.getMessage());
                }
            }
        }) {
            @Override
            public String getCacheKey() {
                return url + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };
        request.needCookie();
        request.converter(new UnzipConverter<XcarNotifyList>());
        RequestManager.executeRequest(request, this);
    }

    public void next() {
        doingLoadMore = true;
        // Cancels a refresh or an earlier page still in flight before this page is requested.
        cancelAllRequest(this);
        PrivacyRequest<XcarNotifyList> loadMoreRequest = new PrivacyRequest<XcarNotifyList>(buildUrl(), XcarNotifyList.class, new CallBack<XcarNotifyList>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doingLoadMore = false;
                onMoreFailure(error);
            }

            @Override
            public void onResponse(XcarNotifyList response) {
                doingLoadMore = false;
                if (response.isSuccess()) {
                    onMoreSuccess(response.getNoticeList());
                    onMoreFinal(response.hasMore());
                } else {
                    onMoreFailure(response.getMessage());
                }
            }
        });
        // With no cache key override and caching off, this page is never stored.
        loadMoreRequest.setShouldCache(false);
        loadMoreRequest.needCookie();
        loadMoreRequest.converter(new UnzipConverter<XcarNotifyList>());
        RequestManager.executeRequest(loadMoreRequest, this);
    }


    private String buildUrl() {
        // Offset and limit are read when the request is built, so each URL reflects the paging
        // state at that moment.
        return String.format(Locale.getDefault(), API.MY_HISTORY_NOTICE, getOffset(), getLimit());
    }
}
