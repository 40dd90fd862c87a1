/*
 * Wallet account-and-safety screen: it lets the user reset the wallet password and bind or change
 * an Alipay account. The wallet snapshot in mWallet decides, through its frozen, trading, pwdNum
 * and binding fields, whether a tap shows a snackbar or opens the next screen. Binding goes
 * presenter.loadAuth, then onAlipayParamsSuccess runs the Alipay AuthTask on a worker thread and
 * posts its result to the shared AuthHandler. The user-info callbacks then store the bound name
 * and rerun refreshAlipayStatus. Password reset chains request 2020 (verify the old password) into
 * 2021 (set a new one) through onActivityResult.
 */
package com.dorrorel.activity.ui.user.wallet.walletsafety

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.alipay.sdk.app.AuthTask
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.user.wallet.passwordverify.PasswordVerifyFragment
import com.dorrorel.activity.ui.user.wallet.setcrashpd.crashsetpassword.CrashSetPasswordFragment
import com.dorrorel.activity.ui.user.wallet.utils.AuthHandler
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.account.AccountVerifyPhoneFragment
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.WalletResp

import kotlinx.android.synthetic.main.fragment_wallet_safety.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(WalletSafetyPresenter::class)
class WalletSafetyFragment : BaseFragment<WalletSafetyPresenter>(), WalletSafetyInteractor {


