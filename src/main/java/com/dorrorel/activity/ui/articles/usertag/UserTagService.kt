/*
 * Declares the two HTTP endpoints for tags: a GET returning the tag list wrapped in Result, and a
 * form POST sending the comma-joined tag ids with the device id as a header.
 */
package com.dorrorel.activity.ui.articles.usertag

import com.dorrorel.activity.ui.articles.usertag.entity.UserTagResp
import com.dorrorel.data.entity.Entity
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface UserTagService {

    @GET("appinterface/UserTag/userTagList")
    fun userTagList(): Observable<Result<UserTagResp>>

    @POST("appinterface/UserTag/userTagReport")
    @FormUrlEncoded
    fun userTagReport(@Field("tagIds") tagIds: String,
                      @Header("device-id") deviceId: String?): Observable<Entity>
}
