/*
 * Runs the withdrawal screen: it shows the wallet's linked account and balance, checks the typed
 * amount against the balance and a per-withdrawal cap, and sends a valid amount on to password
 * entry or password setup. onCreate keeps a snapshot of the wallet in mWallet, and initViews binds
 * it and copies its limits into crashOnceMax and leastMoney. The text listener and submitCrash
 * then read these fields together with WalletModel.money. Changing the account first goes through
 * phone verification, then the presenter's loadAuth, then Alipay AuthTask on a worker thread. The
 * presenter reports back through the CrashInteractor callbacks, which update the account label and
 * hide the progress bar.
 */
package com.dorrorel.activity.ui.user.wallet.crash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import com.alipay.sdk.app.AuthTask
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.tracker.uploadTrack
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.user.wallet.inputcrashpw.InputCrashPwFragment
import com.dorrorel.activity.ui.user.wallet.setcrashpd.CrashPasswordFragment
import com.dorrorel.activity.ui.user.wallet.utils.AuthHandler
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel
import com.dorrorel.activity.ui.user.wallet.walletsafety.REQUEST_PHONE_VERIFY_CODE
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.ext.setTextChangeListener
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.account.AccountVerifyPhoneFragment
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.WalletResp

import kotlinx.android.synthetic.main.fragment_crash.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CrashPresenter::class)
class CrashFragment : BaseFragment<CrashPresenter>(), CrashInteractor {

    /**
     * The handler receives the Alipay auth result from startAlipayAuth; onCreate gives it this
     * fragment before any auth starts.
     */
    private var authHandler = AuthHandler
    /**
     * Snapshot taken in onCreate; only onAlipayUserInfoSuccess changes it afterwards, by setting
     * isBing.
     */
    var mWallet: WalletResp? = null
    /**
     * The two request codes tell apart, in onActivityResult, a return from password entry and a
     * return from password setup.
     */
    private val pwdRequestCode = 0x08AB
    private val setPwdRequestCode = 0x08AC
    /**
     * Default per-withdrawal cap and minimum; initViews replaces both with the wallet's bigMoney
     * and leastMoney when a wallet is present.
     */
    private var crashOnceMax = 2000
    private var leastMoney = 10
    /**
     * Cap used in place of crashOnceMax when isWithdrawUnlimited is true.
     */
    private val maxBalanceLimit = 9999.99
    private val decimalPlaces = 2

