/*
 * Retrofit endpoints: tab info arrives as an RxJava Observable, while any URL can be downloaded
 * through a blocking Call.
 */
package com.dorrorel.activity.service

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface BottomService {

    @GET("ver920/BottomSwitch/appTabInfo")
    fun getAppTabInfo(): Observable<ResponseBody>

    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Call<ResponseBody>

}
