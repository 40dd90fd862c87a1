/*
 * Shows autocomplete suggestions for a search query in a load-more list and reports whether any
 * exist. A host calls setListener and then loadAssociavite, which passes the query and city to the
 * presenter and picks a load call by selector type. Results come back through loadSuccess for a
 * fresh query, and through loadMore or loadMoreFailure for later pages. Tapping a suggestion posts
 * a PostSelectorEvent on the default EventBus and closes the fragment with finish.
 */
package com.dorrorel.activity.ui.pub

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.pub.adapter.PostAutoCompleteAdapter
import com.dorrorel.activity.ui.pub.presenter.PostAutoCompletePresenter
import com.dorrorel.data.entity.Associative
import com.dorrorel.data.entity.Associatives
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus

@RequiresPresenter(PostAutoCompletePresenter::class)
class PostAutoCompleteFragment : BaseFragment<PostAutoCompletePresenter>(), PostAutoCompleteClickListener {

    // 关联结果显示/隐藏监听
    var mListener: AssociativeResultListener? = null // callback

    /**
     * Created by the first loadSuccess and reused afterwards, so later queries replace its data
     * instead of building a new adapter.
     */
    var mAdapter: PostAutoCompleteAdapter? = null

    interface AssociativeResultListener {

        fun showAssociative()

        fun hideAssociative()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_post_auto_complete, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        // Marks the list as loading before it asks for the next page; loadMore or loadMoreFailure
        // later sets it to idle or failure.
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rv).setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                requireView().findViewById<LoadMoreRecyclerView>(R.id.rv).setLoading()
                presenter.moreTopic()
            }
        })
    }

    fun loadAssociavite(content: String, type: Int, cityId: Long) {
        // Content and city are set before the load call so that the presenter queries with them.
        presenter.setContent(content, cityId)
        when (type) {
            POST_SELECTOR_TOPIC -> {
                presenter.loadTopic() // 加载话题关联
            }
            POST_SELECTOR_SERIES -> {
                presenter.loadOther(0, 2) // 加载车系关联（子品牌）
            }
            else -> {
                presenter.loadOther(1, 1) // 加载论坛关联
            }
        }
    }

    fun setListener(listener: AssociativeResultListener) {
        this.mListener = listener
    }

    fun loadSuccess(response: Associatives, hasMore: Boolean) {
        if (mAdapter == null) {
            mAdapter = PostAutoCompleteAdapter(response.list)
            mAdapter?.setClickListener(this)
            requireView().findViewById<LoadMoreRecyclerView>(R.id.rv).adapter = mAdapter
        } else {
            mAdapter?.update(response.list)
        }

        requireView().findViewById<LoadMoreRecyclerView>(R.id.rv).setIdle()
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rv).setLoadMoreEnable(hasMore)
        // Visibility follows the adapter's total count; for example, an empty response list leads
        // to hideAssociative.
        if ((mAdapter?.itemCount ?: 0) > 0)
            notifyAssociativeShown()
        else
            notifyAssociativeHidden()
    }

    /**
     * Appends a page; unlike loadSuccess it leaves visibility alone, and it changes no list if no
     * adapter exists yet.
     */
    fun loadMore(response: Associatives, hasMore: Boolean) {
        mAdapter?.more(response.list)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rv).setIdle()
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rv).setLoadMoreEnable(hasMore)
    }

    fun loadMoreFailure() {
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rv).setFailure()
    }

    private fun notifyAssociativeShown() {
        if (mListener != null) {
            mListener?.showAssociative()
        }
    }

    private fun notifyAssociativeHidden() {
        if (mListener != null) {
            mListener?.hideAssociative()
        }
    }

    override fun onItemClick(data: Associative) {
        val event = PostSelectorContainerFragment.PostSelectorEvent()
        event.id = data.id
        event.name = data.name

        // Maps the item's type to a selector constant: 1 to series, 2 to forum and 4 to topic; any
        // other value leaves event.type at 0.
        if (data.type == 1) {
            event.type = POST_SELECTOR_SERIES
        } else if (data.type == 2) {
            event.type = POST_SELECTOR_FORUM
        } else if (data.type == 4) {
            event.type = POST_SELECTOR_TOPIC
        }
        EventBus.getDefault().post(event)
        finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        fun newInstance(): PostAutoCompleteFragment {
            return PostAutoCompleteFragment()
        }
    }
}
