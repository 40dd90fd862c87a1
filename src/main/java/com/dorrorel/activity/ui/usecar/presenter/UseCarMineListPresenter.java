/*
 * Drives the user's own car list through RefreshAndMorePresenter's refresh lifecycle and handles
 * deleting a car. onRefresh sends one request, either cache-only or with the default policy. A
 * cache-only request is tagged "TAG_CACHE" and a network request is tagged with this presenter, so
 * each kind can be cancelled on its own. Cache keys end with the current uid, which keeps each
 * user's cached list apart. onDeleteCar posts the two ids and, on success, tells the fragment
 * which carId to remove.
 */
package com.dorrorel.activity.ui.usecar.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.usecar.UseCarMineListFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.UseCarMyList;

public class UseCarMineListPresenter extends RefreshAndMorePresenter<UseCarMineListFragment, UseCarMyList, UseCarMyList> {


    /**
     * Adds nothing beyond the base onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Cancels the network requests tagged with this presenter, including a pending delete, and
     * then calls the base rollbackOffset.
     */
    public void cancelLoadNet() {
        cancelAllRequest(this);
        rollbackOffset();
    }

    public void onRefresh(boolean cacheOnly) {
        onRefreshStart();
        // Cancels a network refresh or delete that is still running; cache-only requests tagged
        // "TAG_CACHE" are left alone here.
        cancelAllRequest(this);

        PrivacyRequest<UseCarMyList> request;
        // The policy follows cacheOnly: true reads only the stored copy, false uses the default
        // network policy.
        request =
                new PrivacyRequest<UseCarMyList>(
                        0,
                        cacheOnly ? RequestPolicy.CACHE_ONLY : RequestPolicy.DEFAULT,
                        API.USE_CAR_MINE_LIST,
                        UseCarMyList.class,
                        new CallBack<UseCarMyList>() {
                            @Override
                            public void onResponse(UseCarMyList response) {
                                onListReceived(response);
                            }

                            @Override
                            public void onErrorResponse(VolleyError e) {
                                onRefreshFailure(e);
                            }

                            public void onListReceived(UseCarMyList response) {
                                // Once a network response arrives, any cache-only request still
                                // pending is cancelled.
                                cancelAllRequest("TAG_CACHE");
                                if (response == null) {
                                    // A null response reports the generic network-error string,
                                    // and an unsuccessful one reports the server's message.
                                    onRefreshFailure(R.string.text_net_error);
                                } else if (response.isSuccess()) {
                                    onRefreshSuccess(response);
                                } else {
                                    onRefreshFailure(response.getMessage());
                                }
                            }
                        },
                        new CacheCallBack<UseCarMyList>() {
                            @Override
                            public void onCacheResponse(UseCarMyList response) {
                                onCachedListReceived(response);
                            }

                            @Override
                            public void onCacheErrorResponse(VolleyError e) {
                            }

                            public void onCachedListReceived(UseCarMyList response) {
                                // Only a non-null, successful cached list reaches onCacheSuccess;
                                // anything else is dropped without a message.
                                if (response != null && response.isSuccess()) {
                                    onCacheSuccess(response);
                                }
                            }
                        }) {
                    // the cache is kept per user
                    @Override
                    public String getCacheKey() {
                        // The uid is appended as plain text, so for a base key K and uid 42 the
                        // key becomes K42.
                        return super.getCacheKey() + LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
                    }
                };

        request.needCookie();
        // Caching is turned on so that a later cache-only refresh has a stored response to read
        // under the same per-user key.
        request.setShouldCache(true);
        request.converter(new UnzipConverter());
        // The tag picks the cancel group: "TAG_CACHE" for a cache-only read, otherwise this
        // presenter.
        executeRequest(request, cacheOnly ? "TAG_CACHE" : this);
    }

    public void onDeleteCar(final String carId,final String czId) {

        // Stops any running refresh before deleting, and the delete is tagged with this presenter
        // as well, so a later refresh or cancelLoadNet cancels it.
        cancelAllRequest(this);
        // Method code 1 is POST in Volley's numbering, and carid and czid are sent as body fields.
        PrivacyRequest request = new PrivacyRequest<>(1, API.USE_CAR_DELETE_MINE, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                onDeleteResponse(response);
            }

            public void onDeleteResponse(Response response) {
                // Only a successful response is acted on; an unsuccessful response or an error
                // response changes nothing.
                if (response.isSuccess()) {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull UseCarMineListFragment helper) {
                            onDeleteFragmentReady(helper);
                        }

                        public void onDeleteFragmentReady(@NonNull UseCarMineListFragment fragment) {
                            // The fragment gets the carId that was deleted, not the czId.
                            fragment.onDeleteSuccess(carId);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
        request.setShouldCache(false);
        request.needCookie();
        request.converter(new UnzipConverter());
        request.body("carid",carId);
        request.body("czid",czId);

        RequestManager.executeRequest(request, this);
    }
}
