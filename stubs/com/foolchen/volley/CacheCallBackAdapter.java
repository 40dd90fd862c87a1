// Stand-in for the volley fork's CacheCallBackAdapter: a CacheCallBack that ignores both answers.
package com.foolchen.volley;

public class CacheCallBackAdapter<T> implements CacheCallBack<T> {
    @Override
    public void onCacheResponse(T response) {
    }

    @Override
    public void onCacheErrorResponse(VolleyError error) {
    }
}
