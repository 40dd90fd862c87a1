// Part of the volley fork's stand-in: carries one fork Request through Android Volley and maps its errors back.
package com.foolchen.volley;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

final class Carrier<T> extends com.android.volley.Request<T> {
    final Request<T> request;
    private final Cache cache;

    Carrier(Request<T> request, Cache cache) {
        super(request.getMethod(), request.getUrl(), null);
        this.request = request;
        this.cache = cache;
        // the fork's policies decide when the cache is read (RequestQueue), so Volley always goes to the network
        setShouldCache(false);
        DefaultRetryPolicy p = request.getRetryPolicy();
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(p.timeoutMs, p.maxRetries, p.backoffMultiplier));
        setTag(request.getTag());
        request.carrier = this;
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        try {
            return request.getHeaders();
        } catch (AuthFailureError e) {
            throw new com.android.volley.AuthFailureError(e.getMessage());
        }
    }

    @Override
    public String getBodyContentType() {
        return request.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        try {
            return request.getBody();
        } catch (AuthFailureError e) {
            throw new com.android.volley.AuthFailureError(e.getMessage());
        }
    }

    @Override
    protected com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        Response<T> parsed = request.parseNetworkResponse(new NetworkResponse(response.statusCode, response.data, response.headers));
        if (parsed == null || !parsed.isSuccess()) {
            return com.android.volley.Response.error(new Wrapped(parsed == null ? new ParseError() : parsed.error));
        }
        if (cache != null && request.shouldCache()) {
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            if (entry == null) {
                entry = new Cache.Entry();
                entry.data = response.data;
                entry.responseHeaders = response.headers;
            }
            // kept until replaced: the fork's policies, not HTTP expiry, decide when a cached answer is used
            entry.ttl = Long.MAX_VALUE;
            entry.softTtl = Long.MAX_VALUE;
            cache.put(request.getCacheKey(), entry);
        }
        return com.android.volley.Response.success(parsed.result, null);
    }

    @Override
    protected void deliverResponse(T response) {
        if (!request.isCancelled()) {
            request.deliverResponse(response);
        }
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        if (!request.isCancelled()) {
            request.deliverError(toForkError(error));
        }
    }

    static VolleyError toForkError(com.android.volley.VolleyError e) {
        if (e instanceof Wrapped) {
            return ((Wrapped) e).error;
        }
        NetworkResponse r = e.networkResponse == null ? null
                : new NetworkResponse(e.networkResponse.statusCode, e.networkResponse.data, e.networkResponse.headers);
        VolleyError mapped;
        if (e instanceof com.android.volley.AuthFailureError) {
            mapped = new AuthFailureError(r);
        } else if (e instanceof com.android.volley.NoConnectionError) {
            mapped = new NoConnectionError(r);
        } else if (e instanceof com.android.volley.TimeoutError) {
            mapped = new TimeoutError(r);
        } else if (e instanceof com.android.volley.ServerError) {
            mapped = new ServerError(r);
        } else if (e instanceof com.android.volley.NetworkError) {
            mapped = new NetworkError(r);
        } else if (e instanceof com.android.volley.ParseError) {
            mapped = new ParseError(r);
        } else {
            mapped = new VolleyError(r);
        }
        mapped.initCause(e);
        return mapped;
    }

    /** A fork error passed through Volley unchanged. */
    static final class Wrapped extends com.android.volley.VolleyError {
        final VolleyError error;

        Wrapped(VolleyError error) {
            super(error);
            this.error = error;
        }
    }
}
