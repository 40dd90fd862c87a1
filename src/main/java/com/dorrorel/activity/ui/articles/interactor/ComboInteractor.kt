/*
 * Combines cache, refresh and load-more result callbacks for Articles with success and failure
 * callbacks for following, collecting and reporting. The follow callbacks also pass a nullable
 * ProgressBar and LinearLayout so the receiver can update those views.
 */
package com.dorrorel.activity.ui.articles.interactor

import android.widget.LinearLayout
import android.widget.ProgressBar

import com.dorrorel.core.internal.Cache
import com.dorrorel.core.internal.More
import com.dorrorel.core.internal.Refresh
import com.dorrorel.data.entity.Article
import com.dorrorel.data.entity.Articles
import com.dorrorel.data.entity.FollowResponse

interface ComboInteractor : Cache<Articles>, Refresh<Articles>, More<Articles> {
    /**
     * Every parameter is nullable, including position, so implementations must cope with any of
     * them missing.
     */
    fun onFollowSuccess(article: Article?, response: FollowResponse?, position: Int?, progress: ProgressBar?, llFocus: LinearLayout?)
    fun onFollowFailed(msg: String?, progress: ProgressBar?, llFocus: LinearLayout?)
    fun onCollectOperateSuccess(info: Article, msg: String, collect: Boolean)
    fun onCollectOperateFail(info: Article, msg: String, collect: Boolean)
    fun onReportSuccess(info: Article, msg: String)
    fun onReportFail(info: Article, msg: String)
}
