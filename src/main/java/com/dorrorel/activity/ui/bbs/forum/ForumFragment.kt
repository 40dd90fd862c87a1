/*
 * Shows a forum home screen: a pull-to-refresh header holding a flowing list of common or
 * recommended forums, above a tabbed pager of forum pages. A refresh asks the presenter for common
 * forums, and the interactor callbacks onSuccess and onFailure stop the refresh, set the title and
 * rebuild the list adapter. The header scroll listener and the tab click listener share
 * scrollOffset and each page's isRvTop to decide whether pulling may refresh. Tapping the
 * favorites icon or text opens favorites behind a login check.
 */
package com.dorrorel.activity.ui.bbs.forum

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.community.forum.adapter.CommunityForumAdapter
import com.dorrorel.activity.ui.community.forum.interactor.CommunityForumInteractor
import com.dorrorel.activity.ui.community.forum.presenter.CommunityForumPresenter
import com.dorrorel.activity.ui.discovery.PostListActivity
import com.dorrorel.activity.ui.forum.adapter.FindForumAdapter
import com.dorrorel.activity.ui.user.MyFavoriteFragment
import com.dorrorel.activity.ui.xbb.view.FlowLayoutManager
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.views.scroll.HeaderScrollHelper
import com.dorrorel.comp.views.scroll.HeaderScrollView
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.trackAppClick
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.ForumResp
import com.dorrorel.lib.widgets.utils.OverTimeUtil
import com.dorrorel.lib.widgets.utils.SnackBarProxy
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CommunityForumPresenter::class)
class ForumFragment : BaseFragment<CommunityForumPresenter>(), CommunityForumInteractor<List<ForumResp>>, SnackBarProxy {

    private val mPrl by bindView<PullRefreshLayout>(R.id.prl)
    private val mScollView by bindView<HeaderScrollView>(R.id.scroll_view)
    private val mStl by bindView<SmartTabLayout>(R.id.stl)
    private val mVp by bindView<ViewPager>(R.id.vp)
    private val mTvCollection by bindView<TextView>(R.id.tv_collection)
    private val mIvCollection by bindView<ImageView>(com.dorrorel.activity.R.id.iv_collection)
    private val mRvForum by bindView<RecyclerView>(com.dorrorel.activity.R.id.rv_forum)
    private val mTvForumTitle by bindView<TextView>(com.dorrorel.activity.R.id.tv_forum_title)
    /**
     * Starts at -1, so a tab click before the first scroll callback cannot enable refresh, because
     * scrollOffset == 0 fails.
     */
    private var scrollOffset = -1
    /**
     * Chooses which tracking event a forum click sends; taken from the last onSuccess, false when
     * isCommon was null.
     */
    private var mIsCommon = false

    /**
     * Shared by every CommunityForumAdapter built in onSuccess; opens the tapped forum's post list
     * by its int id and name.
     */
    private var forumClickListener: CommunityForumAdapter.OnForumItemClickListener = CommunityForumAdapter.OnForumItemClickListener { resp ->
        if (OverTimeUtil.isFastClick())
            return@OnForumItemClickListener

        if (mIsCommon) {
            trackAppClick("BBSHome_commonBBS")
        } else {
            trackAppClick("BBSHome_recommendBBS")
        }

        PostListActivity.open(this, resp.forumIntId, resp.forumName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(com.dorrorel.activity.R.layout.fragment_forum, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first load starts from the refresh layout here, not from onViewCreated, so it waits
        // for lazy initialisation.
        mPrl.autoRefresh()
    }

    private fun initView() {

        // init mPrl
        mPrl.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.getCommonForum()
            }
        })

