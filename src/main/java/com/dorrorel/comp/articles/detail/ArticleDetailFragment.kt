/*
 * Runs an article's detail screen as two vertically sliding pages: a content child fragment on top
 * and a reply list below, switched by dragging article_vsl or by the reply-count button. onSuccess
 * takes an ArticleJsResult and applies it to the bottom bar, the barrage toggle, the float button
 * and the page indicator, then may start loading replies. Each reply page arrives in
 * onLoadReplySuccess and is cached in mReplyData. subscribeReplies feeds the strings to the
 * danmaku view one by one, then either asks for the next page or replays the whole cache after a
 * delay. Page and barrage changes go to the content page through callback, and likes, favourites,
 * sharing and messages go to the host activity through interface casts.
 */
package com.dorrorel.comp.articles.detail

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.foolchen.lib.IVerticalSlideController
import com.foolchen.lib.tracker.Tracker
import com.foolchen.lib.view.IVerticalPageListener
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.articles.ArticleFragmentImpl
import com.dorrorel.comp.articles.IActivityResult
import com.dorrorel.comp.articles.IArticleDataResult
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.trackAppClick
import com.dorrorel.comp.articles.detail.data.ArticleJsResult
import com.dorrorel.comp.articles.detail.data.IArticleDetailNewInteractor
import com.dorrorel.comp.articles.reply.ArticleReplyListFragment
import com.dorrorel.comp.articles.reply.IArticleReplyListInteractor
import com.dorrorel.comp.articles.reply.IArticleReplyResultInteractor
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.js.data.ResourcesManager
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.views.data.Summary
import com.dorrorel.comp.views.floating.MissionCompleteWindow
import com.dorrorel.comp.views.reply.ParticipateView
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.utils.runnable.UIRunnableUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.article_fragment_article_detail.*
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.Duration
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(ArticleDetailPresenter::class)
class ArticleDetailFragment : ArticleFragmentImpl<ArticleDetailPresenter>(), IArticleDataResult, FloatButton.Listener,
        IArticleDetailInteractor, IArticleDetailUrl {

    /**
     * Set to true when a result allows operations and passed to IShare.updateShareStatus. No shown
     * path sets it back to false.
     */
    private var operateEnabled = false
    /**
     * Created hidden in setupViews and attached to the root layout on each onSuccess. It is null
     * before setupViews runs, so every use goes through a safe call.
     */
    private var floatButton: FloatButton? = null
    /**
     * True after startRecommendAnimation has closed a visible float button. onSupportVisible
     * reopens the button and clears the flag, and onButtonClick reports "2" or "1" from it.
     */
    private var recommendOpened = false
    /**
     * Read from the "id" argument, or 0 when it is missing. It is passed to the presenter and to
     * both child fragments.
     */
    private var articleId: Long = 0
    /**
     * Set by the reply-count button just before it pages. onPageUp uses it to choose between
     * scrolling the content to the top or to the bottom, and both page callbacks clear it.
     */
    var commentSwitchPending: Boolean = false
    /**
     * The single live reply stream. subscribeReplies disposes the old one before storing a new
     * one, so no more than one stream runs at a time.
     */
    private var replyDisposable: Disposable? = null
    /**
     * True when the result's isShowBarrage flag equals 1 or when the user turns the barrage on. It
     * turns false on toggle-off or when the first reply page fails. showBarrage drops every
     * message while it is false.
     */
    private var isShowBarrage: Boolean = false
    /**
     * Built in initDanmaku. showBarrage uses its factory to create each item.
     */
    private var danmakuContext: DanmakuContext? = null
    /**
     * Stays null when sv_danmaku is missing at initDanmaku, and showBarrage then falls back to a
     * fixed density.
     */
    private var danmakuParser: BaseDanmakuParser? = null
    /**
     * The hasMore value from the latest reply page. onResume and the toggle use it to restart the
     * stream in the same mode.
     */
    private var hasMore: Boolean = false
    /**
     * Set in onPause and cleared at the end of onResume. The stream is therefore restarted only
     * when resuming after a real pause, not on the first resume.
     */
    private var wasPaused: Boolean = false
    /**
     * Summaries from every onSuccess are appended here and the list is never cleared. Its size is
     * the page count: more than one entry shows the page indicator, and the size also caps
     * currentPage.
     */
    private var mTables: ArrayList<Summary> = ArrayList()
    /**
     * A 1-based page index. The previous button stops at 1, and the next button stops at
     * mTables.size.
     */
    private var currentPage = 1
    /**
     * Created lazily. onDestroyView cancels it, which also creates it if it was never shown. Being
     * non-cancelable, back cannot dismiss it; only hideProgress or cancel does.
     */
    private val mProgressDialog by lazy {
        ProgressDialog(context).apply {
            setMessage(null)
            setCancelable(false)
        }
    }
    /**
     * Created lazily on first use. onBackPressedSupport reads it on every back press that the
     * reply input did not consume.
     */
    private val mMissionCompleteWindow by lazy {
        MissionCompleteWindow(activity)
    }
    /**
     * Every reply string loaded so far, in arrival order. It is the source for replays after the
     * last page.
     */
    private var mReplyData: ArrayList<String> = ArrayList()
    /**
     * The delayed replay scheduled when a stream completes with no more pages. It is removed on
     * pause, on view destruction and on toggle-off, so a replay cannot restart the stream
     * afterwards.
     */
    private var pendingReplyTask: UIRunnableImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key both give 0.
        articleId = arguments?.getLong("id") ?: 0L
    }

    override fun onBindView(savedInstanceState: Bundle?) = R.layout.article_fragment_article_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three steps run here because setupViews and initDanmaku both reach views from the
        // inflated layout, which do not exist in onCreate.
        presenter?.init(articleId)
        setupChildFragments()
        initDanmaku()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Undoes startRecommendAnimation when this fragment becomes visible again, but only while
        // the float button is visible. Otherwise the flag stays set for a later return.
        if (recommendOpened) {
            floatButton?.takeIf { it.visibility == View.VISIBLE }?.apply {
                openAnimation()
                recommendOpened = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the danmaku view only if pauseBarrage paused it.
        resumeBarrage()
        article_detail_ptv_reply?.onResume()
        // onPause disposed the stream, so when the barrage is on it restarts from the start of
        // mReplyData with the last hasMore value.
        if (wasPaused && isShowBarrage) {
            subscribeReplies(mReplyData, hasMore)
        }
        wasPaused = false
    }

    override fun onPause() {
        super.onPause()
        // The pending replay is removed before the stream is disposed, so a delayed task cannot
        // start a new stream while paused.
        removePendingTask()
        pauseBarrage()
        disposeReplySubscription()
        wasPaused = true
        article_detail_ptv_reply?.onPause()
    }

    override fun onDataResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // These request codes come from the checkOrLogin calls in the reply methods. On
            // RESULT_OK the same reply action runs again with the parent items the presenter kept.
            // The third case needs both the parent and the child item; if either is null, nothing
            // happens.
            requestCode == IArticleReplyResultInteractor.REPLY_REQUEST_CODE && resultCode == Activity.RESULT_OK -> reply()
            requestCode == IArticleReplyResultInteractor.CHILD_REPLY_REQUEST_CODE && resultCode == Activity.RESULT_OK -> presenter.getParentItem()?.let { reply(it) }
            requestCode == IArticleReplyResultInteractor.CHILD_CHILD_REPLY_REQUEST_CODE && resultCode == Activity.RESULT_OK -> presenter.getParentItem()?.let { parent -> presenter.getChildParentItem()?.let { child -> replyChild(parent, child) } }
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Back closes the open reply input first, then the mission window, and only then falls
        // back to the default. Returning true consumes the press.
        article_detail_ptv_reply.apply {
            if (isOpened) {
                close()
                return true
            }
        }
        mMissionCompleteWindow.apply {
            if (isShowing) {
                dismiss()
                return true
            }
        }
        return super.onBackPressedSupport()
    }

    override fun onDestroyView() {
        // Input, dialog, delayed task, danmaku view and stream are all torn down before super
        // runs, while the views can still be reached.
        article_detail_ptv_reply?.dispose()
        mProgressDialog.cancel()
        removePendingTask()
        releaseBarrage()
        disposeReplySubscription()
        super.onDestroyView()
    }

    fun startRecommendAnimation() {
        // Runs only for a visible button. closeAnimation plays once until onSupportVisible reopens
        // the button.
        floatButton?.apply {
            if (visibility == View.VISIBLE) {
                if (!recommendOpened) {
                    closeAnimation()
                }
                recommendOpened = true
            }
        }
    }

    /**
     * Each non-empty page is appended to mReplyData, but only this page is streamed now, and only
     * while the barrage is on. Earlier pages come back through the 5 s replay. An empty page resets
     * the presenter offset and hides the barrage panel.
     */
    override fun onLoadReplySuccess(data: List<String>?, hasMore: Boolean) {
        this.hasMore = hasMore
        // A null or empty page counts as no more replies.
        if (data != null && data.isNotEmpty()) {
            mReplyData.addAll(data)
            if (isShowBarrage) {
                rl_danmu?.visibility = View.VISIBLE
                subscribeReplies(data, hasMore)
            }
        } else {
            // The toggle icon is set to closed and the panel hidden, but isShowBarrage is left
            // unchanged. With rl_danmu gone, the next tap on the toggle takes its turn-on branch
            // and requests the list again.
            presenter?.initOffset()
            rl_danmu?.visibility = View.GONE
            article_detail_aciv_danma?.setImageResource(R.drawable.ic_barrage_article_close)
            showMessage("暂无评论，快去评论吧", false)
        }
    }

    override fun onLoadReplyFailure(message: String) {
        // Only a failure of the first page (offset 0) turns the barrage off. A later page failing
        // is silent and schedules no replay, so the stream stays stopped until a resume or a
        // toggle.
        if (presenter.getOffset() == 0) {
            isShowBarrage = false
            article_detail_aciv_danma?.setImageResource(R.drawable.ic_barrage_article_close)
            showMessage(message)
        }
    }

    private fun pauseBarrage() {
        article_detail_aciv_danma?.apply {
            // Acts only when the toggle is visible and the danmaku view is shown. On-screen items
            // are cleared before pausing, so resume starts empty.
            if (visibility == View.VISIBLE) {
                sv_danmaku?.takeIf { it.isShown }?.apply {
                    //停止当前所有弹幕
                    sv_danmaku?.removeAllDanmakus(true)
                    sv_danmaku?.pause()
                }
            }
        }
    }

    private fun releaseBarrage() {
        // Clears items before releasing the view's drawing resources.
        sv_danmaku?.removeAllDanmakus(true)
        sv_danmaku?.release()
    }

    private fun resumeBarrage() {
        article_detail_aciv_danma?.apply {
            if (visibility == View.VISIBLE) {
                // The isPaused check pairs this with pauseBarrage, so a view that is still running
                // is left as it is.
                sv_danmaku?.takeIf { it.isPaused }?.apply {
                    sv_danmaku?.resume()
                }
            }
        }
    }

    private fun subscribeReplies(list: List<String>, hasMore: Boolean?) {
        // Any earlier stream is stopped first, so two lists never interleave on screen.
        disposeReplySubscription()
        // zip pairs each string with an interval tick, the first after 1 s and then every 2 s.
        // Three strings show at 1, 3 and 5 s, and the stream completes after the last pair. Items
        // are delivered on the main thread because showBarrage touches views, and errors are
        // swallowed.
        replyDisposable = Observable.zip(Observable.fromIterable(list), Observable.interval(1, 2, TimeUnit.SECONDS),
                BiFunction { t1: String, _: Long -> t1 })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { showBarrage(it, 0) }, Consumer<Throwable> { }, Action {
                    // When a stream completes with more pages, the next page is requested, and its
                    // onLoadReplySuccess streams just that page. Otherwise the whole cache replays
                    // after 5000 ms, and that replay completes with false and schedules itself
                    // again, looping. For example, four strings with no more pages show at 1, 3, 5
                    // and 7 s, then wait 5 s and repeat.
                    if (hasMore == true) {
                        presenter?.startReplyList()
                    } else if (mReplyData.isNotEmpty()) {
                        pendingReplyTask = object : UIRunnableImpl() {
                            override fun uiRun() {
                                subscribeReplies(mReplyData, false)
                            }
                        }.apply { postDelay(this, 5000L) }
                    }
                })
    }

    private fun showBarrage(message: String, timeOffset: Int) {
        // Items that arrive after the barrage is turned off, before the stream is disposed, are
        // dropped here.
        if (!isShowBarrage) {
            return
        }
        // Every item scrolls from right to left, and initDanmaku limits that type to 2 lines.
        val danmaku = danmakuContext?.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
        danmaku?.apply {
            if (sv_danmaku != null) {
                text = message
                padding = 5
                priority = 0
                isLive = false
                // The text size is 14 times the displayer's density. The fixed fallback applies
                // when the parser or its displayer is missing.
                val density = danmakuParser?.displayer?.density ?: 0.19999999f
                textSize = 14f * density
                textColor = Color.WHITE
                textShadowColor = 0
                borderColor = 0
                // Each item stays on screen for 5000 ms.
                duration = Duration(5000)
                setTime(sv_danmaku?.currentTime ?: 0L + timeOffset)
                sv_danmaku?.addDanmaku(this)
            }
        }
    }

    private fun removePendingTask() {
        pendingReplyTask?.apply {
            // Unposts the runnable through UIRunnableUtil, keyed by this fragment, so the delayed
            // replay never fires.
            UIRunnableUtil.remove(this@ArticleDetailFragment, this)
        }
    }

    private fun disposeReplySubscription() {
        replyDisposable?.apply {
            // A subscription that has already completed or been disposed is left alone.
            if (!isDisposed) {
                dispose()
            }
        }
    }

    override fun onSuccess(result: ArticleJsResult) {
        // The bottom bar appears only when the result allows operations; otherwise it keeps its
        // layout visibility.
        if (result.isOperateEnable) {
            operateEnabled = true
            article_detail_rl_bottom.visibility = View.VISIBLE
            article_detail_aciv_fav.isSelected = result.isFavorite
            updateLikeState(result.isPraised, result.praiseCount)
            updateReplyCount(result.commentCount)
        }

        // The flag is an Int, and only 1 turns the barrage on.
        isShowBarrage = (result.isShowBarrage == 1)
        if (isShowBarrage) {
            article_detail_aciv_danma?.visibility = View.VISIBLE
            article_detail_aciv_danma?.setImageResource(R.drawable.ic_barrage_article_open)
        } else {
            article_detail_aciv_danma?.visibility = View.GONE
        }

        result.summary?.apply {
            // Summaries are appended to what earlier results added, so the table count
            // accumulates.
            if (isNotEmpty()) {
                mTables.addAll(this)
            }
        }

        // Two or more summaries mean the page indicator is shown, and the
        // post_recommend_has_danma_margin_bottom dimension is used. One or none uses
        // post_recommend_margin_bottom. The same margin is passed to the activity below.
        val margin = if (mTables.size > 1) resources.getDimensionPixelOffset(R.dimen.post_recommend_has_danma_margin_bottom)
        else resources.getDimensionPixelOffset(R.dimen.post_recommend_margin_bottom)
        floatButton?.addToView(article_fragment_cl_rootLayout, margin)
        if (result.isRecommend) {
            floatButton?.visibility = View.VISIBLE
        } else {
            floatButton?.visibility = View.GONE
        }

        // The presenter keeps the result.
        presenter.setResult(result)

        (activity as? IArticleDetailNewInteractor)?.setResult(result, margin)

        // Sliding was disabled in setupViews and is enabled only once a result exists, so the
        // reply page cannot be reached before the article loads.
        updatePageIndicator()
        article_vsl.setSlideEnable(true)
        if (result.isTaskFinished) {
            result.apply { onMissionComplete(taskReward, taskDescription) }
        }
        (activity as? IShare)?.updateShareStatus(operateEnabled)

        // The reply stream starts only when the barrage is on and there is at least one comment.
        // The content page is told first, then the first page is requested.
        if (isShowBarrage && result.commentCount > 0) {
            callback("requestSwitchBarrage", true)
            presenter.startReplyList()
        } else {
            article_detail_aciv_danma?.setImageResource(R.drawable.ic_barrage_article_close)
        }
    }

    internal fun updatePageIndicator() {
        // For example, three tables while on page 2 fill the title string with 2 and 3. One table
        // or none hides the bar.
        if (mTables.size > 1) {
            article_content_rl_page?.visibility = View.VISIBLE
            val tablesCount = mTables.size
            article_content_tv_tables?.text = getString(R.string.article_detail_text_title, currentPage, tablesCount)
        } else {
            article_content_rl_page?.visibility = View.GONE
        }
    }

    override fun url(): String = ResourcesManager.INSTANCE.getArticleDetailUrl()

    override fun onPraised(isPraised: Boolean, count: Int) {
        updateLikeState(isPraised, count)
    }

    fun onFavorited(isFav: Boolean?) {
        // A null value is stored and shown as not favourited.
        presenter?.setFavorite(isFav ?: false)
        article_detail_aciv_fav?.apply {
            isSelected = isFav ?: false
        }
    }

    override fun getIVerticalSlideController(): IVerticalSlideController? {
        return article_vsl
    }

    override fun callback(action: String, value: Any) {
        // Forwards the action and value to JSUtil under the fixed name "stableCallBack", through
        // the content fragment's presenter. That presenter is null if the content fragment is not
        // found.
        JSUtil.callback(findContentFragment()?.presenter, action, null, "stableCallBack", value)
    }

    override fun shareToXBB() {
        (activity as? IArticleDetailNewInteractor)?.shareToXBB()
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        (activity as? IArticleDetailNewInteractor)?.showMessage(message, isSuccess)
    }

    override fun onReplySuccess(item: ArticleReplyItem) {
        // Hands the new reply to the reply list page and clears the input.
        val replyListFragment = findReplyListFragment()
        (replyListFragment as? IArticleReplyResultInteractor)?.onReplySuccess(item)
        article_detail_ptv_reply.clearText()
    }

    override fun onChildReplySuccess(item: ArticleReplyItem) {
        val replyListFragment = findReplyListFragment()
        (replyListFragment as? IArticleReplyResultInteractor)?.onChildReplySuccess(item)
        article_detail_ptv_reply.clearText()
    }

    override fun onReplyError(message: String) {
        showMessage(message)
    }

    override fun reply() {
        // Clearing the parent item makes the next send a top-level reply. The input opens only
        // when checkOrLogin returns true; otherwise onDataResult calls this method again on
        // RESULT_OK.
        presenter.setParentItem(null)

        context?.also { context ->
            if (presenter.checkOrLogin(context, IArticleReplyResultInteractor.REPLY_REQUEST_CODE)) {
                article_detail_ptv_reply.apply {
                    setHint(getString(R.string.article_text_publish_reply))
                    setXbbViewVisible(false)
                    open()
                }
            }
        }
    }

    override fun reply(parent: ArticleReplyItem) {
        context?.also { context ->
            presenter.setParentItem(parent)
            if (presenter.checkOrLogin(context, IArticleReplyResultInteractor.CHILD_REPLY_REQUEST_CODE)) {
                article_detail_ptv_reply.apply {
                    setHint(getString(R.string.article_text_reply_somebody_mask, parent.userName))
                    setXbbViewVisible(false)
                    open()
                }
            }
        }
    }

    override fun replyChild(parent: ArticleReplyItem, childParent: ArticleChildReplyItem?) {
        context?.also { context ->
            if (childParent == null) {
                return
            }

            presenter.setParentItem(parent)
            presenter.setChildParentItem(childParent)

            if (presenter.checkOrLogin(context, IArticleReplyResultInteractor.CHILD_CHILD_REPLY_REQUEST_CODE)) {
                article_detail_ptv_reply.apply {
                    setHint(getString(R.string.article_text_reply_somebody_mask, childParent.userName))
                    setXbbViewVisible(false)
                    open()
                }
            }
        }
    }

    override fun isIgnored(): Boolean {
        return true
    }

    override fun showProgress(message: String?) {
        // Passing a null message shows the dialog without text.
        mProgressDialog.setMessage(message)
        mProgressDialog.show()
    }

    override fun hideProgress() {
        mProgressDialog.dismiss()
    }

    override fun onMissionComplete(score: Int, description: String) {
        mMissionCompleteWindow.show(contentView, score, description)
    }

    override fun registerIActivityResult(iActivityResult: IActivityResult?) {

    }

    override fun unregisterIActivityResult(iActivityResult: IActivityResult?) {

    }

    override fun onReport(item: ArticleReplyItem) {

    }

    override fun onChildReport(item: ArticleChildReplyItem) {

    }

    private fun initDanmaku() {
        //初始化弹幕工具类
        danmakuContext = DanmakuContext.create()
        // Right-to-left scrolling items are limited to 2 lines.
        val maxLinesPair = HashMap<Int, Int>()
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 2
        // This map is passed to preventOverlapping for the left-to-right and fixed-top types.
        val overlappingEnablePair = HashMap<Int, Boolean>()
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_LR] = true
        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true
        danmakuContext?.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3f)
                ?.setDuplicateMergingEnabled(false)
                ?.setScrollSpeedFactor(1.2f)
                ?.setScaleTextSize(1.2f)
                ?.setMaximumLines(maxLinesPair)
                ?.preventOverlapping(overlappingEnablePair)
                ?.setDanmakuMargin(40)
        // The parser is created only when sv_danmaku exists, which is why showBarrage keeps a
        // density fallback.
        sv_danmaku?.apply {
            danmakuParser = createParser()
            setCallback(object : DrawHandler.Callback {
                override fun updateTimer(timer: DanmakuTimer) {}
                override fun drawingFinished() {}
                override fun danmakuShown(danmaku: BaseDanmaku) {}
                // The view starts drawing only after prepare finishes, through this callback.
                override fun prepared() {
                    sv_danmaku?.start()
                }
            })
            prepare(danmakuParser, danmakuContext)
            showFPS(false)
            enableDanmakuDrawingCache(true)
        }
    }

    private fun createParser(): BaseDanmakuParser {
        // The parser returns an empty collection, so the view starts with nothing, and every item
        // comes from showBarrage at runtime.
        return object : BaseDanmakuParser() {
            override fun parse(): Danmakus {
                return Danmakus()
            }
        }
    }

    private fun setupChildFragments() {
        commitChildFragments()
        setupViews()
    }

    private fun commitChildFragments() {
        // Both pages are added in one transaction. commit runs later, so findContentFragment and
        // findReplyListFragment may return null until it has run.
        childFragmentManager.beginTransaction().apply {
            addContentFragment(this)
            addReplyFragment(this)
        }.commit()
    }

    private fun addContentFragment(transaction: FragmentTransaction) {
        ArticleDetailContentFragment().apply {
            arguments = Bundle().apply {
                putLong("id", articleId)
            }
            // The content page starts as the active page and the reply list starts ignored. The
            // page callbacks swap these flags.
            setIgnored(false)
        }.apply {
            transaction.add(R.id.article_page_content, this)
        }
    }

    private fun addReplyFragment(transaction: FragmentTransaction) {
        ArticleReplyListFragment().apply {
            arguments = Bundle().apply {
                putLong("id", articleId)
            }
            setIgnored(true)
        }.apply {
            transaction.add(R.id.article_page_replylist, this)
        }
    }

    private fun setupViews() {
        // The button starts hidden. onSuccess shows it only for results marked isRecommend.
        floatButton = FloatButton(context, 1).apply {
            setTips(getString(R.string.article_text_recommend_series))
            setListener(this@ArticleDetailFragment)
            visibility = View.GONE
        }

        article_vsl.apply {
            setVerticalPageListener(object : IVerticalPageListener {
                // Fires when returning to the content page. If the switch came from the
                // reply-count button, the content scrolls to its top; after a drag it scrolls to
                // its bottom.
                override fun onPageUp(currentPage: Int, futurePage: Int) {
                    (findContentFragment() as? IArticleDetailContentInteractor)?.apply {
                        if (commentSwitchPending) {
                            scrollToTop()
                        } else {
                            scrollToBottom()
                        }
                    }
                    updatePageIndicator()
                    (activity as? ArticleDetailNewActivity)?.toContentDetail()
                    commentSwitchPending = false
                    article_detail_aciv_reply_count.isSelected = false
                    // The content page becomes active and tracked as visible, and the reply list
                    // is ignored and tracked as hidden.
                    findContentFragment()?.apply {
                        setIgnored(false)
                        Tracker.setUserVisibleHint(this, true)
                    }
                    findReplyListFragment()?.apply {
                        setIgnored(true)
                        Tracker.setUserVisibleHint(this, false)
                    }
                }

                override fun onPageDown(currentPage: Int, futurePage: Int) {
                    // The reply list is refreshed and also receives the page-down event.
                    childFragmentManager.findFragmentById(R.id.article_page_replylist).apply {
                        (this as? IArticleReplyListInteractor)?.initRefresh()
                        (this as? IVerticalPageListener)?.onPageDown(currentPage, futurePage)
                    }
                    findContentFragment()?.apply {
                        (this as? IArticleDetailContentInteractor)?.scrollToBottom()
                    }
                    article_detail_aciv_reply_count.isSelected = true
                    commentSwitchPending = false
                    article_content_rl_page.visibility = View.GONE
                    findContentFragment()?.apply {
                        setIgnored(true)
                        Tracker.setUserVisibleHint(this, false)
                    }
                    findReplyListFragment()?.apply {
                        setIgnored(false)
                        Tracker.setUserVisibleHint(this, true)
                    }
                    startRecommendAnimation()
                    article_content_rl_page.visibility = View.GONE
                    (activity as? ArticleDetailNewActivity)?.toCommentDetail()
                }
            })
            // Sliding stays off until onSuccess.
            setSlideEnable(false)
        }

        article_detail_aciv_reply_count.setOnClickListener {
            // Set before paging so that onPageUp sees it.
            commentSwitchPending = true
            // Page 0 is the content page, so this tap goes to the replies; any other page goes
            // back to the content.
            if (article_vsl.page == 0) {
                trackAppClick("commentSwitch", null)
                article_vsl.pageDown()
                article_content_rl_page.visibility = View.GONE
                (activity as? ArticleDetailNewActivity)?.toCommentDetail()
            } else {
                trackAppClick("articalSwitch", null)
                article_vsl.pageUp()
                updatePageIndicator()
                (activity as? ArticleDetailNewActivity)?.toContentDetail()
            }
        }

        // An empty listener makes the bar clickable, so touches on it stop there.
        article_content_rl_page.setOnClickListener { }

        article_detail_actv_write_reply.setOnClickListener { reply() }

        rl_danmu?.setOnClickListener { }

        article_detail_aciv_danma.setOnClickListener {
            // When click(600) returns null, the tap is ignored.
            if (it.click(600) == null) {
                return@setOnClickListener
            }
            // The on or off state is read from the panel's visibility, not from isShowBarrage. The
            // off branch cancels the replay, hides and clears the view, tells the content page,
            // and stops the stream.
            if (rl_danmu != null && rl_danmu.visibility == View.VISIBLE) {
                article_detail_aciv_danma?.setImageResource(R.drawable.ic_barrage_article_close)
                rl_danmu?.visibility = View.GONE
                removePendingTask()
                sv_danmaku?.hide()
                sv_danmaku?.removeAllDanmakus(true)
                callback("requestSwitchBarrage", false)
                isShowBarrage = false
                disposeReplySubscription()
            } else {
                article_detail_aciv_danma?.setImageResource(R.drawable.ic_barrage_article_open)
                callback("requestSwitchBarrage", true)
                isShowBarrage = true
                sv_danmaku?.show()
                // With an empty cache, the first page is loaded and onLoadReplySuccess shows the
                // panel. Otherwise the panel is shown and the cached list replays with the last
                // hasMore value.
                if (mReplyData.size == 0) {
                    presenter.startReplyList()
                } else {
                    rl_danmu?.visibility = View.VISIBLE
                    subscribeReplies(mReplyData, hasMore)
                }
            }
        }

        article_content_tv_tables.setOnClickListener {
            (activity as? ArticleDetailNewActivity)?.updateTablesContainerStatus()
        }

        article_content_tv_pre.setOnClickListener {
            // The page never drops below 1, and requestPage is still sent when the page is
            // unchanged.
            if (currentPage > 1) {
                currentPage -= 1
            }
            if (currentPage > 0) {
                trackAppClick("articleDetail_pageUp", null)
            }
            callback("requestPage", currentPage)
            updatePageControls()
            (activity as? ArticleDetailNewActivity)?.updatePageTitle(currentPage)
        }
        article_content_tv_next.setOnClickListener {
            // The page is capped at the table count. With no tables and page 1, nothing increments
            // and no requestPage is sent.
            if (currentPage < mTables.size) {
                currentPage += 1
            }
            if (currentPage <= mTables.size) {
                callback("requestPage", currentPage)
            }
            updatePageControls()
            trackAppClick("articleDetail_pageDown", null)
            (activity as? ArticleDetailNewActivity)?.updatePageTitle(currentPage)
        }

        article_detail_aciv_fav.setOnClickListener {
            // Reports "2" when the article is already favourited and "1" otherwise. The activity
            // toggles the favourite, and onFavorited updates the icon afterwards.
            trackAppClick("articleDetail_favorite", if (article_detail_aciv_fav.isSelected) "2" else "1")
            (activity as? ArticleDetailNewActivity)?.favorite()
        }

        article_detail_aciv_like.apply {
            setOnClickListener {
                // A like that is already selected ignores taps, so a like cannot be undone here.
                if (isSelected) {
                    return@setOnClickListener
                }
                (activity as? ArticleDetailNewActivity)?.like()
            }
        }

        setupReplyView()
    }

    override fun onButtonClick() {
        trackAppClick("articleDetail_recommend", if (recommendOpened) "2" else "1")
        (activity as? IArticleDetailNewInteractor)?.onRecommendClick(1)
    }

    /**
     * Sets the page from outside, refreshes the controls and asks the content page to show that
     * page.
     */
    fun updateCurrentPageStatus(page: Int) {
        currentPage = page
        updatePageControls()
        callback("requestPage", currentPage)
    }

    private fun updatePageControls() {
        val tablesCount = mTables.size
        article_content_tv_tables?.text = getString(R.string.article_detail_text_title, currentPage, tablesCount)
        // With three tables, page 1 disables previous, page 3 disables next, and page 2 enables
        // both. With a single table, page 1 matches the first branch, so next stays enabled.
        if (currentPage == 1) {
            article_content_tv_pre?.isEnabled = false
            article_content_tv_next?.isEnabled = true
        } else if (currentPage == mTables.size) {
            article_content_tv_pre?.isEnabled = true
            article_content_tv_next?.isEnabled = false
        } else {
            article_content_tv_pre?.isEnabled = true
            article_content_tv_next?.isEnabled = true
        }
    }

    private fun setupReplyView() {
        article_detail_ptv_reply.apply {
            // The input starts hidden.
            close(false)
            setListener(object : ParticipateView.Listener {
                override fun onSend(sequence: CharSequence) {
                    // The input closes before validation, so an empty or overlong reply still
                    // dismisses it.
                    close()
                    val reply = sequence.trim()
                    if (reply.isEmpty()) {
                        val string = getString(R.string.article_text_content_is_empty)
                        showMessage(string)
                        return
                    }
                    val view = article_detail_ptv_reply
                    if (view.isExceed) {
                        val string = getString(R.string.article_text_content_is_too_many)
                        showMessage(string)
                        return
                    }
                    // The reply is sent together with the input's private flag, and the presenter
                    // answers through onReplySuccess, onChildReplySuccess or onReplyError.
                    presenter.reply(this@ArticleDetailFragment, sequence.toString(), article_detail_ptv_reply.isPrivate)
                }
            })
            // Whether the input offers its XBB option is read from configuration.
            setShowInXbb(sGetConfiguration("is_xbb_enable"))
        }
    }

    private fun updateLikeState(selected: Boolean, count: Int) {
        article_detail_aciv_like.isSelected = selected
        // A zero count is made INVISIBLE rather than GONE, so the like icon keeps its place.
        if (count > 0) {
            article_detail_actv_like_count.visibility = View.VISIBLE
            article_detail_actv_like_count.text = format(count, Level.W)
        } else {
            article_detail_actv_like_count.visibility = View.INVISIBLE
        }
        article_detail_aciv_like.isSelected = selected
    }

    private fun updateReplyCount(count: Int) {
        article_detail_actv_reply_count.apply {
            (layoutParams as RelativeLayout.LayoutParams).apply {
                // With replies, the count wraps its text and pulls 14 dp left. With zero, its
                // width becomes 0 and it takes no space, although the text is still set.
                val hasReplyCount = count > 0
                leftMargin = if (hasReplyCount) (-14).dp2px() else 0
                width = if (hasReplyCount) ViewGroup.LayoutParams.WRAP_CONTENT else 0
                // The parameters are reassigned so the view requests a new layout with them.
                layoutParams = this
            }
            text = format(count, Level.W)
        }
    }

    protected fun findContentFragment(): ArticleDetailContentFragment? {
        // Returns null before the commit has run, or when another fragment type holds the
        // container.
        return childFragmentManager.findFragmentById(R.id.article_page_content) as? ArticleDetailContentFragment
    }

    protected fun findReplyListFragment(): ArticleReplyListFragment? {
        return childFragmentManager.findFragmentById(R.id.article_page_replylist) as? ArticleReplyListFragment
    }
}
