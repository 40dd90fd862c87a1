/*
 * Shows the login/register chooser and sends the user down one of several login paths: one-tap
 * phone-number login through the JVerification SDK, the phone or username form in
 * LoginRegisterActivity, or WeChat, QQ and Weibo login through the presenter. The presenter
 * reports back through the interactor overrides, which dismiss the shared progress dialog and then
 * finish the host activity with RESULT_OK, open the improve-info or bind-phone screen, or show a
 * snackbar error. Results from launched screens come back through onActivityResult, where a
 * successful form login closes this screen and a QQ result arrives as JSON that is parsed and
 * dispatched.
 */
package com.dorrorel.comp.account

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.VerifyListener

import com.google.gson.GsonBuilder
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.hooks.HookService
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.account.internal.LoginRegisterSelectInteractor
import com.dorrorel.comp.account.presenter.LoginRegisterSelectPresenter
import com.dorrorel.comp.account.utils.loginTracker
import com.dorrorel.comp.account.utils.registerTracker
import com.dorrorel.comp.account.utils.trackLoginSelect
import com.dorrorel.comp.account.utils.uploadTrack
import com.dorrorel.comp.account.utils.sensor.trackLogin
import com.dorrorel.comp.account.utils.sensor.trackRegister
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.toWebView
import com.dorrorel.comp.share.ShareCore
import com.dorrorel.comp.share.data.Platform
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.LoginEntity
import com.dorrorel.data.entity.QQLogin
import com.dorrorel.data.entity.ThirdLoginEntity
import com.dorrorel.lib.widgets.view.LinksClickableTextView

import nucleus5.factory.RequiresPresenter

/**
 * The annotation names LoginRegisterSelectPresenter for the nucleus5 presenter factory, and
 * implementing LoginRegisterSelectInteractor is what lets that presenter call the login-outcome
 * overrides below.
 */
@RequiresPresenter(LoginRegisterSelectPresenter::class)
class LoginRegisterSelectFragment : AbsFragment<LoginRegisterSelectPresenter>(), LoginRegisterSelectInteractor {

    /**
     * Set by the phone-verify, username and declaration-link handlers before they open another
     * screen, so a second quick tap is ignored; onResume clears it when the user returns. The
     * one-tap, WeChat, QQ and Weibo handlers neither read nor set it.
     */
    private var clickHandled = false

