/*
 * Collects a six-digit password twice through one hidden input and six dot views, then acts on a
 * matching pair. The string field mode works as a state machine. The entry modes crashSet, resetPw
 * and forgetPw each move to a matching confirm mode after the first six digits, and firstPassword
 * keeps that first entry until it is confirmed or thrown away. In the crash-set flow, a matching
 * pair goes to the parent CrashFragmentListener. In the reset and forget flows, a matching pair
 * goes to the presenter, which answers through onResetPwSuccess or onResetPwFail. Back and up
 * navigation from a reset or forget confirm step returns to the first entry.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.crashsetpassword

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.user.wallet.setcrashpd.CrashFragmentListener
import com.dorrorel.activity.ui.user.wallet.setcrashpd.entity.UserSaveResp
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel
import com.dorrorel.basic.ext.setTextChangeListener
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.utils.showSnackBar

import kotlinx.android.synthetic.main.fragment_set_password.*

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity

import nucleus5.factory.RequiresPresenter

/**
 * The nucleus factory binds CrashSetPasswordPresenter to this view; the presenter calls back
 * through the CrashSetPasswordInteractor methods below.
 */
@RequiresPresenter(CrashSetPasswordPresenter::class)
@NBSInstrumented
class CrashSetPasswordFragment : BaseFragment<CrashSetPasswordPresenter>(), CrashSetPasswordInteractor {
    /**
     * Argument keys and the three entry-mode values; the confirm-step modes are plain string
     * literals used only inside this class.
     */
    companion object {
        const val KEY_FROM_TYPE = "fromType"
        const val FROM_TYPE_CRASH_SET = "crashSet"
        const val FROM_TYPE_RESET_PW = "resetPw"
        const val FROM_TYPE_FORGET_PW = "forgetPw"
        const val KEY_PINCODE = "pincode"
        const val KEY_YPWD = "ypwd"

        /**
         * Sets only KEY_FROM_TYPE, so mPincode and mYpwd read as null for a fragment built here.
         */
        fun newInstance(fromType: String): CrashSetPasswordFragment {
            val fragment = CrashSetPasswordFragment()
            val bundle = Bundle()
            bundle.putString(KEY_FROM_TYPE, fromType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The caller builds args, so it supplies KEY_FROM_TYPE and whichever of KEY_PINCODE or
         * KEY_YPWD its flow passes to the presenter.
         */
        fun openForResult(helper: ContextHelper, args: Bundle, requestCode: Int) {
            FragmentContainerActivity.openForResult(helper, requestCode, CrashSetPasswordFragment::class.java.name, args, 1)
        }

    }

    /**
     * Holds an entry mode or one of "crashSetConfirm", "forgetPwConfirm" and "resetPwConfirm"; it
     * stays forgetPw only when there are no arguments.
     */
    private var mode = FROM_TYPE_FORGET_PW
    /**
     * The first six-digit entry, kept while the confirm step is showing; null at every first-entry
     * step.
     */
    private var firstPassword: String? = null
    /**
     * Sent with the phone and new password in the forget flow.
     */
    private var mPincode: String? = null
    /**
     * Sent with the new password in the reset flow.
     */
    private var mYpwd: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as? SwipeBackActivity)?.let {
            it.setSwipeBackEnable(false)
        }
        // Without this, onOptionsItemSelected would never receive the toolbar home item.
        setHasOptionsMenu(true)

        arguments?.let {
            mode = it.getString(KEY_FROM_TYPE)
            mPincode = it.getString(KEY_PINCODE)
            mYpwd = it.getString(KEY_YPWD)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_set_password, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Up first tries to undo a confirm step; only when there is none does it close the
        // keyboard and finish the page.
        return if (item!!.itemId == android.R.id.home) {
            if (!backToPreviousStep()) {
                hideSoftInput()
                finish()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Returning true consumes the back press after stepping back; false leaves the press to
        // the default handling.
        return backToPreviousStep()
    }

    /**
     * Only the forget and reset confirm steps step back. For example, forgetPwConfirm returns to
     * forgetPw with the input cleared. In crashSetConfirm or any entry mode this returns false.
     */
    private fun backToPreviousStep(): Boolean {
        return when {
            mode == "forgetPwConfirm" -> {
                mode = FROM_TYPE_FORGET_PW
                resetToInitialState()
                true
            }
            mode == "resetPwConfirm" -> {
                mode = FROM_TYPE_RESET_PW
                resetToInitialState()
                true
            }
            else -> false
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        hideSoftInput()
    }

    /**
     * Puts the first-entry title and toolbar text back and drops the stored entry; the caller has
     * already set mode.
     */
    private fun resetToInitialState() {
        tv_title.text = getString(R.string.text_crash_password_set_title)
        setTitle(getString(R.string.text_reset_crash_password))
        et_password.setText(null)
        firstPassword = null
    }

    private fun setupView() {
        // The reset and forget flows show the toolbar with a back icon. The crash-set flow hides
        // the toolbar and uses its own title text.
        if (mode == FROM_TYPE_FORGET_PW || mode == FROM_TYPE_RESET_PW) {
            setTitle(getString(R.string.text_reset_crash_password))
            allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
            tv_title.layoutParams.apply {
                this as RelativeLayout.LayoutParams
                // setMargins takes pixels, so the top offset of 300 is not scaled by screen
                // density.
                setMargins(0, 300, 0, 0)
            }
        } else {
            set_pw_tool_bar.visibility = View.GONE
            tv_title.text = getText(R.string.text_crash_password_set_title_2)
        }

        // The cursor stays hidden because the dot views show progress instead of the typed text.
        et_password.isCursorVisible = false
        et_password.requestFocus()
        showSoftInput(et_password)

        // This runs on every text change, and the current length decides how many dots are filled.
        et_password.setTextChangeListener {
            val length = it.length
            updatePinDots(length)
            // Once six digits are entered, a first entry asks for confirmation and a confirmation must match it
            if (6 == length) {
                when (mode) {
                    // On the first crash-set entry, the value is stored and the field cleared.
                    // Unlike the forget and reset branches, this one does not call
                    // updatePinDots(0) here.
                    FROM_TYPE_CRASH_SET -> {
                        mode = "crashSetConfirm"
                        tv_title.text = getString(R.string.text_crash_password_confirm_title)
                        et_password.setText(null)
                        firstPassword = it
                    }
                    "crashSetConfirm" -> {
                        // Inside let, it is the listener, so the stored firstPassword is what gets
                        // passed; it equals the entry at this point. The mode stays
                        // crashSetConfirm, and resetInput is the way back to the first entry.
                        if (firstPassword == it) {
                            (parentFragment as? CrashFragmentListener)?.let {
                                it.onSetPassword(firstPassword)
                                hideSoftInput()
                            }
                        } else {
                            // A mismatch returns to the first crash-set entry and shows the
                            // mismatch snackbar.
                            mode = FROM_TYPE_CRASH_SET
                            firstPassword = null
                            tv_title.text = getString(R.string.text_crash_password_set_title_2)
                            et_password.setText(null)
                            cl.showSnackBar(getString(R.string.text_crash_password_disaccord))
                        }
                    }
                    // On the first forget entry, the value is stored, the confirm titles are shown
                    // and the dots are cleared.
                    FROM_TYPE_FORGET_PW -> {
                        mode = "forgetPwConfirm"
                        tv_title.text = getString(R.string.text_crash_password_confirm_title)
                        setTitle(getString(R.string.text_confirm_crash_password))
                        et_password.setText(null)
                        updatePinDots(0)
                        firstPassword = it
                    }
                    // This branch does the same as the forget branch, but for the reset flow.
                    FROM_TYPE_RESET_PW -> {
                        mode = "resetPwConfirm"
                        tv_title.text = getString(R.string.text_crash_password_confirm_title)
                        setTitle(getString(R.string.text_confirm_crash_password))
                        et_password.setText(null)
                        updatePinDots(0)
                        firstPassword = it
                    }
                    "resetPwConfirm" -> {
                        if (firstPassword == it) {
                            // The loading view stays visible until onResetPwSuccess or
                            // onResetPwFail hides it.
                            showLoading()
                            // The reset request takes the new password first and mYpwd second.
                            presenter.resetPw(it, mYpwd)
                        } else {
                            mode = FROM_TYPE_RESET_PW
                            firstPassword = null
                            setTitle(getString(R.string.text_reset_crash_password))
                            tv_title.text = getString(R.string.text_crash_password_set_title)
                            et_password.setText(null)
                            cl.showSnackBar(getString(R.string.text_crash_password_disaccord))
                        }
                    }
                    "forgetPwConfirm" -> {
                        if (firstPassword == it) {
                            showLoading()
                            // The forget request takes the phone, then mPincode, then the new
                            // password, an order unlike resetPw.
                            presenter.forgetPw(WalletModel.phone, mPincode, it)
                        } else {
                            mode = FROM_TYPE_FORGET_PW
                            firstPassword = null
                            setTitle(getString(R.string.text_reset_crash_password))
                            tv_title.text = getString(R.string.text_crash_password_set_title)
                            et_password.setText(null)
                            cl.showSnackBar(getString(R.string.text_crash_password_disaccord))
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the first i dots and hides the rest. For example, 3 shows dots 1 to 3 and hides 4 to
     * 6. Any value outside 1 to 6, including 0, hides all six. INVISIBLE keeps each dot's space,
     * so the row does not shift.
     */
    private fun updatePinDots(i: Int) {
        when (i) {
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

    /**
     * Public restart of the crash-set flow. It forces mode to crashSet whatever flow the fragment
     * began in.
     */
    fun resetInput() {
        mode = FROM_TYPE_CRASH_SET
        firstPassword = null
        tv_title.text = getString(R.string.text_crash_password_set_title_2)
        et_password.setText(null)
        updatePinDots(0)
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loading.visibility = View.GONE
    }

    override fun onResetPwSuccess(data: UserSaveResp) {
        hideLoading()
        // An errorCode of 1 counts as success. RESULT_OK is set on the host activity before
        // finishing. Any other code goes to onResetPwFail with the server's errorMsg.
        if (data.errorCode == 1) {
            hideSoftInput()
            activity?.setResult(Activity.RESULT_OK)
            finish()
        } else {
            onResetPwFail(data.errorMsg)
        }
    }

    /**
     * On failure the flow drops back to the first entry. A confirm mode becomes its own entry
     * mode, and any other mode is left as it is. The stored entry and the field are cleared either
     * way.
     */
    override fun onResetPwFail(msg: String) {
        hideLoading()
        cl.showSnackBar(msg)
        if (mode == "resetPwConfirm") {
            mode = FROM_TYPE_RESET_PW
        } else if (mode == "forgetPwConfirm") {
            mode = FROM_TYPE_FORGET_PW
        }

        firstPassword = null
        setTitle(getString(R.string.text_reset_crash_password))
        tv_title.text = getString(R.string.text_crash_password_set_title)
        et_password.setText(null)
    }


    /**
     * Adds nothing beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
