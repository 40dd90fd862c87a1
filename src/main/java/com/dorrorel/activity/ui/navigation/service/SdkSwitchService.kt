/*
 * Retrofit declaration of one parameterless GET request whose parsed body arrives as an RxJava
 * Observable of Result<SdkSwitchList>.
 */
package com.dorrorel.activity.ui.navigation.service

import com.dorrorel.data.entity.SdkSwitchList
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET

interface SdkSwitchService {
    @GET("appinterface/Common/sdkSwitch")
    fun sdkSwitch(): Observable<Result<SdkSwitchList>>
}
