/*
 * No-op implementation of both the cache and network callbacks, so callers override only the ones
 * they need and praise requests can pass a bare instance that ignores every result.
 */
package com.dorrorel.activity.ui.articles.presenter.executor;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;

public class ExecutorListener<T> implements CacheCallBack<T>, CallBack<T> {
    @Override
    public void onCacheResponse(T response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(T response) {

    }

    @Override
    public void onCacheErrorResponse(VolleyError error) {

    }
}
