/*
 * Stores the settings given to init, then turns them into a single Retrofit instance on the first
 * getRetrofit call. Every later call and the retrofit property return that instance. init must run
 * first, because a missing baseUrl throws. Settings that init changes after the instance exists
 * are never applied. Parsing uses a Gson that has the boolean and feed adapters registered.
 */
package com.dorrorel.core.network

import com.google.gson.GsonBuilder
import com.dorrorel.data.entity.BaseFeedEntity

import java.lang.reflect.Modifier

import okhttp3.Cache
import okhttp3.Interceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager : BaseManager() {

    private var instance: Retrofit? = null
    private var baseUrl: String? = null
    private var cache: Cache? = null
    private var cacheInterceptor: Interceptor? = null
    private var loggingInterceptor: Interceptor? = null
    private var tokenInterceptor: Interceptor? = null
    /**
     * Filled only by init, which appends, so a second init keeps the earlier entries as well.
     */
    private var networkInterceptors: MutableList<Interceptor> = ArrayList()

    /**
     * 初始化Retrofit，可重用
     *
     * @param baseUrl      基本url
     * @param cache        okHttp Cache
     * @param cacheInterceptor   okHttp CacheInterceptor
     * @param loggingInterceptor okHttp LoggingInterceptor
     * @param tokenInterceptor   okHttp TokenInterceptor
     */
    fun init(baseUrl: String, cache: Cache,
             loggingInterceptor: Interceptor,
             cacheInterceptor: Interceptor,
             tokenInterceptor: Interceptor,  vararg networkInterceptors: Interceptor) {
        this.baseUrl = baseUrl
        this.cache = cache
        this.loggingInterceptor = loggingInterceptor
        this.cacheInterceptor = cacheInterceptor
        this.tokenInterceptor = tokenInterceptor
        for (networkInterceptor: Interceptor in networkInterceptors) {
            this.networkInterceptors.add(networkInterceptor)
        }
    }

    /**
     * The same instance as getRetrofit, read as a property.
     */
    val retrofit: Retrofit
        @JvmName("retrofit") get() = getRetrofit()

    fun getRetrofit(): Retrofit {
        synchronized(this) {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        val builder = Retrofit.Builder()
                        // This throws before instance is assigned, so a later call can still
                        // succeed once init has run.
                        if (baseUrl == null) throw RuntimeException("baseUrl未设置")
                        builder.baseUrl(baseUrl!!)
                        //builder okHttpClient
                        val clientBuilder = OkHttpClientInstance.getClient().newBuilder()
                        clientBuilder.cache(cache)
                        // Application interceptors run in the order they are added: logging first,
                        // then token.
                        loggingInterceptor?.let {
                            clientBuilder.addInterceptor(it)
                        }

                        tokenInterceptor?.let {
                            clientBuilder.addInterceptor(it)
                        }

                        cacheInterceptor?.let {
                            clientBuilder.addNetworkInterceptor(it)
                        }
                        if (!networkInterceptors.isEmpty()) {
                            // Inserted at index 0, these run before cacheInterceptor, in the order
                            // they were passed to init.
                            clientBuilder.networkInterceptors().addAll(0, networkInterceptors)
                        }
                        builder.client(clientBuilder.build())
                        builder.addConverterFactory(GsonConverterFactory.create(
                                GsonBuilder()
                                        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                                        .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                                        .registerTypeAdapter(BaseFeedEntity::class.java, FeedTypeAdapter())
                                        .create()))
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        instance = builder.build()
                    }
                }
            }
            return instance!!
        }
    }
}
