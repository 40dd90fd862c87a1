/*
 * Shows a paged list of self-media topics. onViewCreated sets up the RecyclerView, toolbar and
 * failure retry, then asks the presenter for the first page. The presenter answers through the
 * interactor callbacks: load success or failure for the first page, and more success or failure
 * for later pages requested by the scroll listener. The adapter is created on the first successful
 * load and reused after that, while MultiStateLayout switches between loading, empty, content and
 * failure. A clicked flag, reset in onResume, lets only one detail screen open until the fragment
 * resumes.
 */
package com.dorrorel.comp.self.media.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.SelfMediaTopicListAdapter
import com.dorrorel.comp.self.media.data.SelfMediaTopic
import com.dorrorel.comp.self.media.interactor.SelfMediaTopicListInteractor
import com.dorrorel.comp.self.media.presenter.SelfMediaTopicListPresenter
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener

import kotlinx.android.synthetic.main.self_media_fragment_self_media_topic_list.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SelfMediaTopicListPresenter::class)
class SelfMediaTopicListFragment : AbsFragment<SelfMediaTopicListPresenter>(), BaseQuickAdapter.OnItemClickListener, SelfMediaTopicListInteractor {

    /**
     * Stays null until onLoadSuccess first runs, so onMoreSuccess appends only once a first page
     * has arrived.
     */
    private var adapter: SelfMediaTopicListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.self_media_fragment_self_media_topic_list, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        rv.layoutManager = LinearLayoutManager(context)
        allowBack(true, getItDrawable(context, R.drawable.ic_back_selector))
        setTitle(getString(R.string.self_media_list_title))
        // Load-more starts off and is switched on or off by onLoadSuccess from its isFinal
        // argument.
        rv.setLoadMoreEnable(false)
        mFailureView.setOnClickListener {
            loadTopics()
        }
        // setLoading marks the footer busy before more() runs; onMoreSuccess sets it idle again
        // and onMoreFailure sets it to failure.
        rv?.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                rv.setLoading()
                presenter?.more()
            }
        })
        loadTopics()
    }

    /**
     * Blocks a second tap from opening a second detail screen; it is set in onItemClick and
     * cleared in onResume when the user comes back.
     */
    private var clicked: Boolean = false

    override fun onResume() {
        super.onResume()
        clicked = false
    }

    /**
     * Serves both the first load and the retry from the failure view, so the loading state is
     * shown before each request.
     */
    private fun loadTopics() {
        // loading state
        msv.setState(MultiStateLayout.STATE_LOADING)
        presenter?.load()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // itemId is null when item is null, and that case goes to super like any id other than
        // home.
        return item?.itemId.let {
            return@let when (it) {
                android.R.id.home -> {
                    activity?.finish()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        this.adapter?.getItem(position)?.apply {
            // When getItem returns null, apply is skipped, so the flag stays unset and the tap
            // does nothing.
            if (clicked) return
            clicked = true
            openSelfMediaTopicDetail(this@SelfMediaTopicListFragment, thid)
        }
    }

    override fun onLoadSuccess(response: SelfMediaTopic?, isFinal: Boolean?) {
        if (adapter == null) {
            adapter = SelfMediaTopicListAdapter(null)
            adapter?.onItemClickListener = this
            rv.adapter = adapter
        }
        // Replaces the data instead of appending to it, so a reload drops pages added by
        // onMoreSuccess.
        adapter?.data = response?.list
        if (adapter?.itemCount == 0) {
            // empty state
            msv.setState(MultiStateLayout.STATE_EMPTY)
        } else {
            // content state
            msv.setState(MultiStateLayout.STATE_CONTENT)
        }
        // A null isFinal turns load-more on.
        rv.setLoadMoreEnable(isFinal ?: true)
    }

    override fun onLoadFailure(msg: String) {
        // The failure state appears only when no adapter is attached, meaning nothing has been
        // shown yet; after content exists, a failed reload keeps the list and only shows the
        // snackbar.
        if (rv.adapter == null) {
            // failure state
            msv.setState(MultiStateLayout.STATE_FAILURE)
        }
        self_media_cl?.let {
            showSnackBar(it, getString(R.string.basicui_text_net_error))
        }
    }

    override fun onMoreSuccess(response: SelfMediaTopic?, isFinal: Boolean?) {
        // Appends the new page after the items already shown, then resets the footer.
        adapter?.addMore(response?.list)
        rv.setIdle()
        rv.setLoadMoreEnable(isFinal ?: true)
    }

    override fun onMoreFailure(msg: String) {
        rv.setFailure()
        self_media_cl?.let {
            showSnackBar(it, getString(R.string.basicui_text_net_error))
        }
    }

    /**
     * Bound lazily; it is first read in onViewCreated when the retry click listener is attached.
     */
    private val mFailureView: LinearLayout by bindView(R.id.layout_failure)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
