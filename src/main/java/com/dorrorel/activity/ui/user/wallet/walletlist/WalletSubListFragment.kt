/*
 * Shows a paged list of wallet detail entries of one type, and that type comes from the arguments
 * built by newInstance. Pull-to-refresh calls the presenter's load, and reaching the end of the
 * list calls more. The presenter replies through the four WalletSubListInteractor callbacks. These
 * switch the MultiStateLayout between content, empty and failure, and use hasMore to turn further
 * loading on or off. Tapping an entry records an income or outcome click and opens the detail
 * screen for that entry's id and type.
 */
package com.dorrorel.activity.ui.user.wallet.walletlist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.user.wallet.walletdetail.openWalletDetailFragment
import com.dorrorel.activity.ui.user.wallet.walletlist.entity.WalletDetaiItem
import com.dorrorel.activity.ui.user.wallet.walletlist.entity.WalletDetailsResp
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.click
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import kotlinx.android.synthetic.main.fragment_wallet_sub_list.*
import nucleus5.factory.RequiresPresenter

/**
 * 钱包明细子列表
 */

@RequiresPresenter(WalletSubListPresenter::class)
class WalletSubListFragment : BaseFragment<WalletSubListPresenter>(), WalletSubListInteractor, OnItemClickListener<WalletDetaiItem> {

    /**
     * Created in initViews, and only when the fragment has arguments; it stays null otherwise,
     * which is why the callbacks reach it through safe calls.
     */
    var mAdapter: WalletSubListAdapter? = null

    companion object {
        val KEY_TYPE = "key_type"

        /**
         * Stores type under KEY_TYPE so that initViews can hand it to the presenter's setType
         * before any request is started.
         */
        fun newInstance(type: Int): WalletSubListFragment {
            val args = Bundle()
            val fragment = WalletSubListFragment()
            args.putInt(KEY_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_wallet_sub_list, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Runs every time the fragment becomes visible, so the list is reloaded from the first page
     * each time, for example after returning from the detail screen.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        pull_refresh_layout.autoRefresh()
    }

    private fun initViews() {
        // Lets the pull gesture work while the empty or failure view is showing in place of the
        // list.
        pull_refresh_layout.registerViewForScroll(multi_state_view.emptyView)
        pull_refresh_layout.registerViewForScroll(multi_state_view.failureView)
        val bundle = this.arguments
        // Without arguments nothing below is wired up: there is no adapter, no refresh or
        // load-more listener, and the presenter keeps its default type.
        if (bundle != null) {
            presenter.setType(bundle.getInt(KEY_TYPE))
            mAdapter = WalletSubListAdapter()
            rv.adapter = mAdapter
            mAdapter!!.setOnItemClick(this)
            // Tapping the failure layout retries by starting the same refresh as a pull.
            layout_failure.setOnClickListener { pull_refresh_layout.autoRefresh() }
            rv.layoutManager = LinearLayoutManager(activity)
            pull_refresh_layout.setOnRefreshListener { presenter.load() }
            rv.setListener(object : EndlessRecyclerView.Listener {
                // Refresh and load-more share the presenter's page counter, so a visible refresh
                // indicator is stopped before the next page is requested.
                override fun onLoad() {
                    if (pull_refresh_layout.isRefresh) {
                        pull_refresh_layout.stopRefresh()
                    }
                    rv.setLoading()
                    presenter.more()
                }
            })
        }
    }


    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>, itemView: View, position: Int, data: WalletDetaiItem) {
        // click() returns null for clicks that should be ignored
        if (itemView.click() != null) {
            // Only types 1 and 2 send a tracking event; any other value still opens the detail
            // screen.
            when (data.mType) {
                1 -> //收入
                    trackAppClick("income", null, "detailedAccount")
                2 ->
                    trackAppClick("outcome", null, "detailedAccount")
            }
            openWalletDetailFragment(this, data.id, data.mType)
        }
    }


    override fun onRefreshSuccess(data: WalletDetailsResp?) {
        pull_refresh_layout.stopRefresh()
        // A first page with a null or empty list shows the empty state and does not call
        // onMoreFinal, so the load-more flag keeps its previous value.
        if (data!!.list != null && !data.list!!.isEmpty()) {
            multi_state_view.setState(MultiStateLayout.STATE_CONTENT)
            mAdapter?.update(data.list)
            onMoreFinal(data.hasMore())
        } else {
            multi_state_view.setState(MultiStateLayout.STATE_EMPTY)
        }
    }


    override fun onRefreshFailure(message: String?) {
        pull_refresh_layout.stopRefresh()
        multi_state_view.setState(MultiStateLayout.STATE_FAILURE)
        UIUtils.showFailSnackBar(cl, message)
    }

    override fun onMoreSuccess(data: WalletDetailsResp?) {
        if (data != null) {
            if (mAdapter != null) {
                val list = data.list
                if (list != null) {
                    mAdapter?.addMore(list)
                }
            }
            // The footer returns to idle even when the response had no list; hasMore then decides
            // whether reaching the end can trigger another more().
            rv.setIdle()
            onMoreFinal(data.hasMore())
        }
    }


    override fun onMoreFailure(message: String?) {
        // The presenter did not advance its page on failure, so the next load-more asks for the
        // same page again.
        rv.setFailure()
        UIUtils.showFailSnackBar(cl, message)
    }

    /**
     * False disables end-of-list loading until a later response reports more pages.
     */
    fun onMoreFinal(hasMore: Boolean) {
        rv.setLoadMoreEnable(hasMore)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
