/*
 * Shows the user's common or recommended forums on a pager page; when the user picks one, it posts
 * the forum as a selector event and closes. Views are set up in onViewCreated, while loading
 * starts on lazy init. Loading switches the layout to its loading state, and the presenter replies
 * through onSuccess or onFailure. The first non-null list creates the adapter, later lists update
 * it, and this fragment is its click listener.
 */
package com.dorrorel.activity.ui.pub

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.forum.FindForumFragment
import com.dorrorel.activity.ui.pub.adapter.ForumPagerAdapter
import com.dorrorel.activity.ui.pub.interactor.ForumPagerInteractor
import com.dorrorel.activity.ui.pub.presenter.ForumPagerPresenter
import com.dorrorel.data.entity.ForumResp
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import kotlinx.android.synthetic.main.fragment_forum_pager.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus

@RequiresPresenter(ForumPagerPresenter::class)
class ForumPagerFragment : BaseFragment<ForumPagerPresenter>(),
    ForumPagerAdapter.ForumClickListener, ForumPagerInteractor {

    private var adapter: ForumPagerAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_forum_pager, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_section.text = getString(R.string.post_text_recommend_or_common)
        tv_more.text = getString(R.string.post_text_all_forum)
        rv.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off, so scrolling is left to an enclosing scrolling parent.
        rv.isNestedScrollingEnabled = false

        findViewById(com.dorrorel.bbs.R.id.layout_failure).setOnClickListener({ loadData() })
        tv_more.setOnClickListener({ FindForumFragment.open(this, true, "找论坛") })
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadData()
    }

    private fun loadData() {
        msl.setState(MultiStateLayout.STATE_LOADING)
        presenter.load()
    }

    override fun onSuccess(t: List<ForumResp>?, isCommon: Boolean?) {
        // A null flag is treated as false, which gives the recommended heading.
        if (isCommon ?: false) {
            tv_section.text = getString(R.string.post_text_bbs_often)
        } else {
            tv_section.text = getString(R.string.post_text_bbs_recommend)
        }
        // A null list leaves the adapter as it was. The state below then depends on the old item
        // count, and it is empty if no adapter exists yet.
        t?.run {
            if (adapter == null) {
                adapter = ForumPagerAdapter(this)
                rv.adapter = adapter
            } else {
                adapter?.update(this)
            }
        }
        adapter?.setListener(this)
        if ((adapter?.itemCount ?: 0) > 0) {
            msl.setState(MultiStateLayout.STATE_CONTENT)
        } else {
            msl.setState(MultiStateLayout.STATE_EMPTY)
        }
    }

    override fun onFailure() {
        msl.setState(MultiStateLayout.STATE_FAILURE)
    }

    /**
     * Type 1 marks a forum selection. When data is null nothing is posted, but finish still runs.
     */
    override fun onItemClick(data: ForumResp?) {
        data?.run {
            val event = PostSelectorContainerFragment.PostSelectorEvent().apply {
                id = this@run.forumId
                name = this@run.forumName
                type = 1
            }
            EventBus.getDefault().post(event)
        }
        finish()
    }


    companion object {

        fun newInstance(): ForumPagerFragment {
            return ForumPagerFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
