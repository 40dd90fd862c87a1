/*
 * Screen listing handbook entries as expandable rows. setUp, run from onViewCreated, connects the
 * recycler to the adapter and a data observer, and onLazyInitView starts the first presenter load.
 * onLoadSuccess and onLoadFailure switch the MultiStateLayout between content, empty and failure,
 * and tapping the failure layout retries. The companion keeps the currently expanded row so any
 * parent holder can collapse it when another row is tapped.
 */
package com.dorrorel.activity.ui.articles.energy.handbook

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import nucleus5.factory.RequiresPresenter

/**
 * @ClassName:      HandBookFragment
 * @Description:     {小白手册}
 */
@RequiresPresenter(HandBookPresenter::class)
class HandBookFragment : BaseFragment<HandBookPresenter>() {

    private val adapter = HandBookAdapter()
    /**
     * Scrolls so the row just changed by an expand or collapse stays in view.
     */
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            (view!!.findViewById<RecyclerView>(R.id.rv).layoutManager as LinearLayoutManager).scrollToPosition(positionStart)
        }

        // A child row sits at parent index + 1, so positionStart - 1 is the parent just collapsed;
        // for example, removing row 4 scrolls to row 3.
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            (view!!.findViewById<RecyclerView>(R.id.rv).layoutManager as LinearLayoutManager).scrollToPosition(positionStart - 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_article_energy_handbook, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       setUp()
    }

    fun setUp(){
        setTitle(getString(R.string.text_handbook))
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))

        view!!.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        adapter.registerAdapterDataObserver(observer)
        view!!.findViewById<RecyclerView>(R.id.rv).adapter = adapter

        // failure view.
        view!!.findViewById<LinearLayout>(R.id.layout_failure).setOnClickListener {
            // Shows the loading state before reloading, so the next success or failure callback
            // replaces it.
            view!!.findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_LOADING)
            presenter.load()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.load()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar home button closes the screen, and the event still passes to the
            // superclass.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun onLoadSuccess(data: HandBookData) {
        // A null or empty list shows the empty state and leaves the adapter's rows untouched.
        if (data.list == null || data.list!!.size == 0) {
            view!!.findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_EMPTY)
        } else {
            view!!.findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_CONTENT)
            adapter!!.initData(data.list!!)
        }
    }

     fun onLoadFailure(errorMsg: String) {
        // Switches to the failure view, whose tap handler from setUp retries, and shows the
        // message in a snackbar.
        view!!.findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_FAILURE)
        showSnackBar(view!!.findViewById<CoordinatorLayout>(R.id.cl), errorMsg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared by all parent holders: set when a row expands, cleared when it collapses, null
         * when nothing is expanded.
         */
        var clickInfo : ClickInfo?=null

        @JvmStatic
        fun open(helper: ContextHelper) {
            val args = Bundle()
            FragmentContainerActivity.open(helper, HandBookFragment::class.java.name, args, 1)
        }
    }
}
