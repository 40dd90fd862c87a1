// Stand-in for the volley fork's ClearCacheRequest: empties a cache on the queue's cache thread, then runs its callback.
package com.foolchen.volley.toolbox;

import com.foolchen.volley.NetworkResponse;
import com.foolchen.volley.Request;
import com.foolchen.volley.Response;

public class ClearCacheRequest extends Request<Object> {
    private final DiskBasedCache cache;
    private final Runnable callback;

    public ClearCacheRequest(DiskBasedCache cache, Runnable callback) {
        super(Method.GET, null);
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    protected Runnable localWork() {
        return cache::clear;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    @Override
    protected void deliverResponse(Object response) {
        if (callback != null) {
            callback.run();
        }
    }
}
