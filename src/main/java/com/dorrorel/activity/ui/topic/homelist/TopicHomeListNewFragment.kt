/*
 * Shows one topic's posts in an endless list, filled by TopicHomeListNewPresenter, and opens
 * detail, video, image, user-page and follow actions from its rows. onCreate passes the topic id
 * and type arguments to the presenter and starts a cached load and then a network load. The
 * presenter then calls back the render, more and follow methods, which update the list, the
 * multi-state view and the parent header through TopicHomeFragment.UpdateHeaderDataEvent. On
 * becoming visible the fragment registers for EventBus and network-state changes, attaches the
 * video scroll listener and schedules autoplay; on becoming invisible it unregisters both and
 * releases every video.
 */
package com.dorrorel.activity.ui.topic.homelist

import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.ui.pub.view.SnackLayoutSupplier
import com.dorrorel.activity.ui.topic.TopicHomeFragment
import com.dorrorel.activity.ui.topic.event.TopicListRefreshEvent
import com.dorrorel.activity.ui.topic.homelist.entity.ThemeInfo
import com.dorrorel.activity.ui.user.HomePageFragment
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView
import kotlinx.android.synthetic.main.fragment_topic_page_list_new.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The nucleus annotation names the presenter class that the base fragment creates and exposes as
 * presenter.
 */
@RequiresPresenter(TopicHomeListNewPresenter::class)
class TopicHomeListNewFragment : BaseFragment<TopicHomeListNewPresenter>(), TopicHomeListNewInteractor, BaseFeedListener<BaseFeedEntity> {

    /**
     * Remembered by the latest follow click, so the follow callbacks can stop that header's
     * loading state and update that post's isFollowed.
     */
    private var headerLayout: PostHeaderLayout? = null
    private var focusEntity: PostEntity? = null
    private var followDialog: AlertDialog? = null
    /**
     * Snackbar host taken from the parent when it is a SnackLayoutSupplier; it stays null
     * otherwise.
     */
    var mCl: CoordinatorLayout? = null
    private var mParentFragment: TopicHomeFragment? = null
    private var loginUtil: LoginUtil? = null
    private var adapter: TopicHomeListNewAdapter? = null

    private val recyclerView: EndlessRecyclerView by bindView(R.id.rv)


    /**
     * Created lazily in onSupportVisible and cleared in onDestroyView, so a recreated view gets
     * listeners bound to its own layout manager.
     */
    private var scrollListener: XbbVideoListScrollListener? = null
    private var netStateReceiver: XbbVideoNetStateChangeReceiver? = null

    fun setParentFragment(mParentFragment: TopicHomeFragment) {
        this.mParentFragment = mParentFragment
    }

    fun getMParentFragment(): TopicHomeFragment? {
        return mParentFragment
    }

    fun setMParentFragment(mParentFragment: TopicHomeFragment?) {
        this.mParentFragment = mParentFragment
    }
    /**
     * The firstLoad guard lets the cache-then-network load run once per instance; if there are no
     * arguments, nothing loads until retry is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginUtil = LoginUtil.getInstance(context)
        val bundle = arguments
        if (bundle != null) {
            // A missing key reads as 0 through getInt.
            presenter.setDataFromForIntent(bundle.getInt(KEY_TOPIC_ID), bundle.getInt(KEY_TYPE))
            if(firstLoad){
                presenter.loadCache()
                presenter.load()
                firstLoad = false
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(com.dorrorel.activity.R.layout.fragment_topic_page_list_new, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        bindSnackLayout()
        initRecyclerView()
    }


    /**
     * Every visible row is rebound each time the page comes back into view.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if(adapter != null){
            adapter!!.notifyDataSetChanged()
        }
        // onViewCreated has already registered, so this check prevents a second registration on
        // the first visibility.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // The listener is created and attached once per view, so repeated visibility changes never
        // stack duplicate scroll listeners on the list.
        if(scrollListener == null){
            scrollListener = XbbVideoListScrollListener(recyclerView.getLayoutManager(),this )
            recyclerView.addOnScrollListener(scrollListener!!)
        }

        // The receiver is built once per view but registered on every visibility, which pairs with
        // the unregister in onSupportInvisible.
        if(netStateReceiver == null){
            netStateReceiver = XbbVideoNetStateChangeReceiver(context,recyclerView.getLayoutManager(), recyclerView as RecyclerView)
        }
        netStateReceiver!!.register(context)
        playVideosDelayed()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        EventBus.getDefault().unregister(this)
        netStateReceiver?.unregister(context)
        releaseVideos()
    }

    /**
     * Clearing both listeners makes the next onSupportVisible create new ones for the new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        scrollListener = null
        netStateReceiver = null
    }

    private fun bindSnackLayout() {
        val fragment = parentFragment
        if (fragment is SnackLayoutSupplier) {
            this.mCl = fragment.getSnackLayout()
        }
    }

    /**
     * Adds "_hot" to the base track name when the type argument is 2 and "_new" otherwise; for
     * example, base "topic" with type 2 gives "topic_hot".
     */
    override fun getTrackName(context: Context): String? {
        val trackName = super.getTrackName(context)
        return StringBuilder().append(trackName).append("_").append(
                if(arguments != null && arguments!!.getInt(KEY_TYPE) == 2) "hot" else "new").toString()
    }

