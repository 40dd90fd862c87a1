// Stand-in for the volley fork's PrivacyRequest: a GsonPolicyRequest signed with a "token" header (PrivacyUtil) that may ask for the login cookie.
package com.foolchen.volley.custom;

import com.foolchen.volley.AuthFailureError;
import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.util.PrivacyUtil;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class PrivacyRequest<T> extends GsonPolicyRequest<T> {
    /** Read by the request manager, which then adds the login cookie. */
    public boolean needCookie;

    public PrivacyRequest(String url, Type type, CallBack<T> callBack) {
        super(Method.GET, url, type, callBack);
    }

    /** Reads the cached answer only. */
    public PrivacyRequest(String url, Type type, CacheCallBack<T> cacheCallBack) {
        super(Method.GET, RequestPolicy.CACHE_ONLY, url, type, null, cacheCallBack);
    }

    /** Answers from the network and from the cache, as the policy (DEFAULT unless set) says. */
    public PrivacyRequest(String url, Type type, CallBack<T> callBack, CacheCallBack<T> cacheCallBack) {
        super(Method.GET, RequestPolicy.DEFAULT, url, type, callBack, cacheCallBack);
    }

    public PrivacyRequest(int method, RequestPolicy policy, String url, Type type, CallBack<T> callBack) {
        super(method, policy, url, type, callBack, null);
    }

    public PrivacyRequest(int method, String url, Type type, CallBack<T> callBack) {
        super(method, url, type, callBack);
    }

    public PrivacyRequest(int method, RequestPolicy policy, String url, Type type, CallBack<T> callBack,
                          CacheCallBack<T> cacheCallBack) {
        super(method, policy, url, type, callBack, cacheCallBack);
    }

    public PrivacyRequest<T> needCookie() {
        needCookie = true;
        return this;
    }

    /** Signs the address unless the caller has signed the request already. */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new LinkedHashMap<>(super.getHeaders());
        if (!headers.containsKey("token")) {
            headers.put("token", PrivacyUtil.sign(getUrl()));
        }
        return headers;
    }
}
