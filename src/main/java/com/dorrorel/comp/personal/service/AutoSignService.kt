/*
 * Retrofit interface with two parameterless GET calls, one for the automatic sign status and one
 * for app tab info, each wrapped in Result.
 */
package com.dorrorel.comp.personal.service

import com.dorrorel.comp.personal.entity.AutoSignEntity
import com.dorrorel.data.entity.TabInfo
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.GET

interface AutoSignService {
    @GET("ver842/Sign/automaticSign")
    fun getSignStatus(): Observable<Result<AutoSignEntity>>

    @GET("ver920/BottomSwitch/appTabInfo")
    fun getTabInfo(): Observable<Result<TabInfo>>
}
