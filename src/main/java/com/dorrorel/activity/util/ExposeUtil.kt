package com.dorrorel.activity.util

import com.dorrorel.configuration.sGetConfiguration
import com.orhanobut.logger.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Reports to the backend what the privacy terms let it collect: the device (once the user agreed),
 * a log-in, and calls to dealers. The device and user travel in the request headers that every
 * backend request carries; each report is sent once, in the background, and a failure is only
 * logged.
 */
object ExposeUtil {

    private const val TAG = "ExposeUtil"

    private val service: CollectService by lazy {
        (sGetConfiguration<Any>("retrofit") as Retrofit).create(CollectService::class.java)
    }

    @JvmStatic
    fun collectInfo() {
        send(service.collectInfo())
    }

    @JvmStatic
    fun collectLoginInfo() {
        send(service.collectLoginInfo())
    }

    /**
     * A call to a dealer's phone: the number, the dealer and the series and car it was about (0
     * when none).
     */
    @JvmStatic
    fun collectCallPhone(telephone: String?, dealerId: Number, seriesId: Number, carId: Number) {
        send(service.collectCallPhone(telephone ?: "", dealerId.toLong(), seriesId.toLong(), carId.toLong()))
    }

    private fun send(call: Call<ResponseBody>) {
        call.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.t(TAG).d("onFailure>>>${t.localizedMessage}")
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                response.body()?.close()
            }
        })
    }

    private interface CollectService {
        @POST("app/collect/info")
        fun collectInfo(): Call<ResponseBody>

        @POST("app/collect/login")
        fun collectLoginInfo(): Call<ResponseBody>

        @FormUrlEncoded
        @POST("app/collect/callPhone")
        fun collectCallPhone(@Field("telephone") telephone: String, @Field("dealerId") dealerId: Long,
                             @Field("seriesId") seriesId: Long, @Field("carId") carId: Long): Call<ResponseBody>
    }
}
