/*
 * Lazily builds one shared OkHttpClient from an NBSOkHttp3Instrumentation builder, with 15-second
 * connect, read and write timeouts, and returns that same client on every later call.
 */
package com.dorrorel.core.network

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object OkHttpClientInstance {

    @Volatile
    private var client: OkHttpClient? = null
    private val TIMEOUT_MILLIS = 15000L

    /**
     * The method is synchronized, so concurrent first calls cannot build two clients.
     */
    @Synchronized
    fun getClient(): OkHttpClient {
        if (client == null) {
            synchronized(OkHttpClientInstance::class.java) {
                val builder = NBSOkHttp3Instrumentation.builderInit()
                builder.connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                builder.readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                builder.writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                client = builder.build()
            }

        }
        return client!!
    }
}
