/*
 * Loads forums grouped by letter for a type from the same forum-list endpoint as
 * CommonForumsPresenter, but parsed into ForumLetters. A cached copy is shown first and then the
 * network copy. CACHE_THEN_NET is used until a cache load succeeds, and DEFAULT after that. A
 * network error reaches the view only when no cached letters were shown.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.discovery.LoveCarFragment;
import com.dorrorel.data.entity.ForumLetters;

import java.util.List;

public class LoveCarPresenter extends
        RefreshAndMorePresenter<LoveCarFragment, List<ForumLetters.Letter>, List<ForumLetters.Letter>> {

    public void load(int type) {
        PrivacyRequest<ForumLetters> request = new PrivacyRequest<>(API.COMMON_FORUMS_LIST_URL,
                ForumLetters.class, new CallBack<ForumLetters>() {
            @Override
            public void onResponse(ForumLetters letters) {
                handleResponse(letters);
            }

            public void handleResponse(ForumLetters letters) {
                // The letter groups from the network replace the list through onRefreshSuccess.
                onRefreshSuccess(letters.getLetters());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // If cached letters are already on screen, a network failure is ignored so they
                // stay visible.
                if(!isCacheSuccess())
                    onRefreshFailure(error);
            }
        }, new CacheCallBack<ForumLetters>() {
            @Override
            public void onCacheResponse(ForumLetters letters) {
                handleCacheResponse(letters);
            }

            public void handleCacheResponse(ForumLetters letters) {
                // A null cached entity tells the view that the cache is empty instead of passing a
                // list.
                if (letters != null) {
                    onCacheSuccess(letters.getLetters());
                } else {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onCacheEmpty();
                        }
                    });
                }
            }

            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }
        });
        // The same type and version fields as the category loader are sent, so the response
        // depends on the type.
        request.body("type", type)
                .body("version", "9.6.1");
        request.converter(new UnzipConverter<ForumLetters>());
        // For example, a first load with no cache success yet reads the cache and then the
        // network. Later reloads go to the network with DEFAULT.
        request.setPolicy(isCacheSuccess() ? RequestPolicy.DEFAULT : RequestPolicy.CACHE_THEN_NET);
        executeRequest(request, this);
    }
}
