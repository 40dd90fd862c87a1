/*
 * The wallet home screen shows the balance, pending and total amounts from WalletModel, and routes
 * taps to the detail list, the safety page, withdrawal, the FAQ page, copying the service mail and
 * a price-hint popup. A withdrawal first passes the checks in tryWithdraw. An account not yet
 * bound to Alipay asks the presenter for an auth sign, runs the Alipay auth on a worker thread and
 * reports back through AuthHandler. On user-info success it marks the wallet bound and retries.
 * The password and withdrawal screens report back through onActivityResult by request code, and
 * every path reads the shared mWallet.
 */
package com.dorrorel.activity.ui.user.wallet.wallethome

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alipay.sdk.app.AuthTask
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.pub.TitledWebViewFragment
import com.dorrorel.activity.ui.user.wallet.crash.CrashFragment
import com.dorrorel.activity.ui.user.wallet.setcrashpd.CrashPasswordFragment
import com.dorrorel.activity.ui.user.wallet.utils.AuthHandler
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel
import com.dorrorel.activity.ui.user.wallet.walletlist.openWalletListFragment
import com.dorrorel.activity.ui.user.wallet.walletsafety.openWalletSafetyFragment
import com.dorrorel.activity.ui.user.wallet.walletsafety.WalletSafetyInteractor
import com.dorrorel.activity.ui.user.wallet.walletsafety.WalletSafetyPresenter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.click
import com.dorrorel.basic.utils.resetClickTime
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.WalletResp

import kotlinx.android.synthetic.main.fragment_wallet_home_page.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(WalletSafetyPresenter::class)
class WalletHomePageFragment : BaseFragment<WalletSafetyPresenter>(), View.OnClickListener, WalletSafetyInteractor {
    /**
     * Two distinct request codes let onActivityResult tell the password-setup result apart from
     * the withdrawal result.
     */
    private val passwordRequestCode = 0x3e9
    private val withdrawRequestCode = 0x44e
    /**
     * Cached wallet that every click path reads; while it is null, openWalletSafety and
     * tryWithdraw do nothing. refreshWalletData replaces it.
     */
    var mWallet: WalletResp? = null
    /**
     * Created on the first price-hint tap and reused after that.
     */
    var mPw: WalletPriceHintWindow? = null //提现说明
    /**
     * Shared AuthHandler object; onViewCreated gives it this fragment, and it receives the Alipay
     * auth result that startAlipayAuth posts.
     */
    private var mHandler: AuthHandler = AuthHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_wallet_home_page, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        resetClickTime()
        mHandler.setFragment(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses a showing hint popup so it is not left on screen once this view is gone.
        if(mPw!=null){
            if(mPw!!.isShowing){
                mPw!!.hide()
            }
        }
    }

    private fun initViews() {
        iv_back.setOnClickListener(this)

        rl_wallet_detail.setOnClickListener(this)

        rl_wallet_safety.setOnClickListener(this)

        tv_withdraw_deposit.setOnClickListener(this)

        rl_wallet_issue.setOnClickListener(this)

        tv_wallet_service_mail.setOnClickListener(this)

        ll_price_hint.setOnClickListener(this)

        // Reads the wallet once during setup; later reloads come through refreshWalletData.
        mWallet = WalletModel.getWallet()
        updateWalletInfo(mWallet)


    }

    override fun onClick(v: View?) {
        // Acts only when click() returns the view; that view's id then picks the action.
        v?.click()?.let {
            when(it.id){
                R.id.iv_back ->
                    finish()
                R.id.rl_wallet_detail ->
                    openWalletList()
                R.id.rl_wallet_safety ->
                    openWalletSafety()
                // On a frozen wallet the withdraw button does nothing; otherwise the withdrawal
                // checks run.
                R.id.tv_withdraw_deposit -> if (mWallet?.isFrozen() == true) { } else { tryWithdraw() }
                R.id.rl_wallet_issue ->
                    openWalletFaq()
                R.id.tv_wallet_service_mail ->
                    copyServiceMail()
                R.id.ll_price_hint ->
                    showPriceHint()
            }
        }
    }

    private fun showPriceHint() {
        if(mPw==null)
            mPw = WalletPriceHintWindow(context)
        mPw?.show(contentView)
    }

    private fun copyServiceMail() {
        if (context != null) {
            val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mailStr = ClipData.newPlainText("Label",context?.resources?.getString(R.string.text_wallet_service_mail))
            // Replaces the clipboard content with the service mail string, then confirms with a
            // snack bar.
            cmb.primaryClip = mailStr
            showSnackBar(cl, getString(R.string.text_wallet_copy_mail_succeed))
        }
    }

