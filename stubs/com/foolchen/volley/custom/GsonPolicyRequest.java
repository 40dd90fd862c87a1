// Stand-in for the volley fork's GsonPolicyRequest: a request with form parameters and headers whose answer a Converter (Gson) parses, served as its RequestPolicy says.
package com.foolchen.volley.custom;

import com.foolchen.volley.AuthFailureError;
import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.NetworkResponse;
import com.foolchen.volley.ParseError;
import com.foolchen.volley.Request;
import com.foolchen.volley.Response;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.converter.Converter;
import com.foolchen.volley.converter.ConverterImpl;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers and form parameters keep insertion order, and each value goes through String.valueOf, so
 * null becomes "null". A GET appends the parameters to its URL, after '&' if the URL already has a
 * query, so its cache key includes them and its body is null. Other methods always send a form
 * body, which is empty when there are no parameters. Parsing decodes the body in the Content-Type
 * charset, or UTF-8, and turns any exception into a ParseError. DEFAULT skips the cache,
 * CACHE_ONLY skips the network, and any other policy reads both.
 */
public class GsonPolicyRequest<T> extends Request<T> {
    public static final CallBack EMPTY_CALLBACK = new CallBack.EmptyCallBack();

    private final Type type;
    private final CallBack<T> callBack;
    private final CacheCallBack<T> cacheCallBack;
    private RequestPolicy policy;
    private Converter<T> converter = new ConverterImpl<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    /** Reads the cached answer only. */
    public GsonPolicyRequest(String url, Type type, CacheCallBack<T> cacheCallBack) {
        this(Method.GET, RequestPolicy.CACHE_ONLY, url, type, null, cacheCallBack);
    }

    public GsonPolicyRequest(int method, String url, Type type, CallBack<T> callBack) {
        this(method, RequestPolicy.DEFAULT, url, type, callBack, null);
    }

    public GsonPolicyRequest(int method, RequestPolicy policy, String url, Type type, CallBack<T> callBack,
                             CacheCallBack<T> cacheCallBack) {
        super(method, url);
        this.policy = policy;
        this.type = type;
        this.callBack = callBack;
        this.cacheCallBack = cacheCallBack;
    }

    public GsonPolicyRequest<T> setPolicy(RequestPolicy policy) {
        this.policy = policy;
        return this;
    }

    /** The converter's type is not checked against T: callers share one converter among requests of several types. */
    @SuppressWarnings("unchecked")
    public GsonPolicyRequest<T> converter(Converter<?> converter) {
        this.converter = (Converter<T>) converter;
        return this;
    }

    /** A header; callers hand in strings, numbers (the channel id) and the hooks' answers. */
    public GsonPolicyRequest<T> header(String key, Object value) {
        headers.put(key, String.valueOf(value));
        return this;
    }

    /** Headers; the app's common headers come as a map of objects (strings and numbers). */
    public GsonPolicyRequest<T> headers(Map<String, ?> headers) {
        if (headers != null) {
            for (Map.Entry<String, ?> e : headers.entrySet()) {
                header(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /** A form parameter: in the body, or in the query string of a GET. */
    public GsonPolicyRequest<T> body(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public GsonPolicyRequest<T> body(Map<String, Object> params) {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            body(e.getKey(), e.getValue());
        }
        return this;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (getMethod() != Method.GET || params.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + encodeParams(params);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public byte[] getBody() {
        return getMethod() == Method.GET ? null : encodeParams(params).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, charset(response.headers));
            return Response.success(converter.convert(type, body));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    private static Charset charset(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(e.getKey())) {
                for (String part : e.getValue().split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                        try {
                            return Charset.forName(pair[1].trim());
                        } catch (Exception ignored) {
                            // an unknown charset falls back to UTF-8
                        }
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    @Override
    protected boolean readsCache() {
        return policy != RequestPolicy.DEFAULT;
    }

    @Override
    protected boolean readsNetwork() {
        return policy != RequestPolicy.CACHE_ONLY;
    }

    @Override
    protected void deliverResponse(T response) {
        if (callBack != null) {
            callBack.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (callBack != null) {
            callBack.onErrorResponse(error);
        }
    }

    @Override
    protected void deliverCacheResponse(T response) {
        if (cacheCallBack != null) {
            cacheCallBack.onCacheResponse(response);
        }
    }

    @Override
    protected void deliverCacheError(VolleyError error) {
        if (cacheCallBack != null) {
            cacheCallBack.onCacheErrorResponse(error);
        }
    }
}
