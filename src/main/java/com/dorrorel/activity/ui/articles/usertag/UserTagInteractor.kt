/*
 * Callbacks the presenter uses to hand tag list and tag report outcomes back to its view.
 */
package com.dorrorel.activity.ui.articles.usertag

import com.dorrorel.activity.ui.articles.usertag.entity.UserTagResp

interface UserTagInteractor {

    fun onTagListSuccess(data: UserTagResp)

    fun onTagListFailure(msg: String)

    fun onTagReportSuccess()

    fun onTagReportFailure(msg: String)
}
