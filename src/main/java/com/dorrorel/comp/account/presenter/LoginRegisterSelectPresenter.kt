/*
 * Runs the login-select screen: it gets WeChat, QQ and Weibo authorization through ShareSDK and
 * sends three kinds of server login (generic third-party, QQ by union id, push token). The
 * authorization methods only hand credentials back to the view. The view then calls
 * startThirdLoginRequest or startQQLoginRequest, which store the parameters in fields and trigger
 * a stream registered in onCreate. Each stream's response handler routes the result to view
 * callbacks by status. A successful push login goes through thirdLogin, which saves the account
 * and updates LoginUtil on the IO thread, keeping its subscription in disposable until onDestroy
 * or the next call.
 */
package com.dorrorel.comp.account.presenter

import android.os.Bundle
import android.text.TextUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.dorrorel.comp.account.AccountManager
import com.dorrorel.comp.account.LoginRegisterFragment
import com.dorrorel.comp.account.R
import com.dorrorel.comp.account.data.remote.QQLOGIN_URL
import com.dorrorel.comp.account.data.remote.THIRD_LOGIN
import com.dorrorel.comp.account.internal.LoginRegisterSelectInteractor
import com.dorrorel.comp.account.service.AccountService
import com.dorrorel.comp.account.utils.isMoreThanThreeMonth
import com.dorrorel.comp.account.utils.loginTracker
import com.dorrorel.comp.account.utils.trackNetWorkingError
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.data.Account
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.LoginEntity
import com.dorrorel.data.entity.ThirdLoginEntity
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * 登录注册选择登录模块，第三方登录请求
 */
class LoginRegisterSelectPresenter : BasePresenter<LoginRegisterSelectInteractor>() {

    /**
     * Holds only the subscription made by thirdLogin; the produce streams are not tracked here.
     */
    private var disposable: Disposable? = null
    /**
     * Set in onTakeView and used by thirdLogin and the ShareSDK listeners, whereas the produce
     * handlers use the view passed to them.
     */
    private var view: LoginRegisterSelectInteractor? = null

    //普通第三方登录
    private var loginType = 0
    /**
     * These ids are passed both to produce when registering and to start when triggering, so each
     * stream's pair must match and the three ids must stay distinct.
     */
    val third_login = 1
    //qq登录
    val qq_login = 2
    //推送登录
    val jpush_login = 3
    //标示是否登录成功
    private var loggedIn: Boolean = false

    /**
     * Created once per presenter from the shared Retrofit instance; all three login requests go
     * through it.
     */
    private val accountService: AccountService = RetrofitManager.getRetrofit().create(AccountService::class.java)

