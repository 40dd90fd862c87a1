/*
 * Connects the JavaScript of a WebView article page to native features: it answers setting and
 * login queries, signs URLs, returns headers and location, runs shares and opens image viewers or
 * login. Each handler gets an action, a unique id, a callback name and a JsParamsParser, and
 * replies through JSUtil.callback with those same identifiers. The WebView and the context helper
 * come from the interactor stored by onTakeView, and articleId comes from init, so both calls
 * should come before the page makes requests. Until then they are null and 0. A shared clicked
 * flag lets only one navigation (gallery, single image or login) start until something resets it.
 */
package com.dorrorel.comp.articles.detail

import android.app.Activity
import android.util.Log
import android.webkit.WebView
import com.foolchen.lib.tracker.Tracker
import com.foolchen.volley.util.PrivacyUtil
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.LocationUtil
import com.dorrorel.comp.js.Setup
import com.dorrorel.comp.js.WebViewGetter
import com.dorrorel.comp.js.custom.CommonJs
import com.dorrorel.comp.js.custom.Other
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.js.utils.JsParamsParser
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.navigator.groups.images.navigateSelfMediaImagesWithComment
import com.dorrorel.comp.navigator.groups.images.navigateSingleImage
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

class MarketDetailPresenter : BasePresenter<IMarketDetailInteractor>(),
        IArticleJS, Setup, WebViewGetter, CommonJs, Other {

    /**
     * Stays 0 until init runs. The page receives it in requestInitialize, the gallery navigation
     * uses it, and the share tracking event reports it.
     */
    private var articleId: Long = 0
    /**
     * One-shot guard shared by requestImages, requestSingleImage and requestLogin. Once it is set,
     * those calls do nothing until onTakeView or setClicked(false) clears it, so repeated taps
     * cannot open several screens.
     */
    private var clicked: Boolean = false
    /**
     * get and getActivityHelper delegate to this reference, so both return null before a view is
     * attached.
     */
    private var interactor: IMarketDetailInteractor? = null

    /**
     * Clears clicked each time a view is attached, so returning to the page allows image and login
     * navigation again.
     */
    override fun onTakeView(view: IMarketDetailInteractor?) {
        super.onTakeView(view)
        interactor = view
        clicked = false
    }

    override fun dispose() { }

    fun init(articleId: Long) {
        this.articleId = articleId
    }

    override fun get(): WebView? {
        return interactor?.get()
    }

    override fun getActivityHelper(): ContextHelper? {
        return interactor?.getActivityHelper()
    }

    /**
     * Builds the first payload for the page. For example, after init(42) the map holds id 42, the
     * font size and image mode currently stored in FurtherActionUtil, and a fixed theme of 1. The
     * parser is not read.
     */
    override fun requestInitialize(action: String, unique: String, callback: String, parser: JsParamsParser) {
        val params = HashMap<String, Any>()
        params["id"] = articleId
        params["fontSize"] = FurtherActionUtil.getInstance(sGetApplicationContext()).fontSize
        params["imageMode"] = FurtherActionUtil.getInstance(sGetApplicationContext()).imageMode// 無图模式
        params["theme"] = 1
        // The MarketDetailPresenter@ prefix is only a label on the expression, so the value passed
        // is the presenter itself.
        JSUtil.callback(MarketDetailPresenter@ this, action, unique, callback, params)
    }

    override fun requestBestAnswer(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {

    }

    override fun onLoadSuccess(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        interactor?.onLoadSuccess()
        if (sIsDevelop()) Log.v(sTag(), "Presenter#onLoadSuccess, data = ${parser?.json}")
    }

    override fun onLoadStart(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {

    }

    override fun onLoadFailure(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {

    }

    override fun requestPraise(action: String, unique: String, callback: String, parser: JsParamsParser) {

    }

    override fun requestFollow(action: String, unique: String, callback: String, parser: JsParamsParser) {

    }


    /**
     * {
     * shareType    Int     分享平台1:微信2:朋友圈3:QQ4:QQ空间5:微博6:复制链接
     * title        String  分享标题
     * content      String  分享内容（非必须）
     * imageUrl     String  分享图片URL（非必须）
     * linkUrl      String  分享跳转URL
     * }
     */
    override fun requestShare(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // With no parser the method returns before any reply, so the page's callback never fires.
        if (null == parser) return
        val shareType = parser.getInt("shareType")
        val title = parser.getString("title")
        val content = parser.getString("content")
        val linkUrl = parser.getString("linkUrl")
        val imageUrl = parser.getString("imageUrl")
        val path = parser.getString("path")
        val programId = parser.getString("userName")

        val isMiniApp = parser.getInt("isMiniApp")
        // Type 6 copies linkUrl to the clipboard and shows a success message. This branch sends no
        // JS reply and no tracking event.
        if (shareType == 6) {
            linkUrl.clip(sGetApplicationContext(), linkUrl)
            view?.showMessage(sGetApplicationContext().getString(R.string.article_text_clip_success), true)
        } else {

            // Type 1 gives WECHATPROGRAM when isMiniApp is 1 and WECHAT otherwise. Types 2 to 4
            // map to MOMENTS, QQ and QZONE. Any other value, such as 0 or 7, falls through to
            // WEIBO.
            val platform = when(shareType) {
                1 -> if (isMiniApp == 1) Platform.WECHATPROGRAM else Platform.WECHAT
                2 -> Platform.MOMENTS
                3 -> Platform.QQ
                4 -> Platform.QZONE
                else -> Platform.WEIBO
            }

            // Every parsed field goes into the share. The page's path and userName values become
            // the program path and program id.
            val sharedData = Share.Builder()
                    .platform(platform)
                    .mode(1)
                    .title(title)
                    .content(content)
                    .linkUrl(linkUrl)
                    .imageUrl(imageUrl)
                    .programPath(path)
                    .programId(programId)
                    .build()
            // Only onComplete replies with a map ({shareType, result: true}). Cancel, error and
            // not-installed all reply with a plain false, so the page receives different value
            // types for the two cases.
            ShareCore.share(sharedData, object : ShareCoreListener {
                override fun onComplete(platform: Platform?, code: Int, data: HashMap<String, Any>?) {
                    val map = HashMap<String, Any>()
                    map["shareType"] = shareType
                    map["result"] = true
                    JSUtil.callback(MarketDetailPresenter@ this@MarketDetailPresenter, action, unique, callback, map)
                    view?.showMessage(sGetApplicationContext().getString(R.string.article_text_share_success), true)
                }

                override fun onCancel(platform: Platform?, code: Int) {
                    JSUtil.callback(MarketDetailPresenter@ this@MarketDetailPresenter, action, unique, callback, false)
                }

                override fun onError(platform: Platform?, code: Int, error: Throwable?) {
                    JSUtil.callback(MarketDetailPresenter@ this@MarketDetailPresenter, action, unique, callback, false)
                    view?.showMessage(sGetApplicationContext().getString(R.string.article_text_share_failed), false)
                }

                // WECHAT and MOMENTS show the WeChat install message, and QQ and QZONE show the QQ
                // one. Every other platform, WECHATPROGRAM included, shows the Weibo message.
                override fun onPlatformNotInstalled(platform: Platform) {
                    JSUtil.callback(MarketDetailPresenter@ this@MarketDetailPresenter, action, unique, callback, false)
                    view?.let {
                        val str = when (platform) {
                            Platform.WECHAT, Platform.MOMENTS -> sGetApplicationContext().getString(R.string.article_text_please_install_wechat)
                            Platform.QQ, Platform.QZONE -> sGetApplicationContext().getString(R.string.article_text_please_install_qq)
                            else -> sGetApplicationContext().getString(R.string.article_text_please_install_weibo)
                        }
                        it.showMessage(str, false)
                    }
                }
            })
            // Mirrors the platform mapping above as tracking labels. For example, type 1 with
            // isMiniApp 1 gives "wechat_app", and unmatched types give "webo".
            val platformStr = when(shareType) {
                1 -> if (isMiniApp == 1) "wechat_app" else "wechat"
                2 -> "moments"
                3 -> "qq"
                4 -> "qqzone"
                else -> "webo"
            }
            // Tracked as soon as the share is started, before its outcome is known, with
            // share_class "news" and the article id as a string.
            Tracker.trackEvent("share", hashMapOf("share_type" to platformStr, "share_class" to "news", "shareId" to articleId.toString()))
        }
    }

    /**
     * {
     * uid          String  用户UID
     * uname        String  用户昵称
     * auth         String  用户凭据
     * cookie       String  用户Cookie
     * }
     */
    override fun requestCookie(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // If the user is not logged in, an empty map is still sent, so the page sees a reply
        // without any of the four keys.
        val customer = LoginUtil.getInstance()
        val data = HashMap<String, Any>()
        if (customer.checkLogin()){
            data.put("uid", customer.uid)
            data.put("uname", customer.uname)
            data.put("auth", customer.bbsAuth)
            data.put("cookie", customer.cookie)
        }
        JSUtil.callback(this@MarketDetailPresenter, action, unique, callback, data)
    }

    /**
     * {
     * requestUrl   String  需要签名的URL
     * }
     */
    override fun requestToken(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // A null parser or an empty requestUrl produces no reply. Otherwise the reply is the
        // PrivacyUtil.sign result for that URL.
        val url = parser?.getString("requestUrl")
        if (!url.isNullOrEmpty()) {
            val token = PrivacyUtil.sign(url)
            JSUtil.callback(MarketDetailPresenter@ this, action, unique, callback, token)
        }
    }

    /**
     * {
     * imageUrl     String  点击的图片图片地址（非必须）
     * }
     */
    override fun requestImages(action: String, unique: String, callback: String, parser: JsParamsParser) {
        // Opens the commented image gallery for this article. An empty or missing imageUrl passes
        // null instead of an entity, and clicked is set in either case.
        if (!clicked) {
            val imageUrl = parser.getString("imageUrl")
            val entity = if (imageUrl.isNullOrEmpty()) null else NoteImageEntity(imageUrl, null)
            navigateSelfMediaImagesWithComment(getActivityHelper()?.context, articleId, entity)
            clicked = true
        }
    }

    /**
     * The URL is read before the guard, and clicked is set only when a URL is present. An empty
     * URL therefore leaves the guard unset, so a later valid tap still works.
     */
    override fun requestSingleImage(action: String, unique: String, callback: String, parser: JsParamsParser) {
        val imageUrl = parser.getString("imageUrl")
        if (!clicked) {
            if (!imageUrl.isNullOrEmpty()) {
                val entity = NoteImageEntity(imageUrl, null)
                navigateSingleImage(getActivityHelper()?.context, entity)
                clicked = true
            }
        }
    }

    override fun requestImage(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {

    }

    /**
     * Replies with HeadersUtils headers only when the helper has a context. Otherwise no reply is
     * sent.
     */
    override fun requestOthers(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        getActivityHelper()?.context?.let {
            JSUtil.callback(this@MarketDetailPresenter, action, unique, callback, HeadersUtils.getHeaders(it))
        }
    }

    /**
     * clicked is set even when startLogin launches nothing because the context is not an Activity,
     * which blocks further attempts until the flag is reset.
     */
    override fun requestLogin(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        if (!clicked) {
            startLogin(1014)
            clicked = true
        }
    }

    /**
     * Login starts only when the helper's context is an Activity. Each getActivityHelper call
     * delegates to the interactor again.
     */
    private fun startLogin(requestCode: Int) {
        if (getActivityHelper()?.context is Activity)
            login(getActivityHelper()?.context, requestCode)
    }

    override fun showMessage(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {

    }

    override fun closeWebview(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {

    }

    /**
     * Reads the current stored font size on each request, so later changes are reflected.
     */
    override fun requestFontSize(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        JSUtil.callback(this@MarketDetailPresenter, action, unique, callback, FurtherActionUtil.getInstance(sGetApplicationContext()).fontSize)
    }

    /**
     * Like requestFontSize, returns the image mode as currently stored.
     */
    override fun requestImageMode(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        JSUtil.callback(this@MarketDetailPresenter, action, unique, callback, FurtherActionUtil.getInstance(sGetApplicationContext()).imageMode)
    }

    /**
     * The theme is always 1, the same value requestInitialize sends.
     */
    override fun requestTheme(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        JSUtil.callback(this@MarketDetailPresenter, action, unique, callback, 1)
    }

    override fun requestAnalyticsAppClick(action: String, unique: String, callback: String, parser: JsParamsParser) {

    }

    override fun setWebView(wv: WebView?) {

    }

    /**
     * Delegates registration to JSUtil with this presenter and the request identifiers.
     */
    override fun register(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        JSUtil.register(this, action, unique, callback)
    }

    /**
     * A reply is sent only from onSuccess, so the page hears nothing if that callback is never
     * invoked.
     */
    override fun requestLocation(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        LocationUtil.get().requestCityByUsed(sGetApplicationContext(), object : LocationUtil.OnCityByUsedListener {
        override fun onSuccess(city: CurrentCity) {
            val data = HashMap<String, Any>()
            // Keys are the city and province ids and names, plus longitude and latitude, taken
            // from the CurrentCity.
            data.put("cityId", city.cityId)
            data.put("cityName", city.name)
            data.put("provinceId", city.provinceId)
            data.put("provinceName", city.provinceName)
            data.put("longitude", city.longitude)
            data.put("latitude", city.latitude)
            JSUtil.callback(this@MarketDetailPresenter, action, unique, callback, data)
        }
    })
    }

    /**
     * Exposes the navigation guard shared by the image and login handlers.
     */
    override fun isClicked(): Boolean {
        return clicked
    }

    /**
     * Passing false allows the next image or login request to navigate again.
     */
    override fun setClicked(clicked: Boolean) {
        this.clicked = clicked
    }

    override fun requestPage(action: String, unique: String) {

    }
}