    companion object {

        fun open(helper: ContextHelper) {
            val args = Bundle()
            FragmentContainerActivity.open(helper, CrashFragment::class.java.name, args, 1)

        }

        fun openForResult(helper: ContextHelper, requestCode: Int, args: Bundle) {
            FragmentContainerActivity.openForResult(helper, requestCode, CrashFragment::class.java.name, FragmentContainerActivity::class.java, args, 1)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        mWallet = WalletModel.getWallet()
        authHandler.setFragment(this as ContextHelper)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = setContentViewKt(R.layout.fragment_crash, inflater, container)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            android.R.id.home -> {
                hideSoftInput()
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        hideSoftInput()
    }

    private fun initViews() {
        setTitle(R.string.text_crash_title)
        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        bindWalletInfo(mWallet)
        tv_change_account.setOnClickListener {
            if (click(it) == null) {
                return@setOnClickListener
            }
            // Checks run in order (frozen, trading, isTie), so only the first matching hint is
            // shown and the phone check opens only if none match.
            if (mWallet?.isFrozen() == true) {
                UIUtils.showFailSnackBar(cl, getString(R.string.text_wallet_freeze_hint))
                return@setOnClickListener
            }
            if (mWallet?.trading == 1) {
                showSnackBar(cl, getString(R.string.text_crash_change_account_hint))
                return@setOnClickListener
            }
            if (mWallet?.isTie() == true) {
                showSnackBar(cl, getString(R.string.text_isbing_status_hint))
                return@setOnClickListener
            }

            trackAppClick("draw", null, "changeAccount")

            val args = Bundle()
            args.putString("phone",getTelephone())
            args.putString("type_change_bind","11")
            args.putString("type_verify_code","11")
            // The result comes back to onActivityResult under REQUEST_PHONE_VERIFY_CODE, which
            // starts the Alipay binding flow.
            AccountVerifyPhoneFragment.openForResult(this as ContextHelper,args, REQUEST_PHONE_VERIFY_CODE)

        }
        et_crash_amount.requestFocus()
        showSoftInput(et_crash_amount)

        // Scrolls to the bottom 500 ms later, after the soft input requested just above has had
        // time to open.
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                sv_crash.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }, 500)

        // 过滤 1.小数点位数 2.小数点前导零 3.数字位数
        et_crash_amount.filters = arrayOf(
                InputFilter { _, _, _, dest, _, dend ->
            val text = dest.toString()
            // Refuses input once the cursor end is 3 or more places past the dot: in "12.34" the
            // dot is at 2, so typing at 5 gives 5 - 2 = 3 and is rejected, while typing at 1 gives
            // -1 and is allowed.
            if (text.contains(".") && (dend - text.indexOf(".") >= decimalPlaces + 1)) "" else null
        }, LeadingDotFilter, IntegerLengthFilter
                , InputFilter.LengthFilter(7))

        // Runs after the filters and before the listener, so every check below uses the wallet's
        // own limits.
        mWallet?.let {
            crashOnceMax = it.bigMoney
            leastMoney = it.leastMoney
        }

        // Re-evaluates on every edit; an empty field disables the button and shrinks the text back
        // to 16sp.
        et_crash_amount.setTextChangeListener {
            if (TextUtils.isEmpty(it)) {
                btn_ok.isEnabled = false
                et_crash_amount.textSize = 16.0f
                return@setTextChangeListener
            }

            et_crash_amount.textSize = 32.0f
            val balances = WalletModel.money.toDouble()
            val et = it.toDouble()
            if (!isWithdrawUnlimited()) {
                // Example with a 2000 cap: a balance of 3000 and an input of 2500 shows the cap
                // message, while a balance of 1500 and an input of 1800 falls to the next branch
                // and shows the over-balance message.
                if (balances > crashOnceMax && et > crashOnceMax) {
                    tv_crash_over_balances.text = getString(R.string.text_crash_over_once_money, crashOnceMax.toDouble())
                    tv_crash_over_balances.visibility = View.VISIBLE
                    btn_ok.isEnabled = false
                } else if (balances <= crashOnceMax && et > balances) {
                    tv_crash_over_balances.text = getString(R.string.text_crash_over_money)
                    tv_crash_over_balances.visibility = View.VISIBLE
                    btn_ok.isEnabled = false
                } else if (et > 0) {
                    btn_ok.isEnabled = true
                    tv_crash_over_balances.visibility = View.INVISIBLE
                } else {
                    btn_ok.isEnabled = false
                }
            } else {
                // Same three checks as above, but against maxBalanceLimit (9999.99) instead of
                // crashOnceMax.
                if (balances > maxBalanceLimit && et > maxBalanceLimit) {
                    tv_crash_over_balances.text = getString(R.string.text_crash_over_once_money_white)
                    tv_crash_over_balances.visibility = View.VISIBLE
                    btn_ok.isEnabled = false
                } else if (balances <= maxBalanceLimit && et > balances) {
                    tv_crash_over_balances.text = getString(R.string.text_crash_over_money)
                    tv_crash_over_balances.visibility = View.VISIBLE
                    btn_ok.isEnabled = false
                } else if (et > 0) {
                    btn_ok.isEnabled = true
                    tv_crash_over_balances.visibility = View.INVISIBLE
                } else {
                    btn_ok.isEnabled = false
                }
            }

        }

        // Fills in the smaller of the balance and the active cap; a balance of 12000 with a 2000
        // cap becomes "2000.00" and shows the cap snackbar.
        tv_crash_all.setOnClickListener {
            trackAppClick("drawAll")
            var balances = WalletModel.money.toDouble()
            if (isWithdrawUnlimited()) {
                if (balances > maxBalanceLimit) {
                    balances = maxBalanceLimit
                    showSnackBar(cl, getString(R.string.text_crash_over_once_money, maxBalanceLimit))
                }
            } else if (balances > crashOnceMax) {
                balances = crashOnceMax.toDouble()
                showSnackBar(cl, getString(R.string.text_crash_over_once_money, crashOnceMax.toDouble()))
            }
            val format = java.lang.String.format(java.util.Locale.US, "%.2f", balances)
            et_crash_amount.text = Editable.Factory.getInstance().newEditable(format)
            // Writing the text triggers the listener above, which re-validates it and enables the
            // button.
            et_crash_amount.setSelection(format.length)
            et_crash_amount.requestFocus()
        }

        btn_ok.setOnClickListener {
            if (click(it) != null) {
                submitCrash()
            }
        }

        ll_account_title.setOnClickListener {
            if (click(it) != null) {
                showSnackBar(cl, getString(R.string.text_isbing_status_hint))
            }
        }

    }

