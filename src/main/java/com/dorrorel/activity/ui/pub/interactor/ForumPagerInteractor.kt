/*
 * Callback contract for forum list loads, where isCommon is nullable and defaults to false.
 */
package com.dorrorel.activity.ui.pub.interactor

import com.dorrorel.data.entity.ForumResp

interface ForumPagerInteractor {

    fun onSuccess(t: List<ForumResp>?, isCommon: Boolean? = false)

    fun onFailure()
}
