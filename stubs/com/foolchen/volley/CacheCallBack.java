// Stand-in for the volley fork's CacheCallBack: the cached answer of a request, or why there is none.
package com.foolchen.volley;

public interface CacheCallBack<T> {
    void onCacheResponse(T response);

    void onCacheErrorResponse(VolleyError error);
}
