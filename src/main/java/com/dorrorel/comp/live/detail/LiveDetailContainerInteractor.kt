/*
 * Callbacks from the live detail presenter to its view: room loading, playback barrage buckets,
 * collect results, progress display, activity results and Xbb share results.
 */
package com.dorrorel.comp.live.detail

import android.content.Intent
import com.dorrorel.data.entity.ChatMsg
import com.dorrorel.data.entity.LiveDetailInfo

interface LiveDetailContainerInteractor<T> {
    fun onSuccess(t: LiveDetailInfo)

    fun onLoadStart()

    fun onFailure()

    /**
     * Maps each second, as a decimal string, to its barrage messages.
     */
    fun loadPlayBackSuccess(value: Map<String, List<ChatMsg.Msg>>)

    fun loadPlayBackFailure(value: String)

    fun onCollectOperateSuccess(info: LiveDetailInfo, msg: String, add: Boolean)

    fun onCollectOperateFail(info: LiveDetailInfo, msg: String, add: Boolean)

    fun showProgress()

    fun hideProgress()

    fun onResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun shareToXbbSuccess(msg: String)

    fun shareToXbbFailure(msg: String)
}
