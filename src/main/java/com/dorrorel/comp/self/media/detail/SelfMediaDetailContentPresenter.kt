/*
 * Serves the JavaScript bridge of the article web page: the page calls the request methods with an
 * action, unique and callback, and replies go back through JSUtil.callback. Load results are
 * parsed with Gson, kept in result and passed both to the view and to the host
 * SelfMediaDetailActivity reached through the view's fragment; praise goes to that activity and
 * follow to the view. mView is set in onTakeView and cleared in onDropView, so calls made through
 * it are skipped while no view is attached. The clicked flag lets one navigation (gallery, single
 * image, login) start until setClicked(false) or the next onTakeView clears it.
 */
package com.dorrorel.comp.self.media.detail

import android.app.Activity
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.foolchen.lib.tracker.Tracker
import com.foolchen.volley.util.PrivacyUtil
import com.google.gson.Gson
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.js.Setup
import com.dorrorel.comp.js.WebViewGetter
import com.dorrorel.comp.js.custom.CommonJs
import com.dorrorel.comp.js.custom.Other
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.js.utils.JsParamsParser
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.images.navigateSelfMediaImagesWithComment
import com.dorrorel.comp.navigator.groups.images.navigateSingleImage
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.ISelfMediaJS
import com.dorrorel.comp.self.media.detail.data.SelfMediaJsResult
import com.dorrorel.comp.share.ShareCore
import com.dorrorel.comp.share.ShareCoreListener
import com.dorrorel.comp.share.data.Platform
import com.dorrorel.comp.share.data.Share
import com.dorrorel.comp.views.FurtherActionUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sIsDevelop
import com.dorrorel.configuration.sTag
import com.dorrorel.core.utils.HeadersUtils
import com.dorrorel.data.entity.NoteImageEntity
import com.dorrorel.lib.rx.BasePresenter
import org.json.JSONObject

/**
 * 自媒体文章正文（网页）的JS桥：网页加载完成后把结果交给页面和宿主Activity，
 * 网页请求的关注、点赞、分享交给 [SelfMediaDetailActivity]，图片、登录、Cookie等在此处理。
 */
