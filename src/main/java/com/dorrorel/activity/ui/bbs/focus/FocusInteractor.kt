package com.dorrorel.activity.ui.bbs.focus

import com.dorrorel.data.entity.FocusListResp
import com.dorrorel.data.entity.PersonalCenterMsgNumber

/**
 * Callbacks for FocusPresenter results. Refresh, more and follow failures arrive with a localized
 * network error text, while cache and news failures are never reported, so no callback fires for
 * them.
 */
interface FocusInteractor {


    /**
     * Called on refresh success.
     *
     * @param data  [FocusListResp]
     */
    fun onRefreshSuccess(data: FocusListResp?)

    /**
     * Called on refresh failure.
     *
     * @param msg error message
     */
    fun onRefreshFailure(msg: String)


    /**
     * Called on more success.
     *
     * @param data [FocusListResp]
     */
    fun onMoreSuccess(data: FocusListResp?)

    /**
     * Called on More failure.
     *
     * @param msg error message
     */
    fun onMoreFailure(msg: String)


    /**
     * Called on cache data success
     *
     * @param data [FocusListResp]
     */
    fun onCacheSuccess(data: FocusListResp?)

    /**
     * Called on follow or not
     *
     * @param msg webmessage
     * @param followStatus [followStatus]
     */
    fun onFeedFollowSuccess(msg: String?, followStatus: Int)

    /**
     * Called on follow or not
     *
     * @param msg webmessage
     * @param followStatus [followStatus]
     */
    fun onPushUserFollowSuccess(msg: String?, followStatus: Int)

    /**
     * Called on follow error
     *
     * @param msg webmessage
     */
    fun onFollowFailure(msg: String?)


    /**
     * News num
     * @param data [PersonalCenterMsgNumber]
     */
    fun onNewsSuccess(data: PersonalCenterMsgNumber)
}
