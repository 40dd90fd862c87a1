/*
 * Decides whether to show the user-agreement dialog and records the agreement.
 * showUserAgreementDialog reads the flag from the in-memory configuration first and falls back to
 * SharedPreferences, where an unset flag counts as true. While the flag is true it shows the
 * dialog and returns true. Pressing agree sets the flag to false in both stores, so later calls
 * return false without showing anything.
 */
package com.dorrorel.activity.ui.cars

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.Interactor.UserAgreementListener
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sWithConfiguration
import com.dorrorel.core.utils.SharePreferenceUtil

const val KEY_IS_AGREE = "is_agree"
const val USER_AGREEMENT_DIALOG_FRAGMENT_TAG = "UserAgreementDialogFragment"

/**
 * Returns true only when it shows the dialog. Cancel stores nothing, so the dialog appears again
 * on the next call.
 */
fun showUserAgreementDialog(fragmentManager: FragmentManager): Boolean {
    var result = false
    if (sGetConfiguration<Any?>(KEY_IS_AGREE)!=null){
        if (sGetConfiguration(KEY_IS_AGREE) as Boolean){
            result = true
            showAgreementFragment(fragmentManager)
        }else{
            result = false
        }
    }else{
        if (SharePreferenceUtil.getBooleanValue(sGetApplicationContext(),"is_agree",true)){
            result = true
            showAgreementFragment(fragmentManager)
        }else{
            // Only a false preference is copied into the configuration; a true one is read from
            // SharedPreferences again on every call.
            sWithConfiguration(KEY_IS_AGREE,false)
        }

    }

    return result
}

private fun showAgreementFragment(fragmentManager: FragmentManager) {
    UserAgreementDialogFragment().apply {
        arguments = Bundle()
    }.show(fragmentManager, USER_AGREEMENT_DIALOG_FRAGMENT_TAG)
}

/**
 * Asks the user to agree that a dealer may call back before a call or price enquiry goes out. Agreeing keeps the
 * dialog away from then on and hands on to the screen that showed it ([UserAgreementListener.onAgreeClick]).
 */
class UserAgreementDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_user_agreement, container, false)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // Preferences keep the flag across launches, and the configuration answers the next
            // check without reading them.
            SharePreferenceUtil.setValue(sGetApplicationContext(), KEY_IS_AGREE, false)
            sWithConfiguration(KEY_IS_AGREE, false)
            // Dismisses first, then notifies the parent fragment if it implements
            // UserAgreementListener. Otherwise it notifies the activity, and if neither implements
            // it, the dialog simply closes.
            dismiss()
            (parentFragment as? UserAgreementListener ?: activity as? UserAgreementListener)?.onAgreeClick()
        }
        return view
    }
}
