/*
 * Retrofit interface for the tools list; callers choose the CACHEQUERY flag, and the ABTest query
 * parameter defaults to B.
 */
package com.dorrorel.comp.personal.service

import com.dorrorel.comp.personal.entity.ToolSetListEntity
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ToolsService {
    @GET("ver848/cms/toolsList")
    fun getTools(@Query("CACHEQUERY") cache: Boolean, @Query("ABTest") ab: String = "B"): Observable<Result<ToolSetListEntity>>
}