    /**
     * The load-more listener shows the loading footer and asks the presenter for the next page.
     * onMoreSuccess or onMoreFailure then returns the footer to idle or failure. Tapping the
     * failure view reloads from scratch.
     */
    private fun initRecyclerView() {

        rv.layoutManager = LinearLayoutManager(context)

        adapter = TopicHomeListNewAdapter()
        adapter?.setCommonClickListener(this)
        rv.setAdapter(adapter)
        rv.setListener {
            rv.setLoading()
            presenter.next()
        }

        multi_state_view.failureView
                .setOnClickListener { presenter.load() }


    }
    /**
     * onCreate and retry share this flag, so only one of them ever starts the initial load.
     */
    private var firstLoad: Boolean = true

    val uid: Int
        get() = presenter.getId()

    /**
     * After the first load has run, retry only scrolls back to the top.
     */
    fun retry() {
        rv.scrollToPosition(0)
        if(firstLoad){
            presenter.loadCache()
            presenter.load()
            firstLoad = false
        }

    }

    /**
     * Reports a failed refresh to the parent header with no theme and a count of 0, along with
     * whether the cache load succeeded.
     */
    override fun onRefreshFailure(msg: String?) {
        TopicHomeFragment.UpdateHeaderDataEvent.post(false, presenter.isCachesucceed(), null, 0)
    }

    /**
     * A null or empty list shows the empty state and leaves the adapter and the load-more flag as
     * they were.
     */
    override fun renderListData(list: List<PostEntity>?, hasMore: Boolean) {
        if (list == null || list.isEmpty()) {
            multi_state_view.state = MultiStateLayout.STATE_EMPTY
        } else {
            multi_state_view.state = MultiStateLayout.STATE_CONTENT
            adapter?.replaceAll(list as ArrayList<PostEntity>)
            rv.setLoadMoreEnable(hasMore)
        }
    }

    /**
     * Forwards the header info to the parent as a successful update, carrying the cache flag as
     * well.
     */
    override fun renderHeaderData(themeInfo: ThemeInfo?, count: Int) {
        TopicHomeFragment.UpdateHeaderDataEvent.post(true, presenter.isCachesucceed(), themeInfo, count)
    }

    /**
     * Even an empty page updates the load-more flag and returns the footer to idle, so paging
     * stops when hasMore is false.
     */
    override fun onMoreSuccess(postList: List<PostEntity>?, hasMore: Boolean) {
        if (postList != null && !postList.isEmpty()) {
            adapter?.addMore(postList)
        }
        rv.setLoadMoreEnable(hasMore)
        rv.setIdle()
    }

    /**
     * This reports through the synthetic cl view, while the follow callbacks use mCl.
     */
    override fun onMoreFailure(msg: String?) {
        UIUtils.showFailSnackBar(cl, msg)
        rv.setFailure()
    }


    /**
     * Shows the presenter's message, then applies the new follow status to the header and post
     * saved by handleFollowClick.
     */
    override fun onFollowSuccess(msg: String?, followStatus: Int) {
        UIUtils.showFailSnackBar(this.mCl, msg)
        if (headerLayout != null) {
            headerLayout!!.hideFocusLoading()
            headerLayout!!.setFollowData(followStatus)
        }
        if (focusEntity != null) {
            focusEntity!!.isFollowed = followStatus
        }
    }

    override fun onFollowFailed(msg: String?) {
        UIUtils.showFailSnackBar(this.mCl, msg)
        if (headerLayout != null) {
            headerLayout!!.hideFocusLoading()
        }
    }

    /**
     * Every entry, ads included, opens its detail page. Only non-ad entries are tracked and
     * recorded in the footprint, and their row is then rebound.
     */
    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        if (data == null) return

