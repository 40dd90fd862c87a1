/*
 * Collects a name and an identity entry, checks both locally when OK is tapped, then asks the
 * presenter to run the sensitive request with the name. The result comes back through the
 * CrashInfoInteractor callbacks. The OK button starts disabled and is enabled by text edits only
 * once both fields are non-empty. Every rejection disables it again: a failed local check, a non-1
 * error code, or a request failure. On errorCode 1, the stored name and identity go to the parent
 * fragment if it implements CrashFragmentListener. A loading view is shown while the request runs
 * and is hidden on either outcome.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.user.wallet.setcrashpd.CrashFragmentListener
import com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo.entity.SensitiveResp
import com.dorrorel.activity.ui.user.wallet.setcrashpd.utils.isLegalIdentity
import com.dorrorel.activity.ui.user.wallet.setcrashpd.utils.isLegalName
import com.dorrorel.basic.ext.setTextChangeListener
import com.dorrorel.core.utils.showSnackBar
import kotlinx.android.synthetic.main.fragment_crash_info.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CrashInfoPresenter::class)
class CrashInfoFragment : BaseFragment<CrashInfoPresenter>(),CrashInfoInteractor{


    /**
     * Trimmed values captured at the last OK tap. They are kept so onSensitiveSuccess can hand
     * both to the parent after the request returns, even though only the name is sent.
     */
    private var name:String? =null
    private var identity:String? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = setContentViewKt(R.layout.fragment_crash_info,inflater,container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    private fun bindListeners(){
        // Starts disabled; only the text listeners below turn it on.
        btn_ok.isEnabled = false
        btn_ok.setOnClickListener {
            name = et_name.text.toString().trim()
            identity = et_identity.text.toString().trim()
            // Checks run in order, so an invalid name shows only the name message even when the
            // identity is also invalid.
            when {
                !name.isLegalName() -> {
                    cl.showSnackBar(getString(R.string.text_crash_info_name_toast))
                    // Disabling re-arms the text listeners, so the next edit re-enables the button
                    // once both fields are non-empty.
                    btn_ok.isEnabled = false
                }
                !identity.isLegalIdentity() -> {
                    cl.showSnackBar(getString(R.string.text_crash_info_identity_toast))
                    btn_ok.isEnabled = false
                }
                else -> {
                    loading.visibility = View.VISIBLE
                    // Only the name is sent; identity is kept locally for the success path.
                    presenter.sensitive(name)
                }
            }

        }

        // Only re-evaluate while the button is disabled; validation happens on click
        et_name.setTextChangeListener { text ->
            if(!btn_ok.isEnabled){
                // Pairs the new name text with the identity field's current text.
                updateSubmitButton(text,et_identity.text.toString())
            }
        }

        et_identity.setTextChangeListener { text ->
            if(!btn_ok.isEnabled){
                updateSubmitButton(et_name.text.toString(),text)
            }
        }
    }

    private fun updateSubmitButton(name: String?,identity: String?) {
        // Tests untrimmed text, so a field holding only spaces counts as filled here, unlike the
        // trimmed values checked on click.
        btn_ok.isEnabled = !name.isNullOrEmpty() && !identity.isNullOrEmpty()
    }

    override fun onSensitiveSuccess(data: SensitiveResp) {
        loading.visibility = View.GONE
        // Only errorCode 1 is accepted; any other code shows the response's errorMsg.
        if(data.errorCode == 1){
            val parenFragment = this@CrashInfoFragment.parentFragment
            // If there is no parent, or it is not a CrashFragmentListener, nothing further happens
            // and the button stays enabled.
            if (parenFragment != null && parenFragment is CrashFragmentListener) {
                parenFragment.onCrashInfo(name,identity)
            }
        }else{
            cl.showSnackBar(data.errorMsg)
            btn_ok.isEnabled = false
        }
    }

    override fun onSensitiveFail(msg: String) {
        loading.visibility = View.GONE
        cl.showSnackBar(msg)
        btn_ok.isEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