class SelfMediaDetailContentPresenter : BasePresenter<ISelfMediaDetailContentInteractor>(),
        ISelfMediaJS, Setup, WebViewGetter, CommonJs, Other {

    /**
     * Request code passed to login when the page asks the user to sign in.
     */
    private val loginRequestCode = 1014
    /**
     * Article id sent to the page by requestInitialize and used to open the article's image
     * gallery; it stays 0 until init runs.
     */
    private var mediaId: Long = 0
    private var mView: ISelfMediaDetailContentInteractor? = null
    private var clicked = false
    private val gson: Gson by lazy { Gson() }

    /** 网页加载完成后的文章状态（收藏、点赞、作者等）。 */
    var result: SelfMediaJsResult? = null

    fun init(id: Long) {
        mediaId = id
    }

    override fun onTakeView(view: ISelfMediaDetailContentInteractor?) {
        super.onTakeView(view)
        mView = view
        clicked = false
    }

    override fun onDropView() {
        super.onDropView()
        mView = null
    }

    /**
     * Null when the view is not a Fragment, has no activity yet, or sits in another activity, so
     * onSuccess and praise are then dropped.
     */
    private fun detailActivity(): SelfMediaDetailActivity? = (mView as? Fragment)?.activity as? SelfMediaDetailActivity

    override fun get(): WebView? = mView?.get()

    override fun getActivityHelper(): ContextHelper? = mView?.activityHelper

    override fun isClicked() = clicked

    override fun setClicked(clicked: Boolean) {
        this.clicked = clicked
    }

    /** [加载]. */
    override fun onLoadStart(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    override fun onLoadSuccess(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // Leaves result unchanged when the page sends no JSON or Gson produces null.
        val json = parser?.json ?: return
        val loaded = gson.fromJson(json, SelfMediaJsResult::class.java) ?: return
        result = loaded
        mView?.onLoadSuccess(loaded)
        detailActivity()?.onSuccess(loaded)
        if (sIsDevelop()) Log.v(sTag(), "Presenter#onLoadSuccess, data = $json")
    }

    override fun onLoadFailure(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    override fun requestInitialize(action: String, unique: String, callback: String, parser: JsParamsParser) {
        // Answers the page's first request with the article id and the reader's current font size
        // and image mode, read fresh from FurtherActionUtil; theme is always 1, the same value
        // requestTheme returns.
        HashMap<String, Any>()
                .apply {
                    put("id", mediaId)
                    put("fontSize", FurtherActionUtil.getInstance(sGetApplicationContext()).fontSize)
                    put("imageMode", FurtherActionUtil.getInstance(sGetApplicationContext()).imageMode)
                    put("theme", 1)
                }
                .also { JSUtil.callback(this, action, unique, callback, it) }
    }

    /** 网页标题滚出/滚入屏幕时，原生标题栏显示/隐藏作者信息。 */
    override fun requestTitle(action: String, unique: String, callback: String, parser: JsParamsParser) {
        // Any isShow value other than 1 hides the author in the title bar.
        mView?.showOrHideTitle(parser.getInt("isShow") == 1)
    }

    override fun requestFollow(action: String, unique: String, callback: String, parser: JsParamsParser) {
        // Tracks the follow with the request's unique value, then toggles the follow state through
        // the view; the page gets no callback here.
        mView?.trackerFollow(unique)
        mView?.addOrRemoveContentFollow()
    }

    override fun requestPraise(action: String, unique: String, callback: String, parser: JsParamsParser) {
        detailActivity()?.praise()
    }

    override fun requestAnalyticsAppClick(action: String, unique: String, callback: String, parser: JsParamsParser) {
        val json = parser.json
        // Null or empty JSON tracks nothing.
        if (TextUtils.isEmpty(json)) return
        try {
            val analytics = HashMap<String, Any>()
            val obj = JSONObject(json)
            // Copies each top-level key as it is, so nested objects and arrays enter the event as
            // JSONObject or JSONArray values; malformed JSON is caught and only printed, with no
            // event sent.
            obj.keys().forEach { analytics[it] = obj.get(it) }
            Tracker.trackEvent("AppClick", analytics)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun requestImages(action: String, unique: String, callback: String, parser: JsParamsParser) {
        // Ignored while a navigation is pending; an empty imageUrl still opens the article's
        // gallery, with a null entity.
        if (clicked) return
        val imageUrl = parser.getString("imageUrl")
        val entity = if (imageUrl.isNullOrEmpty()) null else NoteImageEntity(imageUrl!!, null)
        activityHelper?.context.navigateSelfMediaImagesWithComment(mediaId, entity)
        clicked = true
    }

    override fun requestSingleImage(action: String, unique: String, callback: String, parser: JsParamsParser) {
        val url = parser.getString("imageUrl")
        // Unlike requestImages, a missing URL does nothing and leaves clicked false.
        if (clicked || url.isNullOrEmpty()) return
        activityHelper?.context.navigateSingleImage(NoteImageEntity(url!!, null))
        clicked = true
    }

    override fun requestImage(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    /** 网页给出分享内容（原生分享面板里选的方式回传给网页后，网页再调用此方法）。 */
    override fun requestShare(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        if (parser == null) return
        val shareType = parser.getInt("shareType")
        val linkUrl = parser.getString("linkUrl")
        // shareType 6 only copies linkUrl to the clipboard and shows the copied message; nothing
        // is shared and the page gets no callback.
        if (shareType == 6) {
            linkUrl.clip(sGetApplicationContext(), linkUrl)
            mView?.showMessage(sGetApplicationContext().getString(R.string.self_media_text_clip_success), true)
            return
        }
        val share = Share.Builder()
                .platform(when (shareType) {
                    1 -> if (1 == parser.getInt("isMiniApp")) Platform.WECHATPROGRAM else Platform.WECHAT
                    2 -> Platform.MOMENTS
                    3 -> Platform.QQ
                    4 -> Platform.QZONE
                    else -> Platform.WEIBO
                })
                .mode(1)
                .title(parser.getString("title"))
                .content(parser.getString("content"))
                .linkUrl(linkUrl)
                .imageUrl(parser.getString("imageUrl"))
                .programPath(parser.getString("path"))
                .programId(parser.getString("userName"))
                .build()
        // Every outcome answers the page: true only on completion, false on error, cancel or a
        // missing app; cancel alone shows no message.
        ShareCore.share(share, object : ShareCoreListener {
            override fun onComplete(platform: Platform?, flag: Int, result: HashMap<String, Any>?) {
                JSUtil.callback(this@SelfMediaDetailContentPresenter, action, unique, callback, true)
                mView?.showMessage(sGetApplicationContext().getString(R.string.self_media_text_share_success), true)
            }

            override fun onError(platform: Platform?, flag: Int, error: Throwable?) {
                JSUtil.callback(this@SelfMediaDetailContentPresenter, action, unique, callback, false)
                mView?.showMessage(sGetApplicationContext().getString(R.string.self_media_text_share_failed), false)
            }

            override fun onCancel(platform: Platform?, flag: Int) {
                JSUtil.callback(this@SelfMediaDetailContentPresenter, action, unique, callback, false)
            }

            override fun onPlatformNotInstalled(platform: Platform) {
                JSUtil.callback(this@SelfMediaDetailContentPresenter, action, unique, callback, false)
                // The install hint follows the app that carries the platform: QQ for QQ and QZone,
                // WeChat for the three WeChat platforms, Weibo otherwise.
                mView?.showMessage(sGetApplicationContext().getString(when (platform) {
                    Platform.QQ, Platform.QZONE -> R.string.self_media_text_please_install_qq
                    Platform.MOMENTS, Platform.WECHAT, Platform.WECHATPROGRAM -> R.string.self_media_text_please_install_wechat
                    else -> R.string.self_media_text_please_install_weibo
                }), false)
            }
        })
    }

    override fun requestCookie(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        val loginHelper = LoginUtil.getInstance()
        val auth = HashMap<String, Any>()
        // A logged-out user gets an empty map, so the page still receives a reply.
        if (loginHelper.checkLogin()) {
            auth["uid"] = loginHelper.uid
            auth["uname"] = loginHelper.uname
            auth["auth"] = loginHelper.bbsAuth
            auth["cookie"] = loginHelper.cookie
        }
        JSUtil.callback(this, action, unique, callback, auth)
    }

    override fun requestToken(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        val url = parser?.getString("requestUrl")
        // Without a requestUrl nothing is sent back; otherwise the reply is PrivacyUtil.sign of
        // the URL the page passed in.
        if (url.isNullOrEmpty()) return
        JSUtil.callback(this, action, unique, callback, PrivacyUtil.sign(url))
    }

    override fun requestOthers(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // Headers are sent only while the activity helper has a context.
        activityHelper?.context?.let {
            JSUtil.callback(this, action, unique, callback, HeadersUtils.getHeaders(it))
        }
    }

    override fun requestLocation(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    override fun requestBestAnswer(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    override fun showMessage(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        val message = parser?.getString("message")
        // Empty or missing messages are ignored.
        if (!message.isNullOrEmpty()) mView?.showMessage(message!!, true)
    }

    override fun requestLogin(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        if (clicked) return
        val context = activityHelper?.context
        // Login starts only when the helper's context is an Activity; with any other context
        // nothing happens and clicked stays false.
        if (context is Activity) {
            context.login(loginRequestCode)
            clicked = true
        }
    }

    override fun requestImageMode(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // Reads the setting at call time, as requestFontSize does, so the page sees changes made
        // since requestInitialize.
        JSUtil.callback(this, action, unique, callback, FurtherActionUtil.getInstance(sGetApplicationContext()).imageMode)
    }

    override fun requestTheme(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        JSUtil.callback(this, action, unique, callback, 1)
    }

    override fun requestFontSize(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        JSUtil.callback(this, action, unique, callback, FurtherActionUtil.getInstance(sGetApplicationContext()).fontSize)
    }

    override fun closeWebview(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    override fun register(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        JSUtil.register(this, action, unique, callback)
    }

    override fun setWebView(wv: WebView?) {
    }

    override fun dispose() {
    }
}
