/*
 * Routes a feed entity to a screen chosen by its numeric type and reports whether it navigated.
 * The dispatcher switches on entity.type. Most branches call navigator extensions on the helper's
 * possibly null context; some call fragment open methods with the helper itself. A branch returns
 * true when it takes a route, and types without a route fall through to false. Two top-level
 * wrappers with JVM-specific names expose the receiver forms as plain functions, for callers that
 * pass the helper or context as an argument.
 */
package com.dorrorel.activity.util

import android.content.Context
import android.os.Parcelable
import com.dorrorel.activity.ui.articles.ArticleXAttitudeDetailFragment
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment
import com.dorrorel.activity.ui.topic.TopicHomeFragment
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.toArticleDetail
import com.dorrorel.comp.navigator.groups.toCarsDetail
import com.dorrorel.comp.navigator.groups.toLiveDetail
import com.dorrorel.comp.navigator.groups.toSelfMediaDetail
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.comp.navigator.groups.toWebView
import com.dorrorel.comp.navigator.groups.forum.toPostDetail
import com.dorrorel.comp.navigator.groups.images.navigateImagesWithComment
import com.dorrorel.comp.navigator.groups.images.navigateXViewImages
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.data.entity.BaseFeedEntity

/**
 * 跳转详情页  会有其它路由跳转
 */
fun <T : BaseFeedEntity> ContextHelper?.toFeedDetail(entity: T): Boolean {
    // Example: type 1 opens the article detail for the id and returns true, while type 7 has no
    // branch and reaches the final false. Branches return true even when the helper is null,
    // because the null context is simply passed on.
    when (entity.type) {
        1 -> {
            this@toFeedDetail?.context.toArticleDetail(entity.id)
            return true
        }
        2 -> {
            this@toFeedDetail?.context.toPostDetail(entity.id)
            return true
        }
        3 -> {
            this@toFeedDetail?.context.navigateImagesWithComment<Parcelable>(entity.id, null)
            return true
        }
        4 -> {
            // A null or empty link selects the in-app video list for the id; any other link opens
            // in a web view.
            if (entity.link.isNullOrEmpty()) {
                XTVInfoVideoListFragment.open(this@toFeedDetail, entity.id)
            } else {
                this@toFeedDetail?.context.toWebView(entity.link)
            }
            return true
        }
        6 -> {
            // Type 6 returns true only when a link exists; without one it leaves the when and
            // returns false below.
            if (!entity.link.isNullOrEmpty()) {
                this@toFeedDetail?.context.toWebView(entity.link)
                return true
            }
        }
        // Type 8 is matched but always reports false.
        8 -> {
            return false
        }
        9 -> {
            ArticleXAttitudeDetailFragment.open(this@toFeedDetail, entity.id)
            return true
        }
        11 -> {
            TopicHomeFragment.open(this@toFeedDetail, entity.id.toString())
            return true
        }
        12 -> {
            this?.context.toCarSeriesInfo(entity.id, entity.title)
            return true
        }
        14 -> {
            // The safe call skips navigation entirely when the helper or context is null, and the
            // branch still returns true; the id is converted with toInt.
            this@toFeedDetail?.context?.toLiveDetail(entity.id.toInt())
            return true
        }
        15 -> {
            this@toFeedDetail?.context.toCarsDetail(entity.id, entity.title)
            return true
        }
        // Type 16 has an empty branch, so it ends at the final false like an unmatched type.
        16 -> {
        }
        17 -> {
            this@toFeedDetail?.context.toSelfMediaDetail(entity.id)
            return true
        }
        18 -> {
            this@toFeedDetail?.context.navigateXViewImages(entity.id, null)
            return true
        }
        19 -> {
            this?.context.toVideoDetail(entity.id, entity.type, false)
            return true
        }
    }
    return false
}

/**
 * [toFeedDetail] with the page as an argument.
 */
@JvmName("toFeedDetailOf")
fun <T : BaseFeedEntity> toFeedDetail(helper: ContextHelper?, entity: T): Boolean = helper.toFeedDetail(entity)

/**
 * [toVideosList] with the context as an argument.
 */
@JvmName("toVideosListOf")
fun <T : BaseFeedEntity> toVideosList(context: Context?, entity: T) = context.toVideosList(entity)
