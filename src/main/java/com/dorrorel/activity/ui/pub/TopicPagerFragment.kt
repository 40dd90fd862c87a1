/*
 * Lists post topics and lets the user pick one. Loading starts on lazy init: it shows the loading
 * state and asks the presenter, which answers through loadSuccess or loadFailure, and the failure
 * layout repeats the same call. A tap on a topic posts a PostSelectorEvent on the default EventBus
 * and closes the fragment.
 */
package com.dorrorel.activity.ui.pub

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.pub.adapter.TopicPagerAdapter
import com.dorrorel.activity.ui.pub.interactor.TopicPagerInteractor
import com.dorrorel.activity.ui.pub.presenter.TopicPagerPresenter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.data.entity.PostTopicList
import com.dorrorel.data.model.PostEntity
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import kotlinx.android.synthetic.main.fragment_topic_pager.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus

@RequiresPresenter(value = TopicPagerPresenter::class)
class TopicPagerFragment : BaseFragment<TopicPagerPresenter>(), TopicPagerAdapter.TopicClickListener,
        TopicPagerInteractor {

    /**
     * Null until the first successful load; later loads update this same instance instead of
     * replacing it.
     */
    private var adapter: TopicPagerAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_topic_pager, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first load waits for lazy init, not for view creation.
        loadTopics()
    }

    private fun setupRecyclerView() {
        rv.run {
            layoutManager = LinearLayoutManager(this@TopicPagerFragment.context)
            isLoadMoreEnable = false
        }

        // The failure layout comes from com.dorrorel.bbs.R, and tapping it retries the load.
        findViewById(com.dorrorel.bbs.R.id.layout_failure).setOnClickListener { loadTopics() }
    }

    private fun loadTopics() {
        msl.state = MultiStateLayout.STATE_LOADING
        getPresenter().load()
    }

    override fun loadSuccess(response: PostTopicList) {
        if (adapter == null) {
            val list = response.list
            adapter = TopicPagerAdapter(list)
            rv.adapter = adapter
        } else {
            adapter?.apply {
                update(response.list)
            }
        }

        // The listener is set again on every success, whether the adapter is new or reused.
        adapter?.setListener(this)
        rv.isLoadMoreEnable = false

        // The state follows the adapter's item count, so an empty list shows the empty state; a
        // null adapter counts as 0.
        if ((adapter?.itemCount ?: 0) > 0) {
            msl.state = MultiStateLayout.STATE_CONTENT
        } else {
            msl.state = MultiStateLayout.STATE_EMPTY
        }
    }

    override fun loadFailure(message: String) {
        rv.isLoadMoreEnable = false
        msl.state = MultiStateLayout.STATE_FAILURE
        UIUtils.showFailSnackBar(cl, message)
    }

    override fun onItemClick(data: PostEntity) {
        EventBus.getDefault().post(PostSelectorContainerFragment.PostSelectorEvent().apply {
            id = data.id
            name = data.title
            // The event carries the topic id, its title as the name, and type 2.
            type = 2
        })
        finish()
    }

    companion object {

        fun newInstance(): TopicPagerFragment {
            return TopicPagerFragment()
        }
    }
}
