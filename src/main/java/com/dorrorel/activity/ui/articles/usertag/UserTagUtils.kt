/*
 * Fetches a user tag list from a network service, caches it in memory, and gates both fetching and
 * showing on the integer preference "show_user_tag_flag". getUserTagList starts a request only
 * while the flag is between 1 and 4. On success with a non-empty list, the response is cached. On
 * an empty reply the cache is cleared and the flag is set to 3, and on an error the cache is
 * cleared and the flag is set to 2. isShowUserTag needs both the flag check and a cached non-empty
 * list.
 */
package com.dorrorel.activity.ui.articles.usertag

import com.dorrorel.activity.ui.articles.usertag.entity.UserTagResp
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.utils.SharePreferenceUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object UserTagUtils {

    /**
     * Set only by SuccessConsumer when tagList is non-empty, and cleared on an empty reply or an
     * error.
     */
    private var userTagResp: UserTagResp? = null

    /**
     * Holds the most recent request so dispose can cancel it; each getUserTagList call replaces
     * it.
     */
    private var subscription: Disposable? = null

    /**
     * The service is built on first access to service, not when the object loads.
     */
    private val serviceLazy = lazy { RetrofitManager.getRetrofit().create(UserTagService::class.java) }

    private val service: UserTagService
        get() = serviceLazy.value

    fun isShowUserTag(): Boolean {
        // For example, flag 2 with one cached tag gives true, while flag 0 gives false whatever
        // the cache holds.
        return isNeedShowUserTag() && userTagResp?.tagList?.isNotEmpty() == true
    }

    fun getUserTagData(): UserTagResp? {
        return userTagResp
    }

    fun getUserTagList() {
        if (isNeedShowUserTag()) {
            subscription = service.userTagList().convert().async()
                    .subscribe(SuccessConsumer, ErrorConsumer)
        }
    }

    fun isNeedShowUserTag(): Boolean {
        val value = SharePreferenceUtil.getIntValue(sGetApplicationContext(), "show_user_tag_flag", 0)
        // A missing key reads as 0, which is outside 1..4, so nothing is fetched until the flag is
        // set.
        return value in 1..4
    }

    fun dispose() {
        subscription?.dispose()
    }

    private object SuccessConsumer : Consumer<UserTagResp> {

        override fun accept(t: UserTagResp) {
            handleResponse(t)
        }

        private fun handleResponse(resp: UserTagResp?) {
            // The check `!= false` is true when resp is null, tagList is null or the list is
            // empty.
            if (resp?.tagList?.isEmpty() != false) {
                userTagResp = null
                SharePreferenceUtil.setValue(sGetApplicationContext(), "show_user_tag_flag", 3)
            } else {
                userTagResp = resp
            }
        }
    }

    private object ErrorConsumer : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(e: Throwable) {
            userTagResp = null
            SharePreferenceUtil.setValue(sGetApplicationContext(), "show_user_tag_flag", 2)
        }
    }
}