        toFeedDetail(this, data)
        if (!data.isAd) {
            trackFeedClick(itemView, 1, position, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
            FootprintManager.put(data.type, data.id)
            if(adapter!=null){
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Maps inner-click types to actions: 4 opens the video list, 8 and 9 open author images, 16
     * follows, and 18 opens the user page. Each action sends its own tracking code: 6, 7, 7, 2 and
     * 3.
     */
    override fun onItemInnerClick(type: Int, view: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {
        when (type) {
            4 -> if (data != null) {
                trackFeedClick(view, 6, position, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
                XbbVideoListFragment.open(this, data.id)
            }
            // args[0] must be a String. It is passed with the post id, the author uid and 10.
            8 -> if (data != null && args.size != 0) {
                trackFeedClick(view, 7, position, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
                AuthorImagesFragment.open(this, data.id, data.uid.toLong(), args[0] as String, 10)
            }
            // args[0] is a String and args[1] a List of Strings; the images open even when data is
            // null, and only tracking needs it.
            9 -> if (args.size > 1) {
                if (data != null)
                    trackFeedClick(view, 7, position, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
                AuthorImagesFragment.open(this, args[1] as List<String>, args[0] as String)
            }
            16 -> {
                val layout = view as? PostHeaderLayout
                // Data that is not a PostEntity ends the click here, and a view that is not a
                // PostHeaderLayout skips both tracking and following.
                val feed = data as? PostEntity ?: return
                layout?.let {
                    trackFeedClick(view, 2, position, false
                            , feed.isRecommend, feed.isTop, feed.isAd, feed.id, feed.type, feed.nicheType)
                    handleFollowClick(it, feed, position)
                }
            }
            18 -> {
                if (data != null) {
                    trackFeedClick(view, 3, position, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
                }
                HomePageFragment.open(this, data?.uid.toString() , (data as PostEntity).userName)
            }
            else -> {
            }
        }
    }


    /**
     * The runnable stops with a network-error snackbar when offline. Otherwise it remembers the
     * layout and post for the follow callbacks and, only if the user is logged in, shows the
     * header loading state. A post already followed first asks for confirmation, while any other
     * post is sent to presenter.follow straight away. Cancelling or declining the dialog clears
     * the loading state.
     */
    private fun handleFollowClick(layout: PostHeaderLayout, feedEntity: PostEntity, position: Int?) {
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                if (!NetworkUtils.isConnected()) {
                    UIUtils.showFailSnackBar(this@TopicHomeListNewFragment.cl, getString(com.dorrorel.activity.R.string.text_net_error))
                    return
                }
                headerLayout = layout
                focusEntity = feedEntity
                if (LoginUtil.getInstance().checkLogin()) {
                    layout.showFocusLoading()
                    if (feedEntity.isFollow()) {
                        followDialog = AlertDialog.Builder(context ?: sGetApplicationContext())
                                .setMessage(getString(com.dorrorel.activity.R.string.basicui_text_cancel_follow_confirm))
                                .setOnCancelListener { headerLayout?.hideFocusLoading() }.setOnDismissListener { }
                                .setPositiveButton(getString(com.dorrorel.activity.R.string.basicui_text_confirm)) { dialog, which -> presenter.follow(feedEntity.uid.toLong(), feedEntity.isFollowed) }
                                .setNegativeButton(getString(com.dorrorel.activity.R.string.basicui_text_cancel)) { dialog, which -> headerLayout?.hideFocusLoading() }.create()
                        followDialog?.show()
                    } else {
                        presenter.follow(feedEntity.uid.toLong(), feedEntity.isFollowed)
                    }
                }
            }
        }

        // When checkOrLogin is false, the runnable is handed to post instead. Its own checkLogin
        // makes it do nothing unless the user is logged in by the time it runs.
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            runnable.run()
        } else {
            post(runnable)
        }


    }


    /**
     * Reloads the list whenever a TopicHomeRefreshComplete event arrives, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun topicRefreshFailure(event: TopicListRefreshEvent.TopicHomeRefreshComplete) {
        presenter.load()
    }


    /**
     * Mutes the player, then after 2000 ms sends the scroll listener an idle state. The listener
     * thus runs its idle handling without any real scroll.
     */
    private fun playVideosDelayed() {
        NorraRelPlayerUtil.setVolume(0)
        postDelay(object : com.dorrorel.core.utils.runnable.UIRunnableImpl() {
            override fun uiRun() {
                scrollListener?.onScrollStateChanged(recyclerView as RecyclerView, RecyclerView.SCROLL_STATE_IDLE)
            }
        }, 2000L)
    }

    private fun releaseVideos() {
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    companion object {

        val KEY_TOPIC_ID = "topic_id"
        val KEY_TYPE = "type"

        /**
         * onCreate reads these two arguments back. For example, newInstance(5, 2) loads topic 5
         * with type 2 and is tracked as "hot".
         */
        @JvmStatic
        fun newInstance(uid: Int, type: Int): TopicHomeListNewFragment {
            val args = Bundle()
            args.putInt(KEY_TOPIC_ID, uid)
            args.putInt(KEY_TYPE, type)
            val fragment = TopicHomeListNewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    interface RetryListener {
        fun onRetry()

        fun onOpenToolbar()
    }

}