        // init rv forum
        mRvForum.layoutManager = FlowLayoutManager(2, false)
        mRvForum.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each item gets 12dp on its left and 10dp above, separating items within a row
                // and between rows.
                outRect.left = dp2px(12)
                outRect.top = dp2px(10)
            }
        })


        // init stl
        val forumAdapter = createForumAdapter()
        mVp.adapter = forumAdapter
        // Keeps three pages on each side of the current one, instead of the default one.
        mVp.offscreenPageLimit = 3
        mVp.currentItem = 0
        // Only tabs that are TextViews get the typeface; the safe cast skips any other view.
        for (i in 0 until forumAdapter.count) {
            (mStl.getTabAt(i) as? TextView)?.typeface = Typeface.DEFAULT
        }
        mStl.setViewPager(mVp)

        // init mScollView
        mScollView.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainer {
            override fun getScrollableView(): View {
                // Every page must implement HeaderScrollViewContainerInterface, or this cast
                // throws ClassCastException.
                return (forumAdapter.getPage(mVp.currentItem) as HeaderScrollViewContainerInterface).container
            }
        })
        mScollView.setOnScrollListener(object : HeaderScrollView.OnScrollListener {
            override fun onScroll(offset: Int, previous: Int) {
                scrollOffset = offset
                // Refresh is allowed only when the header is at offset 0 and the current page's
                // list is at its top; any other offset disables it.
                if (offset == 0) {
                    mPrl.setRefreshEnable((forumAdapter.getPage(mVp.currentItem) as HeaderScrollViewContainerInterface).isRvTop)
                } else {
                    mPrl.setRefreshEnable(false)
                }
            }
        })

        mIvCollection.setOnClickListener {
            openFavorites()
        }

        mTvCollection.setOnClickListener {
            trackAppClick("BBSHome_favoriteBBS", mTvCollection)
            openFavorites()
        }

        mStl.setOnTabClickListener {
            // Applies the scroll rule to the tapped page, index it, using the last offset seen by
            // the scroll listener.
            mPrl.setRefreshEnable((forumAdapter.getPage(it) as HeaderScrollViewContainerInterface).isRvTop && scrollOffset == 0)
        }
    }

    private fun openFavorites() {
        val lu = LoginUtil.getInstance()
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                // Login is checked again when the runnable executes, so favorites open only if the
                // user is logged in at that point.
                if (lu.checkLogin()) {
                    MyFavoriteFragment.open(this@ForumFragment, 1)
                }
            }
        }

        // When checkOrLogin reports a login, favorites open at once; otherwise the runnable is
        // posted to run later.
        if (lu.checkOrLogin(this)) {
            runnable.run()
        } else {
            post(runnable)
        }
    }

    private fun createForumAdapter(): FindForumAdapter {
        return FindForumAdapter(context, childFragmentManager, false)
    }

    override fun onFailure() {
        mPrl.stopRefresh()
        onFailureSnack(sGetApplicationContext().getString(com.dorrorel.activity.R.string.text_net_error))
    }

    override fun onSuccess(forumResp: List<ForumResp>?, isCommon: Boolean?) {
        mPrl.stopRefresh()
        // A null flag counts as false, so the title reads as recommended forums and clicks are
        // tracked as recommended.
        mIsCommon = isCommon ?: false
        if (isCommon != null && isCommon) {
            mTvForumTitle.text = resources.getString(com.dorrorel.activity.R.string.text_common_forums)
        } else {
            mTvForumTitle.text = resources.getString(com.dorrorel.activity.R.string.text_recommend_forums)
        }
        // A null or empty list hides the forum list and leaves its previous adapter in place.
        if (forumResp == null || forumResp.isEmpty()) {
            mRvForum.visibility = View.GONE
        } else {
            if (isForumListTooWide(forumResp)) {
                // Long lists shift the header's top offset up by 36dp; shorter ones reset it to 0.
                mScollView.setTopOffset(-dp2px(36))
            } else {
                mScollView.setTopOffset(0)
            }
            mRvForum.visibility = View.VISIBLE
            // Each success builds a new CommunityForumAdapter rather than updating data; the old
            // adapter's listener is cleared first, and an adapter of another type is left alone.
            val adapter = mRvForum.adapter
            if (adapter == null) {
                val forumAdapter = CommunityForumAdapter(forumResp)
                forumAdapter.setForumListener(forumClickListener)
                mRvForum.adapter = forumAdapter
            } else if (adapter is CommunityForumAdapter) {
                adapter.setForumListener(null)
                val forumAdapter = CommunityForumAdapter(forumResp)
                forumAdapter.setForumListener(forumClickListener)
                mRvForum.adapter = forumAdapter
            }
        }
    }

    private fun isForumListTooWide(list: List<ForumResp>): Boolean {
        // Width is estimated as 14dp per name character plus 24dp. For example, five names of 4
        // characters give 20 * 14 + 24 = 304dp, which is 912px at 3px per dp, under a 1080px
        // screen, so the list is not too wide.
        var totalLength = 0
        for (i in list.indices) {
            totalLength += list[i].forumName.length
        }
        // Falls back to 1080px when the fragment has no context.
        val screenWidth = if (context != null) getScreenWidth(context!!) else 1080
        return dp2px(totalLength * 14 + 24) > screenWidth
    }

    override fun onSuccessSnack(message: String?) {
        UIUtils.showSuccessSnackBar(mPrl, message)
    }

    override fun onFailureSnack(message: String?) {
        UIUtils.showSuccessSnackBar(mPrl, message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
