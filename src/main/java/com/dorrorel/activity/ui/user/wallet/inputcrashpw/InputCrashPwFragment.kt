/*
 * Collects a six-digit password and passes it, with the amount read from KEY_CRASH_AMOUNT, to the
 * presenter as soon as the sixth character is typed. The presenter answers through onCrashSuccess
 * or onCrashFail. On success the fragment refreshes WalletModel's withdrawal count, sets RESULT_OK
 * on the activity and closes. Otherwise it clears the field and shows the response's message and
 * copy text. A KeyboardResizer built in setupViews is driven by the resume, pause and destroy-view
 * callbacks, and it closes the page when the soft keyboard goes from shown to hidden.
 */
package com.dorrorel.activity.ui.user.wallet.inputcrashpw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.foolchen.lib.keyboardresizer.KeyboardResizer
import com.foolchen.lib.keyboardresizer.KeyboardResizerCallBacks
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.user.wallet.passwordverify.entity.PwdVerifyResp
import com.dorrorel.activity.ui.user.wallet.setcrashpd.crashsetpassword.CrashSetPasswordFragment
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel
import com.dorrorel.basic.ext.setTextChangeListener
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.account.AccountVerifyPhoneFragment
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.self.media.trackAppClick
import com.dorrorel.core.utils.showSnackBar
import kotlinx.android.synthetic.main.fragment_input_crash_pw.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(InputCrashPwPresenter::class)
class InputCrashPwFragment : BaseFragment<InputCrashPwPresenter>(), InputCrashPwInteractor {
    override fun onCrashSuccess(data: PwdVerifyResp) {
        // An errorCode of exactly 1 is the only success case; any other value, such as 0 or 2,
        // takes the retry branch.
        if (data.errorCode == 1) {
            WalletModel.updataWithdrawalNum()
            hideSoftInput()
            activity?.setResult(Activity.RESULT_OK)
            finish()
        } else {
            // The response's pwdNum is stored in WalletModel before the message and the copy text
            // are shown.
            WalletModel.updataPwdNum(data.pwdNum)
            showSnackBar(cl, data.errorMsg)
            tv_lastcount.text = data.copy
            tv_lastcount.visibility = View.VISIBLE
            // Clearing the text fires the change listener with length 0, which hides all six
            // indicator dots, so the user starts a fresh six-digit entry.
            et_password.setText(null)
        }
    }

    override fun onCrashFail(msg: String) {
        showSnackBar(cl, msg)
        // This is the same reset as the failed-check branch, so the user can retype without
        // closing the page.
        et_password.setText(null)
    }

    /**
     * These request codes tell the phone-verification result apart from the password-reset result
     * in onActivityResult.
     */
    private val requestCodeVerify = 2319
    private val requestCodeResetPw = 2320

    private var keyboardResizer: KeyboardResizer? = null

    /**
     * This holds the last visibility reported by the resizer; it starts false, so a first report
     * of hidden does not close the page.
     */
    private var keyboardVisible = false

    /**
     * The amount is read once in onCreate and stays null if the fragment has no arguments; it is
     * passed to presenter.crash as it is.
     */
    private var crashAmount: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            crashAmount = it.getString(KEY_CRASH_AMOUNT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_input_crash_pw, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // keyboardResizer is null until setupViews runs, so every lifecycle call on it is
        // null-safe.
        keyboardResizer?.onResume(activity)
    }

    override fun onPause() {
        super.onPause()
        keyboardResizer?.onPause(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The resizer is released along with the view; the next onViewCreated builds a new one.
        keyboardResizer?.onDestroy(activity)
    }

    private fun setupViews() {
        // The cursor is hidden because view_1 to view_6 show progress instead of the field itself.
        et_password.isCursorVisible = false
        et_password.requestFocus()
        showSoftInput(et_password)

        et_password.setTextChangeListener { s ->
            val count = s.length
            updatePasswordIndicator(count)

            // Only a length of exactly 6 submits. A length of 7, if the field allows it, matches
            // neither this check nor any indicator case, so all dots hide.
            if (count == 6) {
                presenter.crash(crashAmount, s)
            }
        }

        iv_close.setOnClickListener { view ->
            if (view.click() != null) {
                hideSoftInput()
                finish()
            }
        }

        tv_forget_pw.setOnClickListener { view ->
            if (view.click() != null) {
                trackAppClick("forgetPassword")
                val data = Bundle()
                val phone = getWalletPhone()
                data.putString("phone", phone)
                data.putString("type_change_bind", "11")
                data.putString("type_verify_code", "11")
                // The outcome returns to onActivityResult under requestCodeVerify.
                AccountVerifyPhoneFragment.openForResult(this, data, requestCodeVerify)
            }
        }

        keyboardResizer = KeyboardResizer(activity, null, object : KeyboardResizerCallBacks {
            override fun onKeyboardVisibilityChanged(visible: Boolean, height: Int) {
                // Close the page once the keyboard is dismissed
                if (keyboardVisible && !visible) {
                    finish()
                }
                // The flag is updated after the check, so the next report is compared with this
                // one.
                keyboardVisible = visible
            }
        })
    }

    private fun getWalletPhone(): String {
        return WalletModel.phone
    }

    /**
     * For a count from 1 to 6, the first count dots become visible; for example, 3 shows view_1 to
     * view_3 and hides view_4 to view_6. Any other count, such as 0, hides all six.
     */
    private fun updatePasswordIndicator(count: Int) {
        when (count) {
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeVerify) {
            if (resultCode == Activity.RESULT_OK) {
                showSnackBar(cl, "进入密码重置")
                val info = Bundle()
                // The pincode from the verification page is forwarded to the reset page; it is
                // null if no result Intent came back.
                info.putString("pincode", data?.getStringExtra("pincode"))
                info.putString("fromType", "forgetPw")
                CrashSetPasswordFragment.openForResult(this, info, requestCodeResetPw)
            }
        } else if (requestCode == requestCodeResetPw) {
            // A cancelled or failed reset shows nothing, and the page stays open for password
            // entry.
            if (resultCode == Activity.RESULT_OK) {
                showSnackBar(cl, "重置密码成功")
            }
        }
    }

    companion object {
        const val KEY_CRASH_AMOUNT = "crashAmount"

        fun openForResult(helper: ContextHelper, requestCode: Int, args: Bundle) {
            // This opens through TransparentActivity; on success, onCrashSuccess sets RESULT_OK on
            // the hosting activity before finishing.
            TransparentActivity.openForResult(helper, requestCode, args)
        }
    }
}