    private fun submitCrash() {
        val crashText = et_crash_amount.text.toString().trim()
        val crashMoney = crashText.toDouble()
        // The minimum only applies to limited wallets; after a refusal the button stays disabled
        // until the text changes again.
        if (!isWithdrawUnlimited() && crashMoney < leastMoney) {
            showSnackBar(cl, getString(R.string.text_crash_money_least_2, leastMoney))
            tv_crash_over_balances.visibility = View.INVISIBLE
            btn_ok.isEnabled = false
            return
        }
        if (mWallet?.pwdNum == 0) {
            showSnackBar(cl, getString(R.string.text_pwd_error))
            return
        } else {
            // With a password, the password screen gets the amount and finishes the withdrawal;
            // without one, the user sets a password first and onActivityResult calls this method
            // again.
            mWallet?.let {
                if (it.isHavPwd == 1) {
                    val args = Bundle()
                    args.putString("crashAmount", crashText)
                    InputCrashPwFragment.openForResult(this as ContextHelper, pwdRequestCode, args)
                } else {
                    val args = Bundle()
                    args.putString("fromType", "crash")
                    CrashPasswordFragment.openForResult(this as ContextHelper, setPwdRequestCode, args)
                }
            }
        }
    }

    private fun getTelephone(): String? {
        return LoginUtil.getInstance().telephone
    }

    fun loginStatus(status: Boolean) {
        // The synthetic progressBar can be null when no view is attached, so it is checked before
        // use.
        if (progressBar != null) {
            if (status) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        }
    }

    private fun bindWalletInfo(wallet: WalletResp?) {
        val account = wallet?.bingName
        // A null wallet shows the default account text and a balance of "0".
        tv_account.text = if (account.isNullOrEmpty()) getString(R.string.text_crash_default_account) else account
        val money = wallet?.money ?: "0"
        tv_crash_balances.text = getString(R.string.text_crash_balances, money)

        val withdrawalNum = wallet?.withdrawalNum
        // The remaining-withdrawals hint is hidden when the count is unlimited.
        if (isWithdrawUnlimited()) {
            tv_crash_time_hint.visibility = View.INVISIBLE
        } else {
            tv_crash_time_hint.text = getString(R.string.text_crash_time_hint, withdrawalNum)
            tv_crash_time_hint.visibility = View.VISIBLE
        }
    }

    private fun isWithdrawUnlimited(): Boolean {
        val withdrawalNum = mWallet?.withdrawalNum
        // A withdrawalNum of -1 means unlimited; a null wallet gives false.
        return withdrawalNum == -1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PHONE_VERIFY_CODE) {
                loginStatus(true)
                presenter.loadAuth()
            } else if (requestCode == pwdRequestCode) {
                // After password entry succeeds, the field is cleared, RESULT_OK is passed up to
                // the opener, and the screen closes.
                et_crash_amount.setText(null)
                activity?.setResult(Activity.RESULT_OK)
                finish()
            } else if (requestCode == setPwdRequestCode) {
                // The password was just set, so the same typed amount is submitted again.
                submitCrash()
            }
        }
    }

    override fun onAlipayParamsSuccess(alipaySign: String?) {
        loginStatus(false)
        alipaySign?.let {
            startAlipayAuth(it)
        }
    }

    private fun startAlipayAuth(sign: String) {
        // authV2 blocks until the user finishes, so it runs on a new thread and hands its result
        // to authHandler tagged SDK_AUTH_FLAG.
        Thread(Runnable {
            val alipay = AuthTask(this.activity)
            val result = alipay.authV2(sign, true)

            val msg = Message()
            msg.what = AuthHandler.SDK_AUTH_FLAG
            msg.obj = result
            authHandler.sendMessage(msg)

        }).start()
        uploadTrack()
    }

    override fun onAlipayParamsFailure(message: String?) {
        loginStatus(false)
        UIUtils.showFailSnackBar(cl, message)
    }

    /**
     * Marks the cached wallet as bound so later checks see the new account without reloading.
     */
    override fun onAlipayUserInfoSuccess(nickName: String?) {
        UIUtils.showFailSnackBar(cl, getString(R.string.text_alipay_binding_succeed))
        loginStatus(false)
        tv_account.text = nickName
        mWallet?.isBing = 1
        uploadTrack()
    }

    override fun onAlipayUserInfoFailure(message: String?) {
        loginStatus(false)
        UIUtils.showFailSnackBar(cl, message)
        uploadTrack()
    }

    /**
     * Rebinds the views from WalletModel.getWallet(). mWallet itself is left unchanged.
     */
    override fun refreshWalletData() {
        loginStatus(false)
        val wallet = WalletModel.getWallet()
        bindWalletInfo(wallet)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
