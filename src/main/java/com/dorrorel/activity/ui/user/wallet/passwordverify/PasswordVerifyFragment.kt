/*
 * Collects a six-character wallet password and checks it through the presenter. On success it
 * hands the entered password back to the host activity and closes. Each keystroke updates six dot
 * views. When the sixth character arrives, the loading view is shown and `pwdVerify` is called,
 * and the presenter answers through the two interactor callbacks. The forget-password link chains
 * two screens: phone verification returns a pincode that opens password setting, and success there
 * closes this screen with result 4021.
 */
package com.dorrorel.activity.ui.user.wallet.passwordverify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.user.wallet.passwordverify.entity.PwdVerifyResp
import com.dorrorel.activity.ui.user.wallet.setcrashpd.crashsetpassword.CrashSetPasswordFragment
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel
import com.dorrorel.basic.ext.setTextChangeListener
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.account.AccountVerifyPhoneFragment
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.utils.showSnackBar
import kotlinx.android.synthetic.main.fragment_password_verify.*

import nucleus5.factory.RequiresPresenter

@NBSInstrumented
@RequiresPresenter(PasswordVerifyPresenter::class)
class PasswordVerifyFragment : BaseFragment<PasswordVerifyPresenter>(), PasswordVerifyInteractor {


    /**
     * Options menu is enabled so the toolbar home arrow is delivered to `onOptionsItemSelected`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The two request codes must differ because `onActivityResult` routes results only by
     * comparing against them.
     */
    private val verifyPhoneRequestCode = 2500
    private val setPasswordRequestCode = 2501


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_password_verify, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Both return paths call the exit hook after the enter hook. On home, the keyboard is hidden
     * before `finish` so it does not linger. `item!!` throws if a null item arrives.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this)
	if (item!!.itemId == android.R.id.home) {
            hideSoftInput()
            finish()
            NBSActionInstrumentation.onOptionsItemSelectedExit()
            return true
        } else {
            val onOptionsItemSelected = super.onOptionsItemSelected(item)
            NBSActionInstrumentation.onOptionsItemSelectedExit()
            return onOptionsItemSelected
        }
    }

    /**
     * Hides the keyboard whenever this screen stops being visible, for example when the phone
     * verification screen is pushed on top.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        hideSoftInput()
    }

    private fun initViews() {
        allowBack(false,
                BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        //初始化键盘
        et_password.requestFocus()
        // Focus is requested first so the shown keyboard types into the password field.
        showSoftInput(et_password)

        setTextChangeListener(et_password) {
            val length = it.length
            //更新小黑点
            updatePasswordDots(length)
            // Verification fires only at exactly six characters. The loading view stays up until
            // `onVerifySuccess` or `onVerifyFail` hides it.
            if (length == 6) {
                //验证密码
                showLoading()
                presenter.pwdVerify(it)

            }
        }

        tv_forget_pw.setOnClickListener {
            // When `click(it)` yields null the tap is ignored and nothing opens.
            if (click(it) == null) {
                return@setOnClickListener
            }
            // The phone comes from `WalletModel`. The two type values are passed through unchanged
            // to the phone verification screen.
            val bundle = Bundle()
            bundle.putString("phone", getPhone())
            bundle.putString("type_change_bind", "11")
            bundle.putString("type_verify_code", "11")
            AccountVerifyPhoneFragment.openForResult(this, bundle, verifyPhoneRequestCode)
        }


    }

    private fun getPhone(): String {
        return WalletModel.phone
    }


    /**
     * Shows the first `length` dots and hides the rest. For example, length 3 makes views 1–3
     * visible and 4–6 invisible. Any other length, including 0, hides all six. INVISIBLE rather
     * than GONE keeps the row's layout fixed.
     */
    private fun updatePasswordDots(length: Int) {
        when (length) {
            1 -> {
                view_1.visibility = View.VISIBLE
                view_2.visibility = View.INVISIBLE
                view_3.visibility = View.INVISIBLE
                view_4.visibility = View.INVISIBLE
                view_5.visibility = View.INVISIBLE
                view_6.visibility = View.INVISIBLE
            }

            2 -> {
                view_1.visibility = View.VISIBLE
                view_2.visibility = View.VISIBLE
                view_3.visibility = View.INVISIBLE
                view_4.visibility = View.INVISIBLE
                view_5.visibility = View.INVISIBLE
                view_6.visibility = View.INVISIBLE
            }

            3 -> {
                view_1.visibility = View.VISIBLE
                view_2.visibility = View.VISIBLE
                view_3.visibility = View.VISIBLE
                view_4.visibility = View.INVISIBLE
                view_5.visibility = View.INVISIBLE
                view_6.visibility = View.INVISIBLE
            }
            4 -> {
                view_1.visibility = View.VISIBLE
                view_2.visibility = View.VISIBLE
                view_3.visibility = View.VISIBLE
                view_4.visibility = View.VISIBLE
                view_5.visibility = View.INVISIBLE
                view_6.visibility = View.INVISIBLE
            }
            5 -> {
                view_1.visibility = View.VISIBLE
                view_2.visibility = View.VISIBLE
                view_3.visibility = View.VISIBLE
                view_4.visibility = View.VISIBLE
                view_5.visibility = View.VISIBLE
                view_6.visibility = View.INVISIBLE
            }
            6 -> {
                view_1.visibility = View.VISIBLE
                view_2.visibility = View.VISIBLE
                view_3.visibility = View.VISIBLE
                view_4.visibility = View.VISIBLE
                view_5.visibility = View.VISIBLE
                view_6.visibility = View.VISIBLE
            }

            else -> {
                view_1.visibility = View.INVISIBLE
                view_2.visibility = View.INVISIBLE
                view_3.visibility = View.INVISIBLE
                view_4.visibility = View.INVISIBLE
                view_5.visibility = View.INVISIBLE
                view_6.visibility = View.INVISIBLE
            }
        }
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loading.visibility = View.GONE

    }

    /**
     * Only `errorCode` 1 counts as accepted. Any other code stores `pwdNum` in `WalletModel`,
     * shows `errorMsg` and the `copy` text, then clears and refocuses the field for another try.
     */
    override fun onVerifySuccess(data: PwdVerifyResp) {
        hideLoading()
        if (data.errorCode == 1) {
            //密码验证成功
            showSnackBar(cl, getString(R.string.text_crash_password_verify_success))
            val intent = Intent()

            // The field still holds the verified characters here, since only the rejection and
            // failure paths clear it. It is trimmed and returned under "ypwd" before the screen
            // finishes.
            intent.putExtra("ypwd", et_password.text.toString().trim())
            activity?.setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            //密码验证错误
            WalletModel.updataPwdNum(data.pwdNum)
            showSnackBar(cl, data.errorMsg)
            tv_crash_over_balances.text = data.copy
            tv_crash_over_balances.visibility = View.VISIBLE

            et_password.requestFocus()
            et_password.setText(null)
            et_password.isFocusable = true

        }
    }

    /**
     * Request-level failure: the loading view is hidden, the message shown, and the input cleared
     * so a fresh six characters trigger a new check.
     */
    override fun onVerifyFail(msg: String) {
        //密码验证失败
        hideLoading()
        showSnackBar(cl, msg)
        et_password.setText(null)
        et_password.requestFocus()
    }

    /**
     * Non-OK results from either screen are ignored, leaving this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == verifyPhoneRequestCode) {
            //验证手机成功
            if (resultCode == Activity.RESULT_OK) {
                // `pincode` is null if no data came back, and is still forwarded to the password
                // setting screen together with `fromType` "forgetPw".
                val pincode = data?.getStringExtra("pincode")
                showSnackBar(cl, "进入密码重置")
                val bundle = Bundle()
                bundle.putString("pincode", pincode)
                bundle.putString("fromType", "forgetPw")
                CrashSetPasswordFragment.openForResult(this, bundle, requestCode = setPasswordRequestCode)
            }

        } else if (requestCode == setPasswordRequestCode) {
            //设置密码成功
            if (resultCode == Activity.RESULT_OK) {
                // Reports 4021 instead of RESULT_OK, so the caller can tell a reset password apart
                // from a verified one, which comes with the "ypwd" extra.
                activity?.setResult(4021)
                finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Opens with an empty bundle, so the screen is started without a result request. The
         * trailing 1 is passed to `FragmentContainerActivity` as is.
         */
        fun open(helper: ContextHelper) {
            val bundle = Bundle()
            FragmentContainerActivity.open(helper, PasswordVerifyFragment::class.java.name, bundle, 1)
        }

        /**
         * Forwards the caller's args and request code, so the caller receives RESULT_OK with
         * "ypwd" or 4021 after a reset.
         */
        fun openForResult(helper: ContextHelper, args: Bundle, requestCode: Int) {
            FragmentContainerActivity.openForResult(helper, requestCode, PasswordVerifyFragment::class.java.name, args, 1)
        }


    }
}
