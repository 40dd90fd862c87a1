/*
 * Declares one Retrofit form POST that sends an id list string and a title type, which defaults to
 * 1, and returns history as an Observable of Result.
 */
package com.dorrorel.activity.ui.user.service

import com.dorrorel.data.entity.History
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HistoryService {

    @POST("ver910/user/history")
    @FormUrlEncoded
    fun loadHistory(
            @Field("idList") ids: String = "",
            @Field("title_type") titleType: Int = 1
    ): Observable<Result<History>>


}