    /**
     * At most one dialog is held: onShowProgress dismisses any earlier one before creating
     * another, and onDismissProgress nulls the reference so repeated dismiss calls do nothing.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Passed to LoginRegisterActivity by every form-login path; onActivityResult matches it
     * together with RESULT_OK to close this screen.
     */
    private val loginRequestCode = 3001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectorPresenter()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            setContentView(R.layout.fragment_account_login_register_new, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val close = requireView().findViewById<ImageView>(R.id.iv_account_close)
        if (close != null) {
            close.setOnClickListener {
                finish()
            }
        }

        // One-tap login needs the network, so when offline the handler opens the form with
        // argument 0, the same value the phone-verify button passes (the username button passes
        // 1), instead of calling loginAuth.
        val telephoneLogin = requireView().findViewById<TextView>(R.id.tv_telephone_login)
        if (telephoneLogin != null) {
            telephoneLogin.setOnClickListener {
                trackLoginSelect("jPushLogin")
                if(!NetworkUtils.isConnected()){
                    LoginRegisterActivity.openForResult(this, loginRequestCode, 0)
                    return@setOnClickListener
                }
                this.loginAuth()
            }
        }


        val telephoneVerifyLogin = requireView().findViewById<TextView>(R.id.tv_telephone_verify_login)
        if (telephoneVerifyLogin != null) {
            telephoneVerifyLogin.setOnClickListener {
                if(clickHandled) return@setOnClickListener
                clickHandled = true
                trackLoginSelect("telephoneLogin")
                LoginRegisterActivity.openForResult(this, loginRequestCode, 0)
            }
        }

        val userNameLogin = requireView().findViewById<TextView>(R.id.tv_username_login)
        if (userNameLogin != null) {
            userNameLogin.setOnClickListener {
                if(clickHandled) return@setOnClickListener
                clickHandled = true
                trackLoginSelect("userNameLogin")
                LoginRegisterActivity.openForResult(this, loginRequestCode, 1)
            }
        }

        // Each link span in the declaration text opens its URL in a web view; the clickHandled
        // check keeps a double tap from opening two pages.
        val declaration = requireView().findViewById<LinksClickableTextView>(R.id.lct_declaration)
        if (declaration != null) {
            declaration.setSpanClickListener(object : LinksClickableTextView.SpanClickListener {
                override fun onClick(view: View?, index: Int, link: String) {
                    if(clickHandled) return
                    clickHandled = true
                    context.toWebView(link)
                }
            })
        }

        val weiXin = requireView().findViewById<ImageView>(R.id.iv_weixin)
        if (weiXin != null) {
            // WeChat and QQ check that the app is installed before showing progress, so a missing
            // app yields only an error snackbar and no spinner is left up. The type codes passed
            // to the presenter (WeChat 2, QQ 3, Weibo 1) match the per-platform messages in
            // onThirdLoginAuthorizationFailed.
            weiXin.setOnClickListener {
                trackLogin("wechat", "sign")
                click(view)
                if (ShareCore.isInstalled(Platform.WECHAT)) {
                    onShowProgress(getString(R.string.account_text_login_progressing))
                    presenter.loginWinXin(2)
                } else {
                    showErrorMessage(getString(R.string.account_text_please_install_weixin_app))
                }
            }
        }

        val qq = requireView().findViewById<ImageView>(R.id.iv_qq)
        if (qq != null) {
            qq.setOnClickListener{
                trackLogin("qq", "sign")
                if (ShareCore.isInstalled(Platform.QQ)) {
                    onShowProgress(getString(R.string.account_text_login_progressing))
                    presenter.loginQQ(3)
                } else {
                    showErrorMessage(getString(R.string.account_text_please_install_qq_app))
                }
            }
        }

        val weibo = requireView().findViewById<ImageView>(R.id.iv_weibo)
        if (weibo != null) {
            // Unlike WeChat and QQ, Weibo starts its login without an installed-app check.
            weibo.setOnClickListener {
                onShowProgress(getString(R.string.account_text_login_progressing))
                trackLogin("webo", "sign")
                presenter.loginWeibo(1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-arms the tap guard whenever the user comes back to this screen, including after
        // backing out of a screen that a guarded click opened.
        clickHandled = false
    }

    override fun onDestroyView() {
        // The dialog is built from this fragment's context, so it is dismissed before the view
        // goes away rather than being left attached.
        onDismissProgress()
        super.onDestroyView()
    }

    //QQ授权完成后跳完善信息页面
    override fun onQQLoginImproveInformation(type: Int, userId: String, qName: String) {
        // Opens the improve-info screen with empty token and appUid and a last argument of 2,
        // whereas the other improve-info calls pass 1.
        onDismissProgress()
        ThirdImproveInfoFragment.openForResult(this,type,"",userId,qName,"", 2)
    }

    //QQ授权完成后
    override fun onQQLoginAuthorizationSuccess(type: Int, userId: String, qName: String) {
        // Only forwards the QQ identity to the presenter; the progress dialog stays up until a
        // later callback dismisses it.
        presenter?.startQQLoginRequest(type,userId,qName)
    }

    //第三方登录成功后
    override fun onThirdLoginSuccess() {
        onDismissProgress()
        // Reports tracking, then hands RESULT_OK to the host activity before finishing it, so the
        // activity's caller sees a successful login.
        uploadTrack()
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    //第三方登录成功跳完善信息接口
    override fun onThirdLoginImproveInformation(type: Int, token: String, uid: String, name: String) {
        // Only Weibo (1) and WeChat (2) are counted as registrations here; QQ registrations are
        // counted in the status 2 branch of onActivityResult, and any other type skips tracking.
        when (type) {
            1 -> {
                trackRegister("webo", "personal")
                registerTracker("webo")
            }
            2 -> {
                trackRegister("wechat", "personal")
                registerTracker("wechat")
            }
        }
        onDismissProgress()
        ThirdImproveInfoFragment.openForResult(this,type,token,uid,name,"", 1)
    }

    private fun openImproveInfoPage(type: Int, token: String, uid: String?, name: String?, appUid:String) {
        // Posting through UIRunnableImpl lets this be called from onActivityResult code paths and
        // still dismiss the dialog and start the next screen from the posted runnable.
        post(object : UIRunnableImpl() {
            override fun uiRun() {
                onDismissProgress()
                ThirdImproveInfoFragment.openForResult(this@LoginRegisterSelectFragment, type, token, uid, name, appUid, 1)
            }
        })
    }

    //第三方登录成功后跳登录接口
    override fun onThirdLoginToLogin(response: ThirdLoginEntity) {
        // Builds a LoginEntity from the server response, keeping its real vip and insider status,
        // and passes it to presenter.thirdLogin to finish the login.
        onDismissProgress()
        presenter.thirdLogin(
                buildLoginEntity(
                        response.uid, response.uname, response.icon,
                        response.cookieId, response.bbs_auth, response.telephone,
                        response.vipStatus, response.insiderStatus
                ))
    }

    //第三方登录(微博，微信，QQ)授权成功后绑定跳绑定手机号页面
    override fun onThirdLoginUnbindindTel(type: Int, token: String, uid: String, name: String, appuid: String) {
        onDismissProgress()
        // Opens the bind-phone screen with request id 1016 and source 2; the type, token and ids
        // come straight from the presenter callback.
        openBindPhoneForResult(this, type, token, uid, name, appuid, 2, 1016)
    }

    override fun onThirdLoginFailed(message: String) {
        onDismissProgress()
        showErrorMessage(message)
    }

    override fun onThirdLoginAuthorizationFailed(type: Int) {
        onDismissProgress()
        // Maps the platform type to a prefixed failure message (1 Weibo, 2 WeChat, 3 QQ); any
        // other value gets the plain failure text.
        when (type) {
            1 -> {
                showErrorMessage(getString(R.string.account_text_weibo) + getString(R.string.account_text_login_failure))
            }
            2 -> {
                showErrorMessage(getString(R.string.account_text_weixin) + getString(R.string.account_text_login_failure))
            }
            3 -> {
                showErrorMessage(getString(R.string.account_text_qq) + getString(R.string.account_text_login_failure))
            }
            else -> {
                showErrorMessage(getString(R.string.account_text_login_failure))
            }
        }
    }

    override fun onThirdLoginAuthorizationSuccess(type: Int, token: String, uid: String) {
        // Like the QQ variant, this only starts the server request; the dialog shown on click is
        // still visible at this point.
        presenter?.startThirdLoginRequest(type,token,uid)
    }

    override fun showErrorMessage(message: String) {
        // Every error shown through this method also calls presenter.setLogin(false), so login
        // flag handling follows each failure path that uses it.
        presenter.setLogin(false)
        view?.findViewById<CoordinatorLayout>(R.id.account_cl).showSnackBar(message)
    }

    override fun onJpushLoginFailure(message: String?) {
        onDismissProgress()
        val cl = view?.findViewById<CoordinatorLayout>(R.id.account_cl)
        // Falls back to the network-error text when the message is null; unlike showErrorMessage
        // it does not call presenter.setLogin.
        cl.showSnackBar(message ?: sGetApplicationContext().getString(R.string.account_text_net_error))
    }

    private fun openBindPhoneForResult(helper: ContextHelper, type: Int, token: String?, uid: String?, name: String?, appUid: String, source: Int, requestId: Int) {
        // requestId.let only passes the value through to BindPhoneActivity unchanged.
        requestId.let {
            BindPhoneActivity.openForResult(helper, type, token, uid,
                    name, appUid, source, it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The two checks are independent: this one handles the form login's RESULT_OK, the next
        // matches result code 1014 whatever the request code was.
        if (resultCode == Activity.RESULT_OK && requestCode == loginRequestCode) {
            activity?.setResult(Activity.RESULT_OK)
            finish()
        }
        if (resultCode == 1014) {
            // The QQ result arrives as a JSON string in the "qqLoginInfo" extra; a missing extra
            // does nothing, and a parse failure shows the generic failure, reports the raw string
            // through the "hook_nbs_crash" hook and returns.
            val qqInfo = data?.getStringExtra("qqLoginInfo")
            if (qqInfo != null) {
                val qqLoginInfo: QQLogin
                try {
                    qqLoginInfo = GsonBuilder().create()
                            .fromJson(qqInfo, QQLogin::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showErrorMessage(getString(R.string.account_text_login_failure))
                    HookService["hook_nbs_crash"]?.onHook("QQ登录失败,字符串非法" to qqInfo)
                    return
                }
                // Status 1 is an existing account: if bound, it logs in directly with vip and
                // insider set to 0; otherwise a non-empty qqId opens improve-info with qqId as the
                // token and uid as appUid, and an empty one opens bind-phone with request id 1016.
                // Both branches then fire the "hook_privacy" hook with 2.
                if(qqLoginInfo.status == 1){
                    loginTracker("2", "qq", null)
                    if(qqLoginInfo.isBound) {
                        presenter.thirdLogin(
                                buildLoginEntity(qqLoginInfo.uid, qqLoginInfo.uname, qqLoginInfo.icon,
                                        qqLoginInfo.cookieId, qqLoginInfo.bbs_auth, qqLoginInfo.telephone, 0, 0))
                        HookService["hook_privacy"]?.onHook(2)
                    } else {
                        //授权登录成功，没绑定手机号，进入绑定手机号页面，再进入完善信息页面
                        if(qqLoginInfo.qqId.isNotEmpty()){
                            openImproveInfoPage(3, qqLoginInfo.qqId,"", "", qqLoginInfo.uid ?: "")
                        } else {
                            openBindPhoneForResult(this, 3,"",
                                    "", qqLoginInfo.uname, qqLoginInfo.uid, 2, 1016)
                        }
                        HookService["hook_privacy"]?.onHook(2)
                    }
                } else if(qqLoginInfo.status == 2) {
                    //qq第一次授权完成后
                    trackRegister("qq", "personal")
                    registerTracker("qq")
                    openImproveInfoPage(3, qqLoginInfo.qqId,"", "", qqLoginInfo.uid)
                    HookService["hook_privacy"]?.onHook(2)
                } else {
                    // Any status other than 1 or 2 is treated as a failed login.
                    showErrorMessage(getString(R.string.account_text_login_failure))
                }
            }
        }
    }


    /**
     * If the SDK reports verification unavailable, falls back to the phone form. Otherwise the
     * dialog is shown, the custom auth UI installed and loginAuth called; its callback dismisses
     * the dialog, passes the token to presenter.startJpushLoginRequest on 6000, does nothing on
     * 6002 and opens the phone form for any other code. Auth page events are ignored.
     */
    private fun loginAuth() {

        if (!JVerificationInterface.checkVerifyEnable(context)) {
            LoginRegisterActivity.openForResult(this, loginRequestCode, 0)
            return
        }

        onShowProgress("正在登录…")

        // The custom UI config is only installed when a context is present; loginAuth is called
        // either way.
        context?.let {
            JVerificationInterface.setCustomUIWithConfig(buildJVerifyUiConfig())
        }
        JVerificationInterface.loginAuth(context, true, VerifyListener { code, token, msg ->
            onDismissProgress()
            when (code) {
                6000 -> presenter?.startJpushLoginRequest(token, this)
                6002 -> {
                }
                else -> LoginRegisterActivity.openForResult(this, loginRequestCode, 0)
            }
        }, object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String) {
            }
        })
    }


    /**
     * Adds two views over the SDK's auth page: a 24sp title placed 40dp from the left and 86dp
     * from the top, and a centred 14sp link 340dp from the top. The remaining builder calls style
     * and position the SDK's own number field, login button and privacy line.
     */
    private fun buildJVerifyUiConfig(): JVerifyUIConfig {


        val uiConfig = JVerifyUIConfig.Builder()

        val slogan = TextView(context)
        slogan.setTextColor(getColor(context, R.color.color_text_primary))
        slogan.textSize = 24f
        slogan.text = getString(R.string.account_text_telephone_login)
        val sloganParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(40f))
        sloganParams.setMargins(dp2px(40f), dp2px(86f), 0, 0)
        sloganParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        slogan.layoutParams = sloganParams


        val register = TextView(context)
        register.setTextColor(getColor(context, R.color.color_blue_normal))
        register.textSize = 14f
        register.text = getString(R.string.account_text_jiguang_tel_login_text)
        val registerParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2px(20f))
        registerParams.setMargins(0, dp2px(340f), 0, 0)
        registerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        register.layoutParams = registerParams

        uiConfig.setAuthBGImgPath("bg_jiguang_login_shape")//背景图片

                .setNavColor(0xffffff)//设置导航栏颜色
                .setNavText("")//导航栏文字
                .setNavReturnImgPath("account_ic_back_selector")//返回按钮图片

                .setLogoHidden(true)//app logo是否隐藏

                .setNumberColor(Color.parseColor("#44494d"))//手机号字体颜色
                .setNumberSize(24)//手机号字体大小

                .setLogBtnText("登录")//登录按钮文字
                .setLogBtnTextColor(Color.parseColor("#ffffff"))//登录按钮文字颜色
                .setLogBtnImgPath("btn_blue_selector_update")//登录按钮图片

                .setAppPrivacyOne("用户协议", "https://a.app.example/about/service/?fromType=a")//协议名称和网址
                .setAppPrivacyTwo("隐私政策", "https://a.app.example/about/privacy/?fromType=a")//协议名称和网址
                .setAppPrivacyColor(Color.parseColor("#B5B8BB"), Color.parseColor("#0088ff"))//协议前字体颜色和协议名称颜色

                .setSloganTextColor(Color.parseColor("#44494d"))//十一位电话号码下标字段颜色

                .setUncheckedImgPath("ic_jiguang_unchecked")
                .setCheckedImgPath("ic_jiguang_checked")


                .setSloganOffsetY(217)//slogan的Y偏移值

                .setNumFieldOffsetY(180)

                .setLogBtnOffsetY(280)//设置登录按钮相对 相对左上角的y轴偏移

                .setPrivacyState(true)//设置默认勾选CheckBox
                .setPrivacyText("登录即同意", "和", "、", "并授权示例汽车获取本机号码")//设置CheckBox左右文字
                .addCustomView(slogan, true, NoOpClickCallback)


        // Tapping the added link leaves one-tap login for the regular phone form, using the same
        // request code so a successful form login still closes this screen.
        uiConfig.addCustomView(register, true, JVerifyUIClickCallback { _, _ -> LoginRegisterActivity.openForResult(this@LoginRegisterSelectFragment, loginRequestCode, 0) })
        return uiConfig.build()
    }


    /**
     * The dialog cannot be cancelled by back or an outside touch, so each path that shows it must
     * reach onDismissProgress; a null message shows it without text.
     */
    override fun onShowProgress(message: String?) {
        onDismissProgress()
        progressDialog = ProgressDialog(context)
        message?.let { progressDialog?.setMessage(it) }
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    override fun onDismissProgress() {
        // Dismisses only a dialog that is showing, but always clears the field.
        if (progressDialog != null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        progressDialog = null
    }

    /**
     * Click callback for the title view, which has no action of its own.
     */
    private object NoOpClickCallback : JVerifyUIClickCallback {
        override fun onClicked(context: Context?, view: View?) {}
    }


    /**
     * Always marks the entity as a successful login with the success message; onThirdLoginToLogin
     * passes real vip and insider values, while the bound-QQ path passes 0 for both.
     */
    private fun buildLoginEntity(uid: String, uname: String, icon: String, cookie: String,
                                 auth: String, phone: String, vip: Int, insider: Int)
            =   LoginEntity().apply {
                    loginStatus = 1
                    loginMsg = getString(R.string.account_text_login_success)
                    this.uid = uid
                    this.uname = uname
                    this.icon = icon
                    this.cookie = cookie
                    this.auth = auth
                    telephone = phone
                    setIsVip(vip)
                    setIsInsider(insider)
                }
}
