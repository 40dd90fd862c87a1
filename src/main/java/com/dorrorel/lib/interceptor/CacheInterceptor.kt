package com.dorrorel.lib.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Lets the HTTP cache keep the backend's answers to GET requests, whatever their cache headers
 * say, so that a later load from the cache (see [TokenInterceptor.CACHE_QUERY]) finds them. The
 * cache only serves them to such loads: an ordinary load still goes to the network.
 */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (request.method() != "GET" || !response.isSuccessful) {
            return response
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=0")
                .build()
    }
}
