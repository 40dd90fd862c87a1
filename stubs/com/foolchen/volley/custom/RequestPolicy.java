// Stand-in for the volley fork's RequestPolicy: where a request's answer comes from.
package com.foolchen.volley.custom;

public enum RequestPolicy {
    /** From the network only (a successful answer is cached when the request allows it). */
    DEFAULT,
    /** From the cache only, to the CacheCallBack. */
    CACHE_ONLY,
    /** The cached answer to the CacheCallBack first, then the network's to the CallBack. */
    CACHE_THEN_NET
}