    /**
     * Request parameters read inside the request lambdas when those lambdas run, so the start
     * methods write them before calling start.
     */
    private var accessToken = ""
    private var uid = ""
    private var jpushToken: String? = null
    private var userName = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The streams are registered only here, so the start methods rely on onCreate having run.
        startLoginStreams()
    }

    override fun onTakeView(view: LoginRegisterSelectInteractor?) {
        super.onTakeView(view)
        this.view = view
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops a pending thirdLogin job so its result is no longer delivered to the view.
        disposeSubscription()
    }

    /**
     * 请求第三方登录
     */
    fun startThirdLoginRequest(type: Int, token: String, uid: String) {
        // loginType is also used later to pick the tracker label and is passed back to the view in
        // several callbacks.
        this.loginType = type
        this.accessToken = token
        this.uid = uid
        start(third_login)
    }

    /**
     * 请求qq登录
     */
    fun startQQLoginRequest(type: Int, userId: String, qName: String) {
        this.loginType = type
        this.userName = qName
        this.uid = userId
        start(qq_login)
    }

    /**
     * 请求推送登录
     */
    fun startJpushLoginRequest(jPushTokenVerify: String?, view: LoginRegisterSelectInteractor?) {
        // A null token is stored as an empty string, so the request gets a non-null value.
        this.jpushToken = if (jPushTokenVerify == null) "" else jPushTokenVerify
        // Progress is shown on the view given as an argument, which need not be the one set in
        // onTakeView.
        view?.onShowProgress("正在登录...")
        start(jpush_login)
    }

    /**
     * 用于标示登录是否成功
     */
    fun setLogin(isLogin: Boolean) {
        loggedIn = isLogin
    }

    /**
     * 处理第三方登录成功之后的逻辑
     */
    fun thirdLogin(loginEntity: LoginEntity) {
        // Cancels any previous thirdLogin still running, so only the latest save-and-login
        // sequence reports to the view.
        disposeSubscription()

        val observable: Observable<LoginEntity> = Observable.create { e: ObservableEmitter<LoginEntity> ->

            val helper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
            val db = helper.writableDatabase
            val daoSession = DaoMaster(db).newSession()

            // The account row is written before LoginUtil changes; both steps run inside the
            // emitter, on the IO thread.
            AccountManager.add(daoSession, loginEntity.toAccount())

            // Three cases: nobody logged in calls loginIn, a different uid calls switchAccount,
            // the same uid only replaces the stored entity.
            if (LoginUtil.getInstance().checkLogin()) {

                if (LoginUtil.getInstance().uid != loginEntity.uid) {
                    LoginUtil.getInstance().switchAccount(loginEntity)
                } else {
                    LoginUtil.getInstance().loginEntity = loginEntity
                }


            } else {

                LoginUtil.getInstance().loginIn(loginEntity)
            }

            // Emits exactly one value; an exception thrown earlier in the block goes to the error
            // consumer instead.
            e.onNext(loginEntity)
            e.onComplete()
        }

        disposable =
                observable
                        .subscribeOnIO()
                        .observeOnMainThread()
                        .subscribe(object : Consumer<LoginEntity> {
                            override fun accept(t: LoginEntity) {
                                handleThirdLoginSuccess(t)
                            }

                            fun handleThirdLoginSuccess(entity: LoginEntity) {
                                view?.onThirdLoginSuccess()
                            }
                        }, Consumer<Throwable> { t ->
                            t.printStackTrace()
                            // Only the error path hides progress here; on success the view handles
                            // it in onThirdLoginSuccess.
                            view?.onDismissProgress()
                            view?.onThirdLoginFailed(sGetApplicationContext().getString(R.string.account_text_net_error))
                        })
    }

    /**
     * 微信登录第一步，获取授权并获取信息
     */
    fun loginWinXin(loginCode: Int) {
        // Only authorization happens here; the server login starts when the view calls
        // startThirdLoginRequest with the returned token and userId.
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.SSOSetting(false)  //设置false表示使用SSO授权方式
        wechat.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
                platform.db.exportData()
                wechat.db.let {
                    // loginCode is echoed back so the view can tell which login button started the
                    // flow.
                    view?.onThirdLoginAuthorizationSuccess(loginCode, it.token, it.userId)
                }
            }

            override fun onError(platform: Platform, action: Int, t: Throwable) {
                // An error reports failure with loginCode, while a cancel only hides progress and
                // reports nothing.
                view?.onThirdLoginAuthorizationFailed(loginCode)
            }

            override fun onCancel(platform: Platform, action: Int) {
                view?.onDismissProgress()
            }
        }
        // The stored account and cookies are cleared before showUser, so each call asks for
        // authorization again rather than reusing an earlier session.
        wechat.removeAccount(true)
        ShareSDK.removeCookieOnAuthorize(true)
        wechat.showUser(null)
    }

    /**
     * 登录qq第一步，获取授权和数据
     */
    fun loginQQ(loginCode: Int) {
        val qq = ShareSDK.getPlatform(QQ.NAME)
        qq.SSOSetting(false)  //设置false表示使用SSO授权方式
        qq.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
                platform.db.exportData()
                qq.db.let {
                    // Both the nickname from the result and the unionid from the platform store
                    // are required; if either is missing the flow counts as failed. The unionid
                    // later becomes the uid for the QQ server login.
                    if (res["nickname"] != null && it["unionid"] != null) {
                        val name = res["nickname"].toString()
                        view?.onQQLoginAuthorizationSuccess(loginCode, it["unionid"], name)
                    } else {
                        view?.onThirdLoginAuthorizationFailed(loginCode)
                    }
                }
            }

            override fun onError(platform: Platform, action: Int, t: Throwable) {
                view?.onThirdLoginAuthorizationFailed(loginCode)
            }

            override fun onCancel(platform: Platform, action: Int) {
                view?.onDismissProgress()
            }
        }
        qq.removeAccount(true)
        ShareSDK.removeCookieOnAuthorize(true)
        qq.showUser(null)
    }

    /**
     * 登录微博第一步，获取授权并获取信息
     */
    fun loginWeibo(loginCode: Int) {
        val weibo = ShareSDK.getPlatform(SinaWeibo.NAME)
        // Unlike WeChat and QQ, Weibo does not call SSOSetting, so it keeps the platform's
        // default.
        weibo.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
                platform.db.exportData()
                weibo.db.let {
                    view?.onThirdLoginAuthorizationSuccess(loginCode, it.token, it.userId)
                }
            }

            override fun onError(platform: Platform, action: Int, t: Throwable) {
                view?.onThirdLoginAuthorizationFailed(loginCode)
            }

            override fun onCancel(platform: Platform, action: Int) {
                view?.onDismissProgress()
            }
        }
        weibo.removeAccount(true)
        ShareSDK.removeCookieOnAuthorize(true)
        weibo.showUser(null)
    }

    /**
     * 开始所有的请求
     */
    private fun startLoginStreams() {

        produce(third_login, Strategy.DELIVER_ONLY_ONCE,
                // Request stream
                {
                    // ResultFunc maps the raw server result before it reaches the handlers; the
                    // request runs on IO and delivers on the main thread.
                    accountService.thirdLoginRequest(loginType, accessToken, uid).map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                // Response 投递结果
                BiConsumer { view: LoginRegisterSelectInteractor?, response: ThirdLoginEntity? ->
                    if (response != null) {

                        // Status 2135 is treated as a rejection; an empty server message falls
                        // back to the generic network-error text.
                        if (response.loginStatus == 2135) {
                            var loginMsg = response.loginMsg
                            if (TextUtils.isEmpty(loginMsg)) {
                                loginMsg =
                                        sGetApplicationContext().getString(R.string.account_text_net_error)
                            }
                            view?.onThirdLoginFailed(loginMsg)
                            return@BiConsumer
                        }


                        // New users are sent to fill in their profile with the original
                        // credentials. Existing users get the recommend event only when lastLogin
                        // is older than three months, then go to login or phone binding.
                        if (response.isNew()) {
                            //通知打开推荐页
                            EventBus.getDefault().post(LoginRegisterFragment.OpenRecommendPageEvent())
                            view?.onThirdLoginImproveInformation(loginType, accessToken, uid, response.uname)
                        } else {
                            //上次登录时间超过三个月时打开推荐页
                            if (isMoreThanThreeMonth(response.lastLogin)) {
                                EventBus.getDefault().post(LoginRegisterFragment.OpenRecommendPageEvent())
                            }
                            //登录成功之后进行三方登录跟踪
                            if (loginType == 1) {
                                // Only loginType 1 and 2 are tracked; any other type skips
                                // tracking.
                                loginTracker("2", "webo", null)
                            } else if (loginType == 2) {
                                loginTracker("2", "wechat", null)
                            }
                            if (response.isBound()) { //判断是否绑定过手机号
                                // Bound users log in directly; unbound users get the credentials
                                // plus the server uid so the view can bind a phone.
                                view!!.onThirdLoginToLogin(response)
                            } else {
                                view!!.onThirdLoginUnbindindTel(loginType, accessToken, uid, response.uname, response.uid)
                            }
                        }

                    }
                },
                // Error
                BiConsumer { view: LoginRegisterSelectInteractor?, error: Throwable? ->
                    val loginMsg = sGetApplicationContext().getString(R.string.account_text_net_error)
                    // Any request failure shows the generic network-error text, then reports the
                    // request URL with the token replaced by "***".
                    view!!.onThirdLoginFailed(loginMsg)
                    //上报时不携带accessToken
                    trackNetWorkingError(
                            buildThirdLoginUrl(loginType, "***", uid),
                            "$loginType,***,$uid",
                            sGetApplicationContext().getString(R.string.account_text_net_error)
                    )
                })

        produce(qq_login, Strategy.DELIVER_ONLY_ONCE, {
            // Only the uid (the QQ unionid) is sent; userName is kept for the profile step.
            accountService.qqLoginRequest(uid).map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        },
                BiConsumer { view: LoginRegisterSelectInteractor?, response: ThirdLoginEntity? ->
                    if (response != null) {
                        // Status 1 logs in, 2001 asks for more information with the name from
                        // authorization, and any other status shows the server's message.
                        when (response.loginStatus) {
                            1 -> view!!.onThirdLoginToLogin(response)
                            2001 -> view?.onQQLoginImproveInformation(loginType, uid, userName)
                            else -> view?.onThirdLoginFailed(response.loginMsg)
                        }
                    }
                }, BiConsumer { view: LoginRegisterSelectInteractor?, e ->
            view?.onThirdLoginFailed(sGetApplicationContext().getString(R.string.account_text_net_error))
            val loginMsg = sGetApplicationContext().getString(R.string.account_text_net_error)
            // The URL is built with empty telephone, pin and name; the exception message is
            // reported, or the fallback text when it has none.
            trackNetWorkingError(buildQqLoginUrl(uid, "", "", ""), uid, e.message ?: loginMsg)
        })

        produce(jpush_login, Strategy.DELIVER_ONLY_ONCE, {
            accountService.jPushLoginRequest(jpushToken ?: "")
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { view: LoginRegisterSelectInteractor?, resultJson: LoginEntity? ->
            if (resultJson != null) {
                // Status 1 reuses thirdLogin, so push login takes the same save-and-switch path
                // and ends in onThirdLoginSuccess.
                if (resultJson.loginStatus == 1) {
                    //直接触发第三方登录逻辑
                    thirdLogin(resultJson)
                } else {
                    view?.onJpushLoginFailure(resultJson.loginMsg
                            ?: sGetApplicationContext().getString(R.string.account_text_net_error))
                }
            } else {
                // A null response is reported like a failed status, with the generic message.
                view?.onJpushLoginFailure(sGetApplicationContext().getString(R.string.account_text_net_error))
            }
        }, JpushLoginErrorHandler.instance)
    }


    /**
     * Kept as one shared instance through the companion object and passed as the push stream's
     * error handler.
     */
    private class JpushLoginErrorHandler : BiConsumer<LoginRegisterSelectInteractor, Throwable> {
        @Throws(Exception::class)
        override fun accept(view: LoginRegisterSelectInteractor?, throwable: Throwable) {
            throwable.printStackTrace()
            view?.onJpushLoginFailure(sGetApplicationContext().getString(R.string.account_text_net_error))
        }

        companion object {
            val instance = JpushLoginErrorHandler()
        }
    }

    private fun buildQqLoginUrl(unionId: String, telephone: String, pinCode: String, qqName: String): String {
        // Uses the default locale; arguments fill QQLOGIN_URL in the order unionId, telephone,
        // pinCode, qqName.
        return String.format(Locale.getDefault(), QQLOGIN_URL, unionId, telephone, pinCode, qqName)
    }

    private fun buildThirdLoginUrl(type: Int, token: String, uid: String): String {
        // The error handler passes "***" as token, so the real access token never appears in the
        // report.
        return String.format(Locale.getDefault(), THIRD_LOGIN, type, token, uid)
    }

    private fun LoginEntity.toAccount(): Account {
        var l: Long;

        try {
            // A numeric uid such as "123" gives 123L; a non-numeric or empty uid gives 0L instead
            // of throwing.
            l = uid.toLong()
        } catch (e: Exception) {
            l = 0L
        }

        // Two fields are always 0 here, and vipStatus, insiderStatus and selfMediaLevel are
        // converted to Int.
        return Account(l,
                uname,
                icon,
                cookie,
                auth,
                telephone,
                0L,
                vipStatus.toInt(),
                insiderStatus.toInt(),
                0,
                selfMediaLevel.toInt())

    }

    private fun disposeSubscription() {
        // Checks for null and for an already disposed subscription, so calling it twice does
        // nothing the second time.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }
}
