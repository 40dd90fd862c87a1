/*
 * Drives the car-notice list page: it pages notices from the network with a limit of 20, shows a
 * cached list while a refresh is pending, deletes selected or all notices, and fetches message
 * counts. Requests carry one of two tags. loadCache uses requestTag so refresh can cancel it once
 * network data arrives, and onDestroy cancels both tags. The list URL is always built from the
 * current offset and limit, so refresh resets the offset before building it. Results reach the
 * fragment through the RefreshAndMorePresenter callbacks or, for deletion and counts, through
 * stashOrRun.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.GsonPolicyRequest;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.user.XcarNotifyFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.PersonalCenterMsgNumber;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XcarNotifyList;

import java.util.Locale;

/**
 * 汽车通知页面的present
 */
public class XcarNotifyPresenter extends RefreshAndMorePresenter<XcarNotifyFragment, XcarNotifyList, XcarNotifyList> {

    /**
     * Separate tag for the cache-only list request, so it can be cancelled without touching
     * requests tagged with the presenter, and the other way round.
     */
    private Object requestTag = new Object();
    /**
     * Becomes true on the first refresh call and is never set back to false here.
     */
    private boolean initStatus = false;

    @Override
    protected void onCreate(@Nullable Bundle savedData) {
        super.onCreate(savedData);
        // Page size that buildListUrl reads through getLimit.
        configLimit(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
        // The cache request carries requestTag rather than this, so it needs its own cancel.
        RequestManager.cancelAll(requestTag);
    }

    /**
     * Rolls the paging offset back, cancels requests tagged with the presenter and clears
     * doingLoadMore. The cache request under requestTag keeps running.
     */
    public void cancelLoadNet() {
        rollbackOffset();
        RequestManager.cancelAll(this);
        doingLoadMore = false;
    }

    /**
     * True from the start of next until its response or error arrives, or until cancelLoadNet
     * clears it.
     */
    private boolean doingLoadMore;

    public boolean isDoingLoadMore() {
        return doingLoadMore;
    }

    /**
     * 在刷新完成之前，这个本地缓存作为临时展示的数据
     */
    public void loadCache() {
        final String url = buildListUrl();
        // Only a CacheCallBack is supplied, so this request reports cached data alone. Cache
        // errors are ignored and nothing is shown.
        GsonPolicyRequest<XcarNotifyList> request = new GsonPolicyRequest<XcarNotifyList>(url, XcarNotifyList.class,
                new CacheCallBack<XcarNotifyList>() {
                    @Override
                    public void onCacheResponse(XcarNotifyList response) {
                        handleCacheList(response);
                    }

                    @Override
                    public void onCacheErrorResponse(VolleyError error) {
                    }

                    private void handleCacheList(XcarNotifyList response) {
                        //如果缓存成功，就使用缓存的数据作为临时展示
                        if (response != null && response.isSuccess()) {
                            onCacheSuccess(response);
                            onMoreFinal(response.hasMore());
                        }
                    }
                }) {
            @Override
            public String getCacheKey() {
                // Appending the uid keeps each account's cached list apart. refresh and
                // refreshMsgNumber build their keys the same way.
                return url + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };
        request.converter(new UnzipConverter<XcarNotifyList>());
        RequestManager.executeRequest(request, requestTag);
    }

    /**
     * 重置分页并从网络加载第一页
     */
    public void refresh() {
        initStatus = true;
        onRefreshStart();
        // resetOffset must run before buildListUrl, so the URL carries the reset offset rather
        // than one left by earlier paging.
        resetOffset();

        final String url = buildListUrl();
        PrivacyRequest<XcarNotifyList> request = new PrivacyRequest<XcarNotifyList>(url, XcarNotifyList.class,
                new CallBack<XcarNotifyList>() {
                    @Override
                    public void onResponse(XcarNotifyList response) {
                        handleRefreshResult(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRefreshFailure(error);
                    }

                    private void handleRefreshResult(XcarNotifyList response) {
                        //网络数据已返回，取消仍在进行的缓存请求
                        RequestManager.cancelAll(requestTag);
                        // A null body is reported with the net-error string resource id; a
                        // non-success body reports its own message.
                        if (response == null) {
                            onRefreshFailure(R.string.text_net_error);
                            return;
                        }
                        if (response.isSuccess()) {
                            onRefreshSuccess(response);
                            // hasMore is passed to onMoreFinal after each successful list, cached
                            // or from the network.
                            onMoreFinal(response.hasMore());
                        } else {
                            onRefreshFailure(response.getMessage());
                        }
                    }
                }
        ) {
            @Override
            public String getCacheKey() {
                // Same user-scoped key as loadCache, so both requests address the same cache
                // entry.
                return url + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };
        request.needCookie();
        request.converter(new UnzipConverter<XcarNotifyList>());
        RequestManager.executeRequest(request, this);
    }

    public void next() {
        doingLoadMore = true;
        // cancelAllRequest is called with the presenter tag before the next page is requested, and
        // the new request reuses that tag.
        cancelAllRequest(this);
        // The URL uses whatever offset the base class currently holds; this method does not change
        // it.
        PrivacyRequest request = new PrivacyRequest<>(buildListUrl(), XcarNotifyList.class, new CallBack<XcarNotifyList>() {

            @Override
            public void onResponse(XcarNotifyList response) {
                handleMoreResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // doingLoadMore is cleared on every outcome, here and in both response branches
                // below, before the failure or success callback runs.
                doingLoadMore = false;
                onMoreFailure(error);
            }

            private void handleMoreResult(XcarNotifyList response) {
                doingLoadMore = false;
                if (response == null) {
                    // Unlike refresh, the failure here receives the resolved string rather than
                    // the resource id.
                    onMoreFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    return;
                }
                if (response.isSuccess()) {
                    onMoreSuccess(response);
                    onMoreFinal(response.hasMore());
                } else {
                    onMoreFailure(response.getMessage());
                }
            }

        });
        // Later pages skip the cache, unlike the refresh request, which carries a user-scoped
        // cache key.
        request.setShouldCache(false);
        request.needCookie();
        request.converter(new UnzipConverter<XcarNotifyList>());
        RequestManager.executeRequest(request, this);
    }

    /**
     * minaIds is sent only for action "1". Any other action value sends no action field, just the
     * type. On success the fragment gets the same action string back through deleteSuccess.
     */
    public void deleteNotice(final String action, String minaIds) {
        // 1 = POST
        PrivacyRequest request = new PrivacyRequest<>(1, API.MY_NOTICE_DELETE, Response.class,
                new CallBack<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        handleDeleteResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                // The cast assumes the view behind the helper is the
                                // XcarNotifyFragment this presenter is typed for.
                                showNetError((XcarNotifyFragment) helper);
                            }

                            public void showNetError(@NonNull XcarNotifyFragment fragment) {
                                fragment.deleteFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                            }
                        });
                    }

                    private void handleDeleteResponse(final Response response) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                showDeleteResult((XcarNotifyFragment) helper);
                            }

                            public void showDeleteResult(@NonNull XcarNotifyFragment fragment) {
                                // A null response is treated like a network error; otherwise
                                // isSuccess picks between deleteSuccess and the server's message.
                                if (response == null) {
                                    fragment.deleteFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                                } else {
                                    if (response.isSuccess()) {
                                        fragment.deleteSuccess(action);
                                    } else {
                                        fragment.deleteFailure(response.getMessage());
                                    }
                                }
                            }
                        });
                    }
                });
        /**
         * 动作 1为删除多条 2为全部删除
         */
        if ("2".equals(action)) {
            request.body("action", "2");
        } else if ("1".equals(action)) {
            request.body("action", "1");
            request.body("ids", minaIds);
        }
        /**
         * 类型默认为2即汽车通知
         */
        request.body("type", "2");
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        // Unlike the other requests here, it goes through the inherited executeRequest rather than
        // RequestManager directly, still tagged with the presenter.
        executeRequest(request, this);
    }

    /**
     * Fetches message counts with a cache-then-network policy. A successful cached count goes to
     * NavigationActivity.showMessageCount, while the network count is forwarded to the fragment
     * without a success check. Errors on both paths are ignored.
     */
    public void refreshMsgNumber() {
        final String url = API.REFRESH_MSG_NUMBER;
        PrivacyRequest<PersonalCenterMsgNumber> request = new PrivacyRequest<PersonalCenterMsgNumber>(url, PersonalCenterMsgNumber.class,
                new CallBack<PersonalCenterMsgNumber>() {
                    @Override
                    public void onResponse(PersonalCenterMsgNumber response) {
                        handleMsgNumber(response);
                    }

                    private void handleMsgNumber(final PersonalCenterMsgNumber msgNumber) {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull UIRunnableHelper helper) {
                                showMsgNumber((XcarNotifyFragment) helper);
                            }

                            public void showMsgNumber(@NonNull XcarNotifyFragment fragment) {
                                fragment.onShowRefreshMsgNumber(msgNumber);
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, new CacheCallBack<PersonalCenterMsgNumber>() {
            @Override
            public void onCacheResponse(PersonalCenterMsgNumber response) {
                handleCacheMsgNumber(response);
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }

            private void handleCacheMsgNumber(final PersonalCenterMsgNumber msgNumber) {
                // Cached counts that are null or unsuccessful are dropped silently.
                if (msgNumber != null && msgNumber.isSuccess()) {
                    NavigationActivity.showMessageCount(msgNumber);
                }
            }
        }) {
            @Override
            public String getCacheKey() {
                return url + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
            }
        };
        request.needCookie();
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        request.converter(new UnzipConverter<PersonalCenterMsgNumber>());
        // Caching is enabled explicitly, and the uid-scoped cache key keeps counts from different
        // accounts apart.
        request.setShouldCache(true);
        RequestManager.executeRequest(request, this);
    }

    /**
     * Lets callers tell whether refresh has run at least once for this presenter.
     */
    public boolean getInitStatus() {
        return initStatus;
    }

    //-------------------- private method --------------------//
    private String buildListUrl() {
        // Offset fills the first placeholder and limit the second; the limit comes from
        // configLimit(20) in onCreate.
        return String.format(Locale.getDefault(), API.MY_NOTICE, getOffset(), getLimit());
    }

}
