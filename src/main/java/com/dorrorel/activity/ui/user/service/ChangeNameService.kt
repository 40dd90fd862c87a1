/*
 * Declares Retrofit calls that set the user's name through a query parameter and fetch a user's
 * info by uid, each returning an Rx Observable of Result.
 */
package com.dorrorel.activity.ui.user.service

import com.dorrorel.data.entity.InformationEntity
import com.dorrorel.data.entity.PersonalInfo
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ChangeNameService {
    @GET("ver835/user/setUserInfo")
    fun changeName(@Query("username") userName: String): Observable<Result<InformationEntity>>

    @GET("ver710/user/getUserInfo")
    fun getPersonInfo(@Query("uid") uid: Long): Observable<Result<PersonalInfo>>

}
