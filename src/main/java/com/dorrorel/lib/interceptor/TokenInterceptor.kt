package com.dorrorel.lib.interceptor

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Prepares every backend request before the cache sees it: adds the app's [headers] and the
 * signature [token] of the address under [keyForToken].
 *
 * A request whose query has [CACHE_QUERY]=true asks for the cached answer only (an error when
 * there is none); the parameter itself is taken off, so that the cached and the network load of
 * one address share their cache entry.
 */
abstract class TokenInterceptor : Interceptor {

    abstract fun headers(): Map<String, Any>

    abstract fun token(url: String): String

    abstract fun keyForToken(): String

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cacheOnly = request.url().queryParameter(CACHE_QUERY)?.toBoolean() ?: false
        val url = request.url().newBuilder().removeAllQueryParameters(CACHE_QUERY).build()
        val builder = request.newBuilder().url(url)
        for ((key, value) in headers()) {
            builder.header(key, value.toString())
        }
        builder.header(keyForToken(), token(url.toString()))
        if (cacheOnly) {
            builder.cacheControl(CacheControl.FORCE_CACHE)
        }
        return chain.proceed(builder.build())
    }

    companion object {
        /**
         * The query parameter of the services that marks a load from the cache.
         */
        const val CACHE_QUERY = "CACHEQUERY"
    }
}