    /**
     * Fills the amounts, putting a ¥ prefix on the pending and total values. A frozen wallet turns
     * the withdraw button grey with the freeze label; otherwise the button shows the normal
     * withdraw colours and text.
     */
    private fun updateWalletInfo(wallet: WalletResp?) {
        tv_money.text = wallet?.money
        text_anticipated_income.text = "¥" + wallet?.notMoney.toString()
        text_withdraw_deposit.text = "¥" + wallet?.totalMoney.toString()
        activity
        if (wallet?.isFrozen() == true) {
            tv_withdraw_deposit.setBackgroundColor(resources.getColor(R.color.color_E5E5E5))
            tv_withdraw_deposit.setTextColor(resources.getColor(R.color.color_text_secondary))
            tv_withdraw_deposit.text = resources.getString(R.string.text_wallet_freeze)
        } else {
            tv_withdraw_deposit.setBackgroundColor(resources.getColor(R.color.color_button_result_check_pressed))
            tv_withdraw_deposit.setTextColor(resources.getColor(R.color.color_text_white))
            tv_withdraw_deposit.text = resources.getString(R.string.text_wallet_detail_withdraw_deposit)
        }
    }

    private fun openWalletFaq() {
        val faqUrl = getFaqUrl()
        trackAccountQaScreen()
        TitledWebViewFragment.open(this, faqUrl, getString(R.string.text_wallet_issue))
    }

    private fun trackAccountQaScreen() {
        val properties = HashMap<String, String>()
        properties["screen_name"] = "accountQA"
        Tracker.trackEvent("AppViewScreen", properties)
    }

    private fun openWalletSafety() {
        mWallet?.run {
            // Without a withdrawal password, the password screen opens for a result with fromType
            // walletHome. On RESULT_OK, onActivityResult runs this method again.
            if (!isSetPwd) {
                val bundle = Bundle()
                bundle.putString("fromType","walletHome")
                CrashPasswordFragment.openForResult(this@WalletHomePageFragment, passwordRequestCode, bundle)
            } else openWalletSafetyFragment(this@WalletHomePageFragment, mWallet)
        }
    }

    private fun openWalletList() {
        openWalletListFragment(this)
    }

    private fun tryWithdraw() {
        mWallet?.run {
            // Checks run in order and the first match wins: below the least amount, then no Alipay
            // binding, then no withdrawals left, else the withdraw screen opens. A withdrawalNum
            // of -1 skips the first and third checks. For example, withdrawalNum 0 with a bound
            // account and isLeastMoney false shows the withdraw-time message.
            if (withdrawalNum != -1&&isLeastMoney) {
                showSnackBar(cl,getString(R.string.text_crash_money_least, leastMoney))
            }else if (!isBindZhifubao) {
                // Shows progress while the presenter fetches the auth sign; the answer arrives in
                // onAlipayParamsSuccess or onAlipayParamsFailure.
                loginStatus(true)
                presenter.loadAuth()
            }else if (withdrawalNum <= 0&&withdrawalNum != -1) {
                showSnackBar(cl,getText(R.string.text_wallet_withdraw_time).toString())
            }else {
                CrashFragment.openForResult(this@WalletHomePageFragment, withdrawRequestCode, Bundle())
            }
        }
    }

    fun loginStatus(isShow: Boolean){
        // The synthetic view can be null when no layout is attached, so the bar is changed only
        // when it is present.
        if(progressBar!=null){
            if(isShow){
                progressBar.visibility = View.VISIBLE
            }else{
                progressBar.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            passwordRequestCode -> // Back from CrashPasswordFragment
                if (resultCode == Activity.RESULT_OK) {
                    openWalletSafety()
                }
            withdrawRequestCode ->
                if (resultCode == Activity.RESULT_OK) {
                    showSnackBar(cl,getString(R.string.text_crash_success))
                    // Asks the presenter to reload the wallet after a successful withdrawal.
                    presenter.getWalletInfo()
                }
        }

    }

    override fun onAlipayParamsSuccess(alipaySign: String?) {
        loginStatus(false)
        // A null sign only hides the progress bar, and no auth starts.
        alipaySign?.let { startAlipayAuth(it) }
    }

    private fun startAlipayAuth(alipaySign: String) {
        // The SDK auth call runs on a new thread. Its result goes to the handler as a Message
        // tagged SDK_AUTH_FLAG, so the thread itself never touches views.
        val authRunnable = Runnable {
            val authTask = AuthTask(activity)
            val result = authTask.authV2(alipaySign, true)
            val msg = Message()
            msg.what = AuthHandler.SDK_AUTH_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val authThread = Thread(authRunnable)
        authThread.start()
    }

    override fun onAlipayParamsFailure(message: String?) {
        loginStatus(false)
        UIUtils.showFailSnackBar(cl, message)
    }

    override fun onAlipayUserInfoSuccess(nickName: String?) {
        loginStatus(false)
        // Records the binding on the cached wallet, then runs tryWithdraw again from its first
        // check.
        markAlipayBound(nickName)
        tryWithdraw()
    }

    private fun markAlipayBound(nickName: String?) {
        // A null nickname leaves the wallet unchanged.
        nickName?.run {
            mWallet?.isBing = 1
            mWallet?.bingName = this
        }
    }

    override fun onAlipayUserInfoFailure(message: String?) {
        loginStatus(false)
        UIUtils.showFailSnackBar(cl, message)
    }

    override fun refreshWalletData() {
        loginStatus(false)
        // Re-reads the wallet from WalletModel and redraws the amounts and the button.
        mWallet = WalletModel.getWallet()
        updateWalletInfo(mWallet)
    }

    private fun getFaqUrl(): String {
        return "https://m-api.autoportal.example/static/statit_html/walletFAQ.html"
    }

}
