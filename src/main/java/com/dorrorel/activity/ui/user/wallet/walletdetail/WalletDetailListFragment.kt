/*
 * Shows one wallet transaction's details as a list of title and value rows, with the amount above
 * them. onCreate gives the launch id and type to the presenter. onViewCreated then sets the title
 * from that type and starts the load. The presenter answers through the interactor callbacks,
 * which switch the MultiStateView to content or to failure. Tapping the failure layout returns the
 * view to loading and reloads. The back item in the toolbar closes the screen.
 */
package com.dorrorel.activity.ui.user.wallet.walletdetail

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.user.wallet.walletdetail.entity.DetailItem
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.view.MultiStateView
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter
import nucleus5.factory.RequiresPresenter

/**
 * The presenter instance comes from the RequiresPresenter annotation and is reached through
 * BaseFragment's presenter property.
 */
@RequiresPresenter(WalletDetailPresenter::class)
@NBSInstrumented
class WalletDetailListFragment : BaseFragment<WalletDetailPresenter>(), WalletDetailInteractor {

    /**
     * This must run before initViews, because that method reads presenter.mType and calls load,
     * which reads the id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val argument = arguments
        // Without arguments the presenter keeps id 0 and type 0, so the screen shows the
        // withdrawal titles.
        if (argument != null) {
            presenter.setIntentData(argument.getInt(KEY_ID), argument.getInt(KEY_TYPE))
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_wallet_detail, inflater, container)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this)
        // The !! throws on a null item. Each return path calls the matching instrumentation exit.
        if (item!!.getItemId() == android.R.id.home) {
            this.finish()
            NBSActionInstrumentation.onOptionsItemSelectedExit()
            return true
        }

        val handled = super.onOptionsItemSelected(item)
        NBSActionInstrumentation.onOptionsItemSelectedExit()
        return handled
    }

    private fun initViews() {
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        // Only type 1 counts as income. Every other value shows the withdrawal titles.
        if (presenter.mType == 1) {
            setTitle(getString(R.string.text_title_incomet_detail))
            requireView().findViewById<TextView>(R.id.title).text = getString(R.string.text_detail_income_money)
        } else {
            setTitle(getString(R.string.text_title_withdraw_deposit_detail))
            requireView().findViewById<TextView>(R.id.title).text = getString(R.string.text_detail_deposit_money)
        }
        presenter.load()
        // A retry sets the loading state by hand, because load itself does not change the view
        // state.
        requireView().findViewById<LinearLayout>(R.id.layout_failure).setOnClickListener {
            requireView().findViewById<MultiStateView>(R.id.multi_state_view).setState(MultiStateLayout.STATE_LOADING)
            presenter.load()
        }
    }

    /**
     * Each success builds a new adapter over the given list and replaces the previous one.
     */
    override fun onRefreshSuccess(list: ArrayList<DetailItem>, money: String) {
        requireView().findViewById<MultiStateView>(R.id.multi_state_view).setState(MultiStateLayout.STATE_CONTENT)
        requireView().findViewById<TextView>(R.id.tv_money).text = money
        val adapter = object : PowerAdapter<DetailItem>(activity, R.layout.layout_wallet_detail, list) {
            override fun convert(holder: BaseViewHolder, item: DetailItem) {
                // Row view ids come from com.dorrorel.bbs.R and must exist in layout_wallet_detail.
                holder.setText(com.dorrorel.bbs.R.id.tv_title, item.title)
                holder.setText(com.dorrorel.bbs.R.id.tv_name, item.name)
            }
        }
        requireView().findViewById<LimitedListView>(R.id.llv_list).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the message in a snackbar and leaves the failure layout visible so the user can retry.
     */
    override fun onRefreshFailure(message: String?) {
        UIUtils.showFailSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.cl), message)
        requireView().findViewById<MultiStateView>(R.id.multi_state_view).setState(MultiStateLayout.STATE_FAILURE)

    }

}
