/*
 * Retrofit declaration of the GET endpoint that returns handbook data wrapped in Result.
 */
package com.dorrorel.activity.ui.articles.energy.handbook

import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.GET

interface HandBookService {
    @get:GET("ver848/cms/handlingCard") val handBook: Observable<Result<HandBookData>>
}
