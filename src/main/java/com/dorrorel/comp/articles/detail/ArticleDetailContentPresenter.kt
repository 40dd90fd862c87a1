/*
 * Connects an article page shown in a WebView to native features by answering the page's
 * JavaScript bridge calls. The page reports its loaded content as JSON, which is parsed into
 * mResult and delivered through request ids registered in onCreate and run later with start. A
 * praise call flips the local praise state, then posts to the server, waiting for a login result
 * first if the user is not logged in. Share calls go by shareType to the clipboard, the parent
 * fragment, picture drawing or ShareCore. Most other calls answer the page through JSUtil.callback
 * with settings, login data, headers, a signature or the current city.
 */
package com.dorrorel.comp.articles.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.foolchen.lib.tracker.Tracker
import com.foolchen.volley.util.PrivacyUtil
import com.google.gson.Gson
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.IActivityResult
import com.dorrorel.comp.articles.IActivityResultHelper
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.jsonToMap
import com.dorrorel.comp.articles.detail.data.ArticleJsResult
import com.dorrorel.comp.articles.detail.data.remote.ArticleDetailDataSource
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.geo.utils.LocationUtil
import com.dorrorel.comp.js.Setup
import com.dorrorel.comp.js.WebViewGetter
import com.dorrorel.comp.js.custom.CommonJs
import com.dorrorel.comp.js.custom.Other
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.js.utils.JsParamsParser
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.navigator.groups.images.navigateImagesWithComment
import com.dorrorel.comp.navigator.groups.images.navigateSingleImage
import com.dorrorel.comp.share.ShareActionListener
import com.dorrorel.comp.share.ShareCore
import com.dorrorel.comp.share.ShareCoreListener
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.share.data.Platform
import com.dorrorel.comp.share.data.Share
import com.dorrorel.comp.share.picture.DrawSharePicUtil
import com.dorrorel.comp.share.picture.PicShareInteractor
import com.dorrorel.comp.views.FurtherActionUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sIsDevelop
import com.dorrorel.configuration.sTag
import com.dorrorel.core.utils.FissionShareTaskUtil
import com.dorrorel.core.utils.HeadersUtils
import com.dorrorel.data.entity.NoteImageEntity
import com.dorrorel.data.entity.PicShareInfo
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import retrofit2.Retrofit

/**
 * [com.dorrorel.comp.articles.detail.IArticleDetailContentInteractor]
 */
