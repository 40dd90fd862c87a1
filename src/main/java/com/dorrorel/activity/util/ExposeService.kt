/*
 * Declares one GET call whose full target URL is supplied on each call.
 */
package com.dorrorel.activity.util

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ExposeService {
    @GET
    fun expose(@Url path: String = ""): Call<ResponseBody>
}
