// Stand-in for the volley fork's Request: one HTTP call, sent by RequestQueue or SyncVolley through Android Volley.
package com.foolchen.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private Object tag;
    private boolean shouldCache = true;
    private volatile boolean cancelled;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    /** The Android Volley request carrying this one while it is in flight. */
    volatile com.android.volley.Request<?> carrier;

    public Request(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** GET answers are cached under their address; other methods under the method and address. */
    public String getCacheKey() {
        String url = getUrl();
        return method == Method.GET ? url : method + "-" + url;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void cancel() {
        cancelled = true;
        com.android.volley.Request<?> c = carrier;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The parameters, form-encoded; null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        try {
            return encodeParams(params).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
    }

    /** Whether the queue looks the answer up in its cache first (see RequestQueue). */
    protected boolean readsCache() {
        return false;
    }

    /** Whether the queue sends the request over the network. */
    protected boolean readsNetwork() {
        return true;
    }

    /** Work that the queue runs on its cache thread instead of sending anything (see ClearCacheRequest). */
    protected Runnable localWork() {
        return null;
    }

    protected void deliverCacheResponse(T response) {
    }

    protected void deliverCacheError(VolleyError error) {
    }
}
