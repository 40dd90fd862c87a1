/*
 * Sends one GET request for each tracking URL in a list, through a Retrofit service that is built
 * once from the shared configuration. Results and failures are only logged and never reach the
 * caller.
 */
package com.dorrorel.activity.util

import com.orhanobut.logger.Logger
import com.dorrorel.configuration.sGetConfiguration
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

object ExposeExtension {

    private val tag = "ExposeExtension"
    /**
     * Built when the object is first used, from the Retrofit instance stored under the "retrofit"
     * configuration key; the cast fails if that entry is absent or not a Retrofit.
     */
    private val service: ExposeService = (sGetConfiguration("retrofit") as Retrofit).create(ExposeService::class.java)

    fun exposeClickUrls(urls: List<String>?) {
        exposeUrls(urls)
    }

    fun exposeUrls(urls: List<String>?) {
        urls?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    Logger.t(tag).d("expose.url>>>$it")
                    // enqueue runs each request asynchronously, so the loop does not wait, and
                    // requests may finish in any order.
                    service.expose(it).enqueue(object : Callback<ResponseBody> {
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            Logger.t(tag).d("onFailure>>>${t.localizedMessage}")
                        }

                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            Logger.t(tag).d("onResponse")
                        }
                    })
                }
            }
        }
    }
}