    /**
     * Snapshot that every click handler reads; updateBindingName mutates it in place after a
     * successful bind.
     */
    var mWallet: WalletResp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // AuthHandler is one shared object, so each new fragment re-points it at itself before any
        // auth message can arrive.
        mHandler.setFragment(this)
        // Wallet state is read from WalletModel, not from the KEY_WALLET argument. It may be null,
        // and click handlers check it before use.
        mWallet = WalletModel.getWallet()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item!!.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_wallet_safety, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }


    private fun setupViews() {
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setTitle(getString(R.string.text_account_and_safety))
        refreshAlipayStatus()
        ll_password.setOnClickListener {
            // Each handler body runs only when click() returns non-null.
            if (it.click() != null) {
                if (mWallet?.isFrozen() == true) {
                    showSnackBar(cl, getString(R.string.text_wallet_freeze_password_hint))
                } else {
                    // A null wallet or a pwdNum of 0 blocks the reset flow and shows the password
                    // error instead.
                    if (mWallet != null && mWallet!!.pwdNum > 0) {
                        PasswordVerifyFragment.openForResult(this@WalletSafetyFragment, Bundle().apply {

                        }, 2020)
                    } else {
                        showSnackBar(cl, getString(R.string.text_pwd_error))
                    }
                }
            }
        }
        // The title row never starts binding; it only shows the binding-status hint.
        ll_alipay_title.setOnClickListener {
            if (it.click() != null) showSnackBar(cl, getString(R.string.text_isbing_status_hint))
        }
    }

    fun loginStatus(isShow: Boolean) {
        // The null check skips the update when the synthetic lookup finds no progress bar view.
        if (progressBar != null) if (isShow) progressBar.visibility = View.VISIBLE else progressBar.visibility = View.GONE
    }

    private fun refreshAlipayStatus() {
        // A null wallet, or any isBing other than 1, falls to the unbound branch.
        if (mWallet != null && mWallet?.isBing == 1) {
            tv_alipay_status.visibility = View.GONE
            var bingName = mWallet?.bingName
            tv_alipay_name.text = if (bingName.isNullOrEmpty()) getString(R.string.text_crash_default_account) else bingName
            ll_change_account.visibility = View.VISIBLE
            // The checks run in order, frozen, then trading == 1, then isTie, so a frozen wallet
            // always gets the freeze hint first; only when all pass is the phone-verify screen
            // opened.
            ll_change_account.setOnClickListener {
                if (it.click() != null) {
                    if (mWallet!!.isFrozen()) {
                        showSnackBar(cl, getString(R.string.text_wallet_freeze_hint))
                    } else if (mWallet != null && mWallet!!.trading == 1) {
                        showSnackBar(cl, getString(R.string.text_crash_change_account_hint))
                    } else if (mWallet!!.isTie()) {
                        showSnackBar(cl, getString(R.string.text_isbing_status_hint))
                    } else {
                        trackAppClick("accountSafety", null, "changeAccount")
                        AccountVerifyPhoneFragment.openForResult(this@WalletSafetyFragment, Bundle().apply {
                            putString("phone", getPhone())
                            putString("type_change_bind", "11")
                            putString("type_verify_code", "11")
                        }, REQUEST_PHONE_VERIFY_CODE)
                    }
                }
            }
            // Listeners are replaced on each refresh, so the bound state installs no-ops on the
            // rows it must disable, and the unbound branch does the same.
            ll_alipay.setOnClickListener({ })
        } else {
            ll_change_account.setOnClickListener({ })
            ll_alipay.setOnClickListener {
                if (it.click() != null) {
                    // Binding starts only for a non-null wallet with trading == 0; any other
                    // trading value shows the change-account hint.
                    if (mWallet != null && mWallet!!.trading == 0) {
                        loginStatus(true)
                        presenter.loadAuth()
                    } else {
                        showSnackBar(cl, getString(R.string.text_crash_change_account_hint))
                    }
                }
            }
        }
    }

    private fun getPhone(): String {
        return LoginUtil.getInstance().telephone
    }

    override fun onAlipayParamsSuccess(alipaySign: String?) {
        loginStatus(false)
        // A null sign string just stops here, since the progress bar is already hidden.
        alipaySign?.let { startAlipayAuth(it) }
    }

    // Alipay auth blocks, so it runs on a worker thread and posts the result to the handler
    private fun startAlipayAuth(authInfo: String) {
        Thread(Runnable {
            val authTask = AuthTask(activity)
            // Alipay authV2 with the loading flag set returns the result map, which goes in
            // msg.obj under SDK_AUTH_FLAG so the handler can tell this message apart.
            val result = authTask.authV2(authInfo, true)
            val msg = Message()
            msg.what = AuthHandler.SDK_AUTH_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }).start()
    }

    /**
     * Left empty; this screen does not reload wallet data.
     */
    override fun refreshWalletData() {

    }

    override fun onAlipayParamsFailure(message: String?) {
        loginStatus(false)
        showSnackBar(cl, message)
    }

    override fun onAlipayUserInfoSuccess(nickName: String?) {
        showSnackBar(cl, getString(R.string.text_alipay_binding_succeed))
        loginStatus(false)
        tv_alipay_name.text = nickName
        // With a nickname, the wallet is marked bound and the view switches to the bound
        // listeners; a null nickname only clears the label.
        updateBindingName(nickName)
    }

    private fun updateBindingName(nickName: String?) {
        if (nickName != null) {
            // If mWallet is null, nothing is stored and refreshAlipayStatus stays in the unbound
            // branch.
            mWallet?.apply { isBing = 1 }
            mWallet?.let {
                it.bingName = nickName
            }
            refreshAlipayStatus()
        }
    }

    override fun onAlipayUserInfoFailure(message: String?) {
        loginStatus(false)
        showSnackBar(cl, message)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_PHONE_VERIFY_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A verified phone restarts the Alipay auth flow, this time to bind the new
                    // account.
                    presenter.loadAuth()
                }
            }
            2020 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // The verified old password from the verify screen is handed on, so the
                        // set-password screen can use it in resetPw mode.
                        var ypwd = data?.getStringExtra(KEY_YPWD)
                        CrashSetPasswordFragment.openForResult(this@WalletSafetyFragment, Bundle().apply {
                            putString(KEY_YPWD, ypwd)
                            putString("fromType", "resetPw")
                        }, 2021)
                    }
                    // Result codes other than OK and 4021 are ignored.
                    RESULT_CODE_PASSWORD_FORGET -> {
                        showSnackBar(cl, getString(R.string.text_crash_password_verify_success))
                    }
                }
            }
            2021 -> {
                if (resultCode == Activity.RESULT_OK) {
                    showSnackBar(cl, getString(R.string.text_crash_password_verify_success))
                }
            }
        }
    }

    /**
     * Refers to the AuthHandler object itself, not to a per-fragment instance.
     */
    private var mHandler = AuthHandler

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