class ArticleDetailContentPresenter : BasePresenter<IArticleDetailContentInteractor>(),
        IActivityResult, IArticleJS, Setup,
        WebViewGetter,
        CommonJs, Other,
        PicShareInteractor {

    /**
     * Keys for produce and start. loginRequestId keys the local praise toggle, which runs either
     * right away or after a successful login result.
     */
    private val loadRequestId = 2001
    private val loginRequestId = 2002
    private val praiseRequestId = 2101
    /**
     * Singleton used by requestPraise to decide between toggling at once and sending the user to
     * log in.
     */
    private val loginUtil: LoginUtil = LoginUtil.getInstance()
    /**
     * Built from the Retrofit instance stored in configuration under "retrofit"; only the praise
     * post uses it.
     */
    private val dataSource: ArticleDetailDataSource = sGetConfiguration<Retrofit>("retrofit")
            .create(ArticleDetailDataSource::class.java)
    /**
     * Stays 0 until init is called; it goes into the praise post, the tracking maps and the page's
     * initialize payload.
     */
    private var mArticleId: Long = 0
    /**
     * Copied from the parsed result, or empty when the result has no webLink.
     */
    private var webLink: String = ""
    /**
     * Null until onLoadSuccess parses the page JSON. The load and toggle factories dereference it
     * with !!, so those requests must only start after the page has reported its content.
     */
    private var mResult: ArticleJsResult? = null
    private var mView: IArticleDetailContentInteractor? = null

    /**
     * Holds a praise call's JavaScript callback details while login or the toggle runs, so the
     * page can still be answered after leaving for the login screen.
     */
    private var pendingRequest: PendingRequest? = null
    private var cityMemory: CityMemory? = null

    /**
     * Blocks repeated image or login navigation. It is cleared when a view is attached again and
     * on any activity result.
     */
    private var clicked: Boolean = false

    override fun isClicked() = clicked

    override fun setClicked(clicked: Boolean) {
        this.clicked = clicked
    }

    /**
     * Bundles the id of the request to wait for with the JavaScript callback details; the toggle's
     * delivery reads the id, action, unique and callback.
     */
    private inner class PendingRequest(val requestId: Int, val action: String?, val unique: String?, val callback: String?, val parser: JsParamsParser?)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        /**
         * requestInitialize re-creates this if it is null when the page asks.
         */
        cityMemory = CityMemory()

        /**
         * Both calls only register factories; nothing runs until start is called with the matching
         * id.
         */
        producePraise()
        produceArticle()
    }

    override fun onTakeView(view: IArticleDetailContentInteractor?) {
        super.onTakeView(view)
        mView = view
        (mView as? Fragment)?.activity?.run {
            (this as? IActivityResultHelper)?.registerIActivityResult(this@ArticleDetailContentPresenter)
        }
        // Re-enables taps when the view comes back, for example after returning from an image
        // viewer.
        clicked = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the load request; the drawing helper, if one was created, is disposed too.
        stop(loadRequestId)
        sharePicUtil?.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for loginRequestId starts the toggle. A cancelled login starts
        // nothing, and the code 1014 from requestLogin matches no branch.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                loginRequestId -> start(loginRequestId)
            }
        }
        clicked = false
    }

    /**
     * Call this before the page makes requests; otherwise every id-based call uses 0.
     */
    fun init(articleId: Long) {
        mArticleId = articleId
    }

    private val mGson: Gson by lazy { Gson() }

    private fun producePraise() {
        // Posts a praise for the current mArticleId on the io scheduler and observes on the main
        // thread. No delivery is passed, so the response is not handed to the view. The toggle's
        // delivery starts it after flipping the local state.
        produce(requestId = praiseRequestId, strategy = Strategy.DELIVER_ONLY_ONCE, factory = object : Factory<Observable<Result<Any>>> {
            override fun create(): Observable<Result<Any>> {
                return dataSource.postArticlePraise(mArticleId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        })
    }
    /** 请求帖子内容 */
    private fun produceArticle() {
        produce(requestId = loadRequestId, strategy = Strategy.DELIVER_ONLY_ONCE,
                factory = object : Factory<Observable<ArticleJsResult>> {
                    override fun create(): Observable<ArticleJsResult> {
                        // Emits the mResult present when the request is started, once, then
                        // completes.
                        return Observable.create {
                            it.onNext(mResult!!)
                            it.onComplete()
                        }
                    }
                }, delivery = object : BiConsumer<IArticleDetailContentInteractor, ArticleJsResult> {
            override fun accept(t1: IArticleDetailContentInteractor, t2: ArticleJsResult) {
                // The content view gets the result first, then the parent fragment if it
                // implements IArticleDetailInteractor.
                t1.onLoadSuccess(t2)
                findDetailInteractor(t1)
                        ?.onSuccess(t2)
            }
        })
        produce(requestId = loginRequestId, strategy = Strategy.DELIVER_ONLY_ONCE, factory = object : Factory<Observable<ArticleJsResult>> {
            override fun create(): Observable<ArticleJsResult> {
                return Observable.create {
                    // Flips the flag and moves the count the same way. For example, false with 10
                    // becomes true with 11, and toggling again gives false with 10.
                    mResult!!.isPraised = !mResult!!.isPraised
                    mResult!!.praiseCount += if (mResult!!.isPraised) 1 else -1
                    it.onNext(mResult!!)
                }
            }
        }, delivery = object : BiConsumer<IArticleDetailContentInteractor, ArticleJsResult> {
            override fun accept(t1: IArticleDetailContentInteractor, t2: ArticleJsResult) {
                // The server post runs after the local flip, so the UI shows the new state without
                // waiting for the network.
                start(praiseRequestId)
                if (pendingRequest != null) {
                    // Answers the page with true only when the pending call was a praise call. The
                    // pending request is then cleared whether it matched or not.
                    if (loginRequestId == pendingRequest!!.requestId) {
                        JSUtil.callback(this@ArticleDetailContentPresenter, pendingRequest!!.action, pendingRequest!!.unique, pendingRequest!!.callback, true)
                    }
                }
                pendingRequest = null
                // Tells the parent fragment the new praise state and count.
                findDetailInteractor(t1)
                        ?.onPraised(t2.isPraised, t2.praiseCount)
            }
        })
    }

    /** [设置].  */
    override fun get(): WebView? {
        // Null until a view is attached; JSUtil uses it to reach the page.
        return mView?.get()
    }

    override fun getActivityHelper(): ContextHelper? {
        return mView?.activityHelper
    }

    /** [分享]. */
    override fun requestShare(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // Without parameters nothing happens and the page gets no callback.
        if (parser == null) return
        val shareType = parser.getInt("shareType")
        val title = parser.getString("title")
        val content = parser.getString("content")
        val linkUrl = parser.getString("linkUrl")
        val imageUrl = parser.getString("imageUrl")
        val path = parser.getString("path")
        val userName = parser.getString("userName")
        val isMiniApp = parser.getInt("isMiniApp")

        // 复制
        if (shareType == 6) {
            linkUrl.clip(sGetApplicationContext(), linkUrl)
            mView?.run {
                val message = sGetApplicationContext()
                        .getString(R.string.article_text_clip_success)
                showMessage(message, true)
            }
        } else if (shareType == 7) {
            // Type 7 is handed to the parent fragment through shareToXBB.
            mView?.run {
                (findDetailInteractor(this))?.shareToXBB()

            }
        } else if (shareType == 2) {
            // Type 2 draws a share picture. The result arrives later in onPicCreateSuccess or
            // onPicCreateFailure, so the callback details are kept in fields until then.
            shareAction = action ?: ""
            shareUnique = unique ?: ""
            shareCallback = callback ?: ""

            mView?.run {
                activityHelper?.run {
                    val info = PicShareInfo()
                    info.coverPic = imageUrl
                    info.title = title
                    info.describe = content
                    info.shareLink = linkUrl

                    // The drawing helper is created once and reused. It is only reached when both
                    // a view and an activityHelper exist.
                    if (null == sharePicUtil) {
                        sharePicUtil = DrawSharePicUtil(context, this@ArticleDetailContentPresenter)
                    }
                    sharePicUtil?.createSharePic(info, 2003)
                }
            }

            // The share event is tracked as soon as drawing is requested, not when the share
            // finishes.
            HashMap<String, Any>()
                    .apply {
                        put("share_type", "moments")
                        put("share_class", "news")
                        put("shareId", mArticleId.toString())
                    }
                    .also { Tracker.trackEvent("share", it) }
        }
        else {
            // Every other type goes through ShareCore. Type 1 gives WECHATPROGRAM when isMiniApp
            // is 1 and WECHAT otherwise; 3 gives QQ, 4 gives QZONE, and any other value, such as 5
            // or 0, gives WEIBO.
            val share = Share.Builder()
                    .platform(when (shareType) {
                        1 -> if (1 == isMiniApp) Platform.WECHATPROGRAM else Platform.WECHAT
                        2 -> Platform.MOMENTS
                        3 -> Platform.QQ
                        4 -> Platform.QZONE
                        else -> Platform.WEIBO
                    })
                    .mode(1)
                    .title(title)
                    .content(content)
                    .linkUrl(linkUrl)
                    .imageUrl(imageUrl)
                    .programPath(path)
                    .programId(userName)
                    .build()

            // Each outcome answers the page once. Completion sends a map holding shareType and
            // result true; error, cancel and a missing app send false.
            ShareCore.share(share, object : ShareCoreListener {
                override fun onComplete(platform: Platform?, flag: Int, result: HashMap<String, Any>?) {
                    if (shareType == 2) {
                        // Records a fission share task only when shareType is 2.
                        FissionShareTaskUtil.shareTaks(mArticleId, FissionShareTaskUtil.TYPE_FISSION_SHARE_TASK_SEVEN_MISSION, null)
                    }
                    val callbackMap = HashMap<String, Any>()
                    callbackMap.put("shareType", shareType)
                    callbackMap.put("result", true)
                    JSUtil.callback(this@ArticleDetailContentPresenter, action, unique, callback, callbackMap)
                    mView?.run {
                        val message = sGetApplicationContext()
                                .getString(R.string.article_text_share_success)
                        showMessage(message, true)
                    }
                }

                override fun onError(platform: Platform?, flag: Int, error: Throwable?) {
                    JSUtil.callback(this@ArticleDetailContentPresenter, action, unique, callback, false)
                    mView?.run {
                        val message = sGetApplicationContext()
                                .getString(R.string.article_text_share_failed)
                        showMessage(message, false)
                    }
                }

                override fun onCancel(platform: Platform?, flag: Int) {
                    JSUtil.callback(this@ArticleDetailContentPresenter, action, unique, callback, false)
                }

                override fun onPlatformNotInstalled(platform: Platform) {
                    JSUtil.callback(this@ArticleDetailContentPresenter, action, unique, callback, false)
                    mView?.run {
                        val message = sGetApplicationContext()
                                .getString(when (platform) {
                                    Platform.QQ, Platform.QZONE -> R.string.article_text_please_install_qq
                                    Platform.MOMENTS, Platform.WECHAT,Platform.WECHATPROGRAM -> R.string.article_text_please_install_wechat
                                    else -> R.string.article_text_please_install_weibo
                                })
                        showMessage(message, false)
                    }
                }
            })

            // Tracking uses the same type mapping as the platform choice above. It is sent right
            // after ShareCore.share returns, before any outcome is known.
            HashMap<String, Any>()
                    .apply {
                        put("share_type", when (shareType) {
                            1 -> if (1 == isMiniApp) "wechat_app" else "wechat"
                            2 -> "moments"
                            3 -> "qq"
                            4 -> "qqzone"
                            else -> "webo"
                        })
                        put("share_class", "news")
                        put("shareId", mArticleId.toString())
                    }
                    .also { Tracker.trackEvent("share", it) }
        }
    }

    /**
     * Callback details for the picture share path. Each type-2 share overwrites them, so only the
     * most recent one is answered.
     */
    private var shareAction = ""
    private var shareUnique = ""
    private var shareCallback = ""
    private var sharePicUtil: DrawSharePicUtil? = null

    /**
     * An empty path ends the flow with no callback to the page.
     */
    override fun onPicCreateSuccess(imagePath: String) {
        if (!TextUtils.isEmpty(imagePath)) {
            // Shares the drawn picture as type 2, matching the shareType reported back to the
            // page.
            ShareUtil.sharePicture(2, imagePath, object : ShareActionListener {
                override fun onCancel() {
                    JSUtil.callback(this@ArticleDetailContentPresenter, shareAction, shareUnique, shareCallback, false)
                }

                override fun onResult(result: Boolean, message: String?) {
                    // On failure it shows the message given by the share layer, or the default
                    // failure text when that is null.
                    if (!result) {
                        JSUtil.callback(this@ArticleDetailContentPresenter, shareAction, shareUnique, shareCallback, false)
                        mView?.run {
                            showMessage(message ?: sGetApplicationContext().getString(R.string.article_text_share_failed), false)
                        }
                        return
                    }
                    // On success it records the fission share task and answers the page with
                    // shareType 2 and result true.
                    FissionShareTaskUtil.shareTaks(mArticleId, FissionShareTaskUtil.TYPE_FISSION_SHARE_TASK_SEVEN_MISSION, null)
                    val callbackMap = HashMap<String, Any>()
                    callbackMap.put("shareType", 2)
                    callbackMap.put("result", true)
                    JSUtil.callback(this@ArticleDetailContentPresenter, shareAction, shareUnique, shareCallback, callbackMap)
                    mView?.run {
                        val message = sGetApplicationContext().getString(R.string.article_text_share_success)
                        showMessage(message, true)
                    }
                }
            })
        }
    }

    override fun onPicCreateStart() {

    }

    /**
     * Drawing failed, so the page gets false and the user sees the helper's message.
     */
    override fun onPicCreateFailure(msg: String) {
        JSUtil.callback(this, shareAction, shareUnique, shareCallback, false)
        mView?.showMessage(msg, false)
    }

    /** [加载]. */
    override fun onLoadStart(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    /**
     * Parses the page's JSON into mResult and starts the load delivery. With a null parser,
     * mResult is unchanged and nothing starts. The raw JSON is logged only in develop builds.
     */
    override fun onLoadSuccess(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        parser?.run {
            val response = json
            mResult = mGson.fromJson(response, ArticleJsResult::class.java)
            webLink = mResult?.webLink ?: ""
            start(loadRequestId)
        }
        if (sIsDevelop()) Log.v(sTag(), "Presenter#onLoadSuccess, data = ${parser?.json}")
    }

    /**
     * Only the view is told; the page gets no callback.
     */
    override fun onLoadFailure(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        mView?.onLoadFailure()
    }

    /**
     * Answers the page's setup call with the article id, the stored font size and image mode, a
     * fixed theme of 1, a cityId from CityMemory (475 when it has none) and isNewVersion 1.
     */
    override fun requestInitialize(action: String, unique: String, callback: String, parser: JsParamsParser) {
        HashMap<String, Any>()
                .apply {
                    put("id", mArticleId)
                    put("fontSize", FurtherActionUtil.getInstance(sGetApplicationContext()).fontSize)
                    put("imageMode", FurtherActionUtil.getInstance(sGetApplicationContext()).imageMode)
                    put("theme", 1)

                    if (cityMemory == null) cityMemory = CityMemory()
                    put("cityId", cityMemory?.cityId ?: 475)

                    put("isNewVersion", 1)
                }
                .also { JSUtil.callback(this, action, unique, callback, it) }
    }

    /**
     * Turns the page's JSON into a map and tracks it as AppClick. Empty JSON tracks nothing; parse
     * errors are printed and dropped, and the page gets no callback either way.
     */
    override fun requestAnalyticsAppClick(action: String, unique: String, callback: String, parser: JsParamsParser) {
        val json = parser.json
        val analyticsMap = HashMap<String, Any?>()
        if (!TextUtils.isEmpty(json)) {
            try {
                val json2Map = jsonToMap(json)
                if (json2Map.size > 0) analyticsMap.putAll(json2Map)
                Tracker.trackEvent("AppClick", analyticsMap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun requestPage(action: String, unique: String) {
    }

    /**
     * The support event is tracked before the login check, so it is sent even if the user never
     * logs in.
     */
    override fun requestPraise(action: String, unique: String, callback: String, parser: JsParamsParser) {
        HashMap<String, Any>()
                .apply {
                    put("support_type", "news")
                    put("likeId", mArticleId)
                    put("source_url", "articaldetail")
                }
                .also { Tracker.trackEvent("support", it) }

        // Stored before either branch, so the toggle's delivery can answer this call whether it
        // runs now or after login.
        pendingRequest = PendingRequest(loginRequestId,action, unique, callback, parser)
        if (loginUtil.checkLogin()) {
            start(loginRequestId)
        } else login(loginRequestId)
    }

    override fun requestFollow(action: String, unique: String, callback: String, parser: JsParamsParser) {
    }

    override fun requestBestAnswer(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    override fun requestImage(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    override fun requestImages(action: String, unique: String, callback: String, parser: JsParamsParser) {
        // Ignored while a navigation is pending. With no imageUrl, the gallery opens with a null
        // entity.
        if (clicked) {
            return
        }

        val imageUrl = parser.getString("imageUrl")
        val noteImageEntity = if (imageUrl.isNullOrEmpty()) null else NoteImageEntity(imageUrl!!, null)
        navigateImagesWithComment(activityHelper?.context, mArticleId, noteImageEntity)
        clicked = true
    }

    override fun requestSingleImage(action: String, unique: String, callback: String, parser: JsParamsParser) {
        val url = parser.getString("imageUrl")
        // Needs both a non-empty url and no navigation pending; otherwise the page gets no answer.
        if (clicked || url.isNullOrEmpty()) {
            return
        }

        val entity = NoteImageEntity(url!!, null)
        navigateSingleImage(activityHelper?.context, entity)
        clicked = true
    }

    override fun register(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        JSUtil.register(this, action, unique, callback)
    }

    override fun requestTheme(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // Always 1, the same theme sent in requestInitialize.
        JSUtil.callback(this, action, unique, callback, 1)
    }

    override fun requestImageMode(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        JSUtil.callback(this, action, unique, callback, FurtherActionUtil.getInstance(sGetApplicationContext()).imageMode)
    }

    override fun requestFontSize(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        JSUtil.callback(this, action, unique, callback, FurtherActionUtil.getInstance(sGetApplicationContext()).fontSize)
    }

    /**
     * Logged-out users produce an empty map, so the page always gets a callback.
     */
    override fun requestCookie(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        val loginHelper = LoginUtil.getInstance()
        val auth = HashMap<String, Any>()
        if (loginHelper.checkLogin()) {
            auth["uid"] = loginHelper.uid
            auth["uname"] = loginHelper.uname
            auth["auth"] = loginHelper.bbsAuth
            auth["cookie"] = loginHelper.cookie
        }
        JSUtil.callback(this, action, unique, callback, auth)
    }

    override fun requestOthers(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // Answers only when a context is available; otherwise no callback is made.
        activityHelper?.context?.run {
            JSUtil.callback(this@ArticleDetailContentPresenter, action, unique, callback,
                    HeadersUtils.getHeaders(this) )
        }
    }


    override fun requestLogin(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        if(clicked){
            return;
        }
        // Code 1014 matches no branch in onActivityResult, so its result only clears clicked.
        login(1014)
        clicked = true

    }

    override fun requestToken(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // Signs requestUrl with PrivacyUtil and returns the signature. A missing or empty url gets
        // no callback.
        parser?.getString("requestUrl")?.run {
            if(isNullOrEmpty()){
                return
            }

            JSUtil.callback(this@ArticleDetailContentPresenter, action, unique, callback,
                    PrivacyUtil.sign(this))
        }
    }

    override fun requestLocation(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
        // Only a success listener is given, so the page is answered only when a city is found.
        LocationUtil.get().requestCityByUsed(sGetApplicationContext(), object : LocationUtil.OnCityByUsedListener {
            override fun onSuccess(city: CurrentCity) {
                HashMap<String, Any>()
                        .apply {
                            put("cityId", city.cityId)
                            put("cityName", city.name)
                            put("provinceId", city.provinceId)
                            put("provinceName", city.provinceName)
                            put("longitude", city.longitude)
                            put("latitude", city.latitude)
                        }
                        .also { JSUtil.callback(this@ArticleDetailContentPresenter, action, unique, callback, it) }
            }
        })
    }

    override fun closeWebview(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    override fun showMessage(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) {
    }

    override fun setWebView(wv: WebView?) {
    }

    override fun dispose() {
    }

    /** 获取父Fragment实例 */
    private fun findDetailInteractor(t1: IArticleDetailContentInteractor): IArticleDetailInteractor? {
        // Returns the parent fragment when the view is a Fragment nested in an
        // IArticleDetailInteractor, and null otherwise.
        if (t1 is Fragment) {
            if (t1.parentFragment is IArticleDetailInteractor) {
                return (t1.parentFragment as IArticleDetailInteractor)
            }
        }
        return null
    }

    private fun login(requestCode: Int) {
        // Login starts only from an Activity context; otherwise nothing happens, and a stored
        // praise request stays pending.
        if (activityHelper?.context is Activity) {
            login(activityHelper?.context, requestCode)
        }
    }
}
