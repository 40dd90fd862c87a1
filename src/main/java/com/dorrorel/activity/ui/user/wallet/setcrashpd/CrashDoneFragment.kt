/*
 * Shows the last page of payment-password setup. Its only action is the OK button, which hands
 * control back to the parent fragment, so that parent must implement CrashFragmentListener.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_crash_done.*
import nucleus5.presenter.Presenter

/**
 * 密码设置完成页，点击确定返回钱包
 */
class CrashDoneFragment : BaseFragment<Presenter<Any>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_crash_done, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound here, not in onCreate, because btn_ok is looked up in the inflated view.
        setOkClickListener()
    }

    private fun setOkClickListener() {
        btn_ok.setOnClickListener { v ->
            val parentFragment = parentFragment
            // If there is no parent fragment, or it does not implement the listener, the click
            // does nothing.
            if (parentFragment is CrashFragmentListener) parentFragment.onGoWallet()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
