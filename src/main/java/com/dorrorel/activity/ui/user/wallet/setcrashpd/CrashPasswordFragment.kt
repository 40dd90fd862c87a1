/*
 * Runs a four-page ViewPager flow: verify the login phone, enter name and identity, choose a
 * password, then a finishing page. Each listener callback stores its input, enables the step
 * indicator up to that step and moves the pager forward. The password step sends the stored pin
 * code, name and identity, together with the wallet's telephone, to the presenter. The result
 * comes back through onSetPwSuccess or onSetPwFail. Leaving before the last page asks for
 * confirmation, while leaving from it returns RESULT_OK to the activity.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo.CrashInfoFragment
import com.dorrorel.activity.ui.user.wallet.setcrashpd.crashsetpassword.CrashSetPasswordFragment
import com.dorrorel.activity.ui.user.wallet.setcrashpd.entity.UserSaveResp
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel
import com.dorrorel.core.NavAdapter
import com.dorrorel.comp.account.AccountVerifyPhoneFragment
import com.dorrorel.comp.account.internal.VerifyPhoneListener
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.WalletResp

import kotlinx.android.synthetic.main.fragment_crash_password.*

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CrashPasswordPresenter::class)
internal class CrashPasswordFragment : BaseFragment<CrashPasswordPresenter>(), CrashFragmentListener, CrashPasswordInteractor, VerifyPhoneListener {
    /**
     * Read once in onCreate; onSetPassword does nothing while this is null, and its telephone, not
     * the login phone shown on page 0, is what gets sent.
     */
    private var wallet: WalletResp? = null
    private var telephone: String? = null

    /**
     * Filled in by onVerifyPhone and onCrashInfo, then sent together with the password on the
     * password step.
     */
    private var pinCode: String? = null
    private var userName: String? = null
    private var identity: String? = null

    /**
     * Built on the first exit prompt and shown again on later ones.
     */
    private var dialog: AlertDialog? = null

    /**
     * Stays FROM_TYPE_WALLET_HOME when there are no arguments or no KEY_FROM_TYPE string.
     */
    private var fromType = FROM_TYPE_WALLET_HOME

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off swipe-to-close, so leaving goes through iv_back or onBackPressedSupport.
        if (activity is SwipeBackActivity) {
            (activity as SwipeBackActivity).setSwipeBackEnable(false)
        }

        val arguments = arguments
        if (arguments != null) {
            fromType = arguments.getString(KEY_FROM_TYPE) ?: FROM_TYPE_WALLET_HOME
        }
        wallet = WalletModel.getWallet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_crash_password, inflater, container)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.text_crash_password_title)
        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))

        initView()

    }

    fun initView() {
        iv_back.setOnClickListener {
            // Pages 0 to 2 are unfinished steps, so back asks for confirmation; page 3 comes only
            // after a successful save, so it closes with RESULT_OK.
            if (vp.currentItem < 3) {
                showExitDialog()
            } else {
                activity?.setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // Every indicator starts disabled; each callback then enables the steps up to its own.
        setViewsEnabled(false, false, false)

        vp.adapter = PasswordPagerAdapter(childFragmentManager)


    }

    // Step indicator: phone check, crash info, password, done
    private fun setViewsEnabled(hasVerifyPhone: Boolean, hasCrashInfo: Boolean, hasSetPassword: Boolean) {
        // Each flag enables the connector into its step along with that step's icon and label,
        // e.g. hasCrashInfo lights view_info_right and the password icon and label.
        view_phone_check.isEnabled = hasVerifyPhone
        iv_info.isEnabled = hasVerifyPhone
        tv_info.isEnabled = hasVerifyPhone
        view_info_left.isEnabled = hasVerifyPhone

        view_info_right.isEnabled = hasCrashInfo
        tv_pw.isEnabled = hasCrashInfo
        iv_pw.isEnabled = hasCrashInfo
        view_pw_left.isEnabled = hasCrashInfo

        view_pw_right.isEnabled = hasSetPassword
        tv_done.isEnabled = hasSetPassword
        iv_done.isEnabled = hasSetPassword
        view_done.isEnabled = hasSetPassword
    }

    private fun getLoginPhone(): String {
        val phone = LoginUtil.getInstance().telephone
        return if (phone.isEmpty()) "" else phone
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loading.visibility = View.GONE
    }


    /**
     * Phone step finished: the pin code is kept for the save request, and the pager moves to page
     * 1.
     */
    override fun onVerifyPhone(pinCode: String) {
        this.pinCode = pinCode
        setViewsEnabled(true, false, false)
        vp.setCurrentItem(1, true)
    }

    /**
     * Name and identity may be null and are passed on to the presenter unchanged.
     */
    override fun onCrashInfo(name: String?, identity: String?) {
        this.userName = name
        this.identity = identity

        setViewsEnabled(true, true, false)
        vp.setCurrentItem(2, true)
    }

    override fun onSetPassword(password: String?) {
        // A null password or wallet is ignored silently: no loading indicator is shown and no
        // request starts.
        if (password == null || wallet == null) return
        showLoading()

        telephone = wallet!!.telephone

        // The presenter fixes scene at 2 and starts the request, which answers through
        // onSetPwSuccess or onSetPwFail.
        presenter.setPw(telephone, pinCode, userName, identity, password)
    }

    override fun onGoWallet() {
        activity?.setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onSetPwSuccess(data: UserSaveResp) {
        hideLoading()
        // Only errorCode 1 counts as success; any other code sends the server's errorMsg down the
        // same path as a network error.
        if (data.errorCode == 1) {
            setViewsEnabled(true, true, true)
            vp.setCurrentItem(3, true)
            val walletModel = WalletModel
            // Records in WalletModel that a password now exists.
            walletModel.setHasPwd()
        } else {
            onSetPwFail(data.errorMsg)
        }
    }

    override fun onSetPwFail(msg: String) {
        hideLoading()

        // msg is either the server's errorMsg or the presenter's network-error text.
        showSnackBar(cl_crash, msg)

        val index = vp.currentItem
        val adapter = vp.adapter
        if (adapter != null && adapter is PasswordPagerAdapter) {
            // Input is cleared only when the current page is CrashSetPasswordFragment, which is
            // page 2 while the request runs.
            val fragment = adapter.getPage(vp.currentItem)

            if (fragment is CrashSetPasswordFragment) {
                fragment.resetInput()
            }

        }

    }


    private fun showExitDialog() {
        if (dialog == null) {
            // Building the dialog needs an attached activity and throws if there is none.
            dialog = AlertDialog.Builder(activity ?: throw NullPointerException())
                    .setMessage(getString(R.string.text_is_back_crash_password))
                    .setPositiveButton(getString(R.string.text_shop_copy_code_yes)) { dialog1, which -> finish() }
                    .setNegativeButton(getString(R.string.text_shop_copy_code_no), null)
                    .show()
        } else {
            (dialog ?: throw NullPointerException()).show()
        }

    }

    override fun onBackPressedSupport(): Boolean {
        // Returning true consumes back before the last page; on page 3 it sets RESULT_OK and
        // returns false, so default back handling closes the screen.
        if (vp.currentItem < 3) {
            showExitDialog()
            return true
        } else {
            activity?.setResult(Activity.RESULT_OK)
            return false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Four fixed pages whose positions match the setCurrentItem calls in the callbacks.
     */
    private inner class PasswordPagerAdapter(fm: FragmentManager) : NavAdapter(fm) {

        private val pageCount: Int = 4

        override fun getItem(position: Int): Fragment? {
            when (position) {
                0 -> {
                    val arguments = Bundle()
                    // Page 0 gets the login phone, two type codes and a flag to hide its own
                    // toolbar.
                    arguments.putString("phone", getLoginPhone())

                    arguments.putString("type_change_bind", "11")
                    arguments.putString("type_verify_code", "11")
                    arguments.putBoolean("keyHideToolbar", true)

                    return AccountVerifyPhoneFragment.getInstance(arguments)
                }
                1 -> return CrashInfoFragment()
                2 -> return CrashSetPasswordFragment.newInstance("crashSet")
                3 -> return CrashDoneFragment()
                else -> return CrashDoneFragment()
            }
        }

        override fun getCount(): Int = pageCount
    }

    companion object {

        const val FROM_TYPE_WALLET_HOME = "walletHome"
        const val FROM_TYPE_CRASH = "crash"
        const val KEY_FROM_TYPE = "fromType"

        /**
         * The empty bundle leaves fromType at FROM_TYPE_WALLET_HOME.
         */
        fun open(helper: ContextHelper) {
            val bundle = Bundle()

            FragmentContainerActivity.open(helper, CrashPasswordFragment::class.java.name, bundle, 1)
        }

        /**
         * The caller's bundle becomes the fragment's arguments, where KEY_FROM_TYPE sets fromType;
         * on finishing, RESULT_OK arrives under requestCode.
         */
        fun openForResult(helper: ContextHelper, requestCode: Int, bundle: Bundle) {
            FragmentContainerActivity.openForResult(helper, requestCode, CrashPasswordFragment::class.java.name, bundle, 1)
        }
    }
}
