/*
 * Connects JavaScript calls from a post-detail WebView to native code; each override receives an
 * action, a unique key, a callback name and the page's parsed parameters. Most calls are passed on
 * to the attached PostDetailImplListener, and nothing happens for those until setListener is
 * called. A few calls open screens directly through the inherited activityHelper or send analytics
 * events. The post id, page and anchor are set beforehand through the chaining setters and read
 * back when the page calls requestInitialize. The inherited isClicked flag, once set by
 * requestApply, blocks later apply requests and non-type-1 image requests.
 */
package com.dorrorel.activity.ui.discovery.interactor

import android.text.TextUtils
import android.webkit.WebView
import com.dorrorel.activity.ui.discovery.ApplyFragment
import com.dorrorel.activity.ui.discovery.PostListActivity
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.util.js.Impl.OtherImpl
import com.dorrorel.activity.util.js.Post
import com.dorrorel.comp.articles.jsonToMap
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.js.utils.JsParamsParser
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.images.navigateSingleImage
import com.dorrorel.comp.views.FurtherActionUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.NoteImageEntity

/**
 * 帖子详情Impl
 */
class PostDetailImpl(
        context: ContextHelper, webView: WebView)
    : OtherImpl(context, webView), Post {

    /**
     * Receives most forwarded page requests; while null, those requests are silently dropped.
     */
    private var listener: PostDetailImplListener? = null

    /**
     * Nullable but starts at 0, and every reader falls back to 0 on null, so the page and
     * ApplyFragment always receive a number.
     */
    private var postId: Long? = 0

    /**
     * Defaults to the first page when page() is never called.
     */
    private var page: Int = 1

    private var anchor: String? = null

    fun setListener(listener: PostDetailImplListener?) {
        this.listener = listener
    }

    /**
     * Answers the page's initial request with the current post state. For example, with no setters
     * called it sends id 0, the current font size, anchor "none" and page 1. id, page and anchor
     * must therefore be set before the WebView asks.
     */
    override fun requestInitialize(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        val util = FurtherActionUtil.getInstance(sGetApplicationContext())
        val params: MutableMap<String, Any> = hashMapOf(
                "id" to (postId ?: 0),
                "fontSize" to util.fontSize,
                "anchor" to (anchor ?: "none"),
                "page" to page
        )
        JSUtil.callback(this, action, unique, callback, params)
    }

    override fun onLoadSuccess(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        listener?.onLoadPostSuccess(action, unique, callback, parser)
    }

    override fun onLoadFailure(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        listener?.onLoadFailure()
    }

    /**
     * The request is forwarded only when parameters exist, because the listener needs the parser.
     */
    override fun requestReply(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        parser?.let {
            listener?.requestPostReply(action, unique, callback, it)
        }
    }

    /**
     * Opens the forum's post list only when the page supplies a forumId and an activityHelper
     * exists; a missing forumId reads as -1 and is ignored.
     */
    override fun requestForum(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        parser?.let {
            val forumId = it.getInt("forumId", -1)
            val forumName = it.getString("forumName", "")
            val activityHelper = activityHelper ?: return
            if (forumId != -1) {
                PostListActivity.open(activityHelper, forumId, forumName)
            }
        }
    }

    override fun requestFollow(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        listener?.requestPostFollow(action, unique, callback, parser)
    }

    override fun requestBestAnswer(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        listener?.requestBestAnswer(action, unique, callback, parser)
    }

    override fun requestGrade(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        listener?.requestPostGrade(action, unique, callback, parser)
    }

    override fun requestReport(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        listener?.requestPostReport(action, unique, callback, parser)
    }

    override fun requestPraise(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {

    }

    /**
     * Opens the apply form with the post id, the page's event fields and the original action,
     * unique and callback, so the form can answer the page later.
     */
    override fun requestApply(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        val activityHelper = activityHelper
        if (parser != null && !isClicked && activityHelper != null) {
            ApplyFragment.open(activityHelper, postId ?: 0, parser.getInt("count"),
                    parser.getBoolean("needTelephone"),
                    parser.getString("title"),
                    parser.getString("address"),
                    parser.getString("time"),
                    parser.getString("numeber"),
                    parser.getString("price"),
                    parser.getString("signUpPerson"),
                    action, unique, callback)
            // Set only after the form opens; while it stays true, further apply taps do nothing.
            isClicked = true
        }
    }

    /**
     * A missing isShow value reads as false, so the title is hidden.
     */
    override fun requestTitle(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        parser?.let {
            val isShow = it.getBoolean("isShow", false)
            listener?.showOrHideTitle(isShow)
        }

    }

    override fun showReplyDialog(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        listener?.showPostReplyDialog(action, unique, callback, parser)
    }

    /**
     * browserType defaults to 1 when absent. An empty or missing imageUrl opens nothing on either
     * path.
     */
    override fun requestImagesBrowser(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        parser?.let {
            val type = it.getInt("browserType", 1)
            val defaultUrl = it.getString("imageUrl")
            // Type 1 opens the author image gallery with the post id and the tapped URL.
            if (type == 1) {
                if (defaultUrl != null && defaultUrl.isNotEmpty()) {
                    AuthorImagesFragment.open(activityHelper, postId ?: 0, defaultUrl, 10)
                }
            } else {
                // The early return leaves only this let block; the method has nothing after it.
                if (isClicked) {
                    return
                }
                if (defaultUrl != null && defaultUrl.isNotEmpty()) {
                    val noteImageEntity = NoteImageEntity(defaultUrl, null)
                    activityHelper?.context.navigateSingleImage(noteImageEntity)
                }
            }
        }
    }

    override fun requestSingleImage(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {

    }

    /**
     * The setters return this so calls can be chained before the page loads.
     */
    override fun id(id: Long): Post {
        postId = id
        return this
    }

    /**
     * The type argument is not stored; the call only returns this for chaining.
     */
    override fun type(type: Int): Post {
        return this
    }

    override fun page(page: Int): Post {
        this.page = page
        return this
    }

    override fun anchor(anchor: String?): Post {
        this.anchor = anchor
        return this
    }

    /**
     * Sends a tracking event built from the page's JSON properties. Entries with null values are
     * dropped. A missing or empty event name falls back to "AppClick".
     */
    override fun requestAnalyticsAppClick(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        parser?.let {
            val event = it.getString("event", "")
            val json = it.json
            val properties = HashMap<String, Any>()
            // With no JSON, no event is tracked at all, even when an event name was given.
            if (TextUtils.isEmpty(json)) {
                return
            }
            try {
                val map = jsonToMap(json)
                if (map.isNotEmpty()) {
                    map.forEach { (key, value) -> if (value != null) properties[key] = value }
                }
                if (!event.isNullOrEmpty()) {
                    com.foolchen.lib.tracker.Tracker.trackEvent(event!!, properties)
                } else {
                    com.foolchen.lib.tracker.Tracker.trackEvent("AppClick", properties)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun requestSortDialog(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        parser?.let {
            listener?.showSortDialog(action, unique, callback, it)
        }
    }

    override fun showMessage(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        parser?.let {
            listener?.showPostMessage(it.getString("message", ""))
        }
    }

    override fun requestShare(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        listener?.requestPostShare(action, unique, callback, parser)
    }

    override fun requestAuthorImages(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {

    }

    /**
     * A missing floorId is passed to the listener as 0.
     */
    override fun requestEdit(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        parser?.let {
            val mFloorId = it.getLong("floorId", 0)
            listener?.requestEditor(mFloorId)
        }
    }

}
