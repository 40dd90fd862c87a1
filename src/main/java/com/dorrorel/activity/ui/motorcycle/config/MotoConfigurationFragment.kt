/*
 * Hosts the motorcycle configuration screen. It hands the "ids" argument to
 * MotoConfigurationPresenter, asks it for cached and then fresh data, and receives the results
 * through MotoConfigInteractor. Cached and loaded data take the same path into bindConfigData.
 * That method builds the pager adapter on the first non-null data and afterwards pushes new data
 * into the existing pages. The tab strip stays hidden until data is bound, and a load failure
 * shows the failure state only if no cache result was shown.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.MotoConfigData
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_moto_configuration.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MotoConfigurationPresenter::class)
@NBSInstrumented
class MotoConfigurationFragment : BaseFragment<MotoConfigurationPresenter>(), MotoConfigInteractor {

    private var adapter: MotoConfigurationAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_moto_configuration, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // Keeps up to two pages on either side alive, so with two pages both stay attached for
        // in-place refreshes.
        moto_vp.offscreenPageLimit = 2
        moto_stl.visibility = View.INVISIBLE

        allowBack(true, R.drawable.ic_back_selector)

        val failureView: View? = view.findViewById(com.dorrorel.bbs.R.id.layout_failure)
        // Tapping the failure view retries only the network load, not the cache.
        failureView?.setOnClickListener {
            presenter.load()
        }
        presenter.let {
            // ids from the fragment arguments
            it.setIds(arguments?.getLongArray("ids"))

            // cache and load data
            it.cache()
            it.load()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this)
        // Each return path closes the instrumentation entry with onOptionsItemSelectedExit.
        if (item != null && item.itemId == android.R.id.home) {
            finish()
            NBSActionInstrumentation.onOptionsItemSelectedExit()
            return true
        }
        val OptionItem = super.onOptionsItemSelected(item)
        NBSActionInstrumentation.onOptionsItemSelectedExit()
        return OptionItem
    }

    override fun onCacheSuccess(data: MotoConfigData) {
        bindConfigData(data)
    }

    override fun onLoadSuccess(data: MotoConfigData) {
        onCacheSuccess(data)
    }

    override fun onLoadFailure(message: String) {
        // If cached content is already shown it stays visible; the snackbar reports the error
        // either way.
        if (!presenter.isCacheSuccess) {
            moto_msv?.setState(MultiStateLayout.STATE_FAILURE)
        }

        UIUtils.showFailSnackBar(moto_cl, message)
    }

    private fun bindConfigData(data: MotoConfigData?) {
        if (data != null) {
            if (adapter == null) {
                adapter = MotoConfigurationAdapter(childFragmentManager, data)
                moto_vp?.adapter = adapter
                moto_stl?.setViewPager(moto_vp)
            } else {
                // Later data, such as a network result after a cache hit, updates each page that
                // implements MotoConfigRefreshInterface instead of rebuilding the adapter.
                for (position in 0 until (adapter?.count ?: 0)) {
                    val fragment = adapter?.getPage(position) as? MotoConfigRefreshInterface
                    fragment?.updateConfigData(data)
                }
            }

            moto_stl?.visibility = View.VISIBLE
        }

        // Null data switches to the empty state but keeps any adapter and pages already built.
        if (data == null) {
            moto_msv?.setState(MultiStateLayout.STATE_EMPTY)
        } else {
            moto_msv?.setState(MultiStateLayout.STATE_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun open(helper: ContextHelper, ids: LongArray?) {
            val bundle = Bundle()
            // Null ids leave out the "ids" key, the same key onViewCreated reads from its
            // arguments.
            ids?.let { bundle.putLongArray("ids", it) }
            MotoConfigResultActivity.open(helper, bundle)
        }
    }


}
