/*
 * Hosts the article detail screen: a ViewPager whose page 0 is the detail fragment and page 1 the
 * recommendation fragment, plus a paged contents list, an action panel and a post-to-xbb input
 * panel. onCreate reads the article id and initializes the presenter, then wires each view to
 * listener objects that receive both the view and this activity. When setResult delivers the
 * result, the activity builds the contents list and sets the title. Favorite, like and topic
 * picking resume in onActivityResult under their request codes. Back presses close open layers
 * before the activity leaves.
 */
package com.dorrorel.comp.articles.detail

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrorel.comp.articles.ArticleActivityImpl
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.detail.adapter.ArticleDetailNavAdapter
import com.dorrorel.comp.articles.detail.adapter.ArticleDetailTablesAdapter
import com.dorrorel.comp.articles.detail.data.ArticleJsResult
import com.dorrorel.comp.articles.detail.data.IArticleDetailNewInteractor
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.data.Summary
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.reply.ParticipateView
import com.dorrorel.core.utils.showSnackBar
import nucleus5.factory.RequiresPresenter

/**
 * 文章详情页：正文（[ArticleDetailFragment]）和相关推荐（[ArticleDetailRecommendFragment]）两页，
 * 目录、收藏、点赞、分享（含分享到小报报）和举报。由路由“/article/detail”打开，参数“id”为文章id。
 */
@Route(path = "/article/detail")
@RequiresPresenter(ArticleDetailNewPresenter::class)
class ArticleDetailNewActivity : ArticleActivityImpl<ArticleDetailNewPresenter>(), IArticleDetailNewInteractor, IShare {

    /** 防止连续点击打开多个页面，回到本页时复位。 */
    var clicking = false
    /** 文章所属车系的摘要（顶部车系入口和二手车入口用）。 */
    var summary: Summary? = null
    var cityMemory: CityMemory? = null
    /** 询价来源（车系入口，与推荐页的 askPriceFrom 同值）。 */
    val pageSource: Int = 2

    /**
     * Read from the "id" extra and set to 0 when the extra is missing. The value goes both to the
     * presenter and to the pager adapter.
     */
    private var articleId: Long = 0
    private var tables: List<Summary> = emptyList()
    /**
     * One-based page shown in the title. It is kept even when no title shows, so toContentDetail
     * can restore it.
     */
    private var currentPage: Int = 1
    private lateinit var pager: ViewPager
    private lateinit var navAdapter: ArticleDetailNavAdapter
    private lateinit var actionView: FurtherActionView
    private lateinit var participateView: ParticipateView
    private lateinit var tablesView: RecyclerView
    /**
     * Created on first use and not cancelable, so only hideProgress or onDestroy dismiss it.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this).apply { setCancelable(false) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.article_activity_article_detail_new)
        allowBack(true)
        articleId = intent.getLongExtra("id", 0L)
        // The presenter gets the id before the views and the pager are set up.
        presenter.init(articleId)
        cityMemory = CityMemory()

        pager = findViewById(R.id.article_vp)
        navAdapter = ArticleDetailNavAdapter(supportFragmentManager, articleId)
        pager.adapter = navAdapter

        tablesView = findViewById(R.id.article_rv_tables)
        tablesView.layoutManager = LinearLayoutManager(this)

        actionView = findViewById(R.id.article_fav)
        actionView.setShareActionListener(ShareActionListener2(actionView, this))
        actionView.setActionListener(FurtherDisplayListener(actionView, this))
        actionView.setFavoriteListener(FurtherFavoriteClickListener(actionView, this))
        actionView.setReportListener(FurtherReportCallListener(actionView, this))
        actionView.setReportProvider(ReportItemsProvider)

        participateView = findViewById(R.id.article_ptv_xbb)
        participateView.setShowInXbb(true)
        participateView.setListener(ParticipateSendListener(participateView, this))
        participateView.setTopicClickListener(TopicClickListener(participateView, this))
        participateView.setTextWatcher(XbbTextWatcher(participateView, this))

        findViewById<RelativeLayout>(R.id.article_rl_series).apply {
            setOnClickListener(CarSeriesClickListener(this, this@ArticleDetailNewActivity))
        }
        findViewById<TextView>(R.id.article_tv_used_cars).apply {
            setOnClickListener(UsedCarsClickListener(this, this@ArticleDetailNewActivity))
        }
        // The more button opens the panel on its share action; updateShareStatus enables or
        // disables this same button.
        findViewById<View>(R.id.article_iv_more).setOnClickListener {
            actionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
        }
    }

    override fun onResume() {
        super.onResume()
        clicking = false
    }

    override fun onBackPressed() {
        // Each back press undoes one layer, in this order: the xbb input panel, whatever the
        // action panel consumes, the contents list, then the pager back to the detail page. The
        // activity finishes only when none of these applies. For example, with the contents list
        // open on the recommendation page, the first press hides the list and the second returns
        // to page 0.
        when {
            participateView.isOpened -> participateView.close()
            actionView.onBackPressed() -> Unit
            tablesView.visibility == View.VISIBLE -> tablesView.visibility = View.GONE
            pager.currentItem != 0 -> pager.currentItem = 0
            else -> super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The detail fragment sees every result, including unsuccessful ones, before the RESULT_OK
        // filter below.
        detailFragment()?.onDataResult(requestCode, resultCode, data)
        // Only a RESULT_OK return reruns the action recorded under its request code.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            IArticleDetailInteractor.FAVORITE_REQUEST_CODE -> presenter.addOrRemoveFavorite()
            IArticleDetailInteractor.LIKE_REQUEST_CODE -> presenter.like()
            IArticleDetailInteractor.XBB_REQUEST_CODE -> {
                // 选择的话题插入到光标处，再打开输入框
                val topic = data?.getStringExtra("topic")
                if (!topic.isNullOrEmpty()) {
                    val text = participateView.text.toString()
                    // The stored cursor position is clamped to the current text. For text "abcd"
                    // and a saved position of 9, the index becomes 4 and the topic is appended at
                    // the end.
                    val index = presenter.xBBSelection.coerceIn(0, text.length)
                    participateView.setText(text.substring(0, index) + topic + text.substring(index))
                }
                // The panel reopens even when no topic came back.
                participateView.open()
            }
        }
    }

    /** 当前显示的页面（正文或推荐）。 */
    fun currentFragment(): Fragment? = navAdapter.getFragment(pager.currentItem)

    /**
     * Page 0 holds the detail fragment. This returns null when getFragment gives nothing or a
     * fragment of another type.
     */
    private fun detailFragment(): ArticleDetailFragment? = navAdapter.getFragment(0) as? ArticleDetailFragment

    fun favorite() {
        // When checkOrLogin returns false, nothing happens here. A later RESULT_OK for
        // FAVORITE_REQUEST_CODE performs the toggle in onActivityResult.
        if (presenter.checkOrLogin(this, IArticleDetailInteractor.FAVORITE_REQUEST_CODE)) {
            presenter.addOrRemoveFavorite()
        }
    }

    fun like() {
        // Same pattern as favorite, resumed under LIKE_REQUEST_CODE.
        if (presenter.checkOrLogin(this, IArticleDetailInteractor.LIKE_REQUEST_CODE)) {
            presenter.like()
        }
    }

    /** 正文页翻到文章内容时，标题显示文章当前页。 */
    fun toContentDetail() {
        updatePageTitle(currentPage)
    }

    /** 正文页翻到评论列表时，标题显示“评论”。 */
    fun toCommentDetail() {
        setTitle(R.string.article_text_comment)
    }

    /** 打开或收起分页目录。 */
    fun updateTablesContainerStatus() {
        tablesView.visibility = if (tablesView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /** 标题显示第 [currentPage] 页（从1起）的小标题；文章只有一页时不显示。 */
    fun updatePageTitle(currentPage: Int) {
        this.currentPage = currentPage
        // With three contents entries, page 2 shows the second entry's title, and page 5 finds no
        // entry and shows an empty title. With zero or one entry, the title is always empty.
        title = if (tables.size > 1) tables.getOrNull(currentPage - 1)?.title ?: "" else ""
    }

    /**
     * Both dialogs show a message with one button that has no click handler, so tapping it just
     * closes the dialog.
     */
    fun createExpressionDialog(): AlertDialog? = AlertDialog.Builder(this)
            .setMessage(R.string.article_text_xbb_has_expressions)
            .setPositiveButton(R.string.self_media_enroll_confirm, null)
            .create()

    fun createTopicTooLongDialog(): AlertDialog? = AlertDialog.Builder(this)
            .setMessage(R.string.live_text_xbb_topic_length_out)
            .setPositiveButton(R.string.self_media_enroll_confirm, null)
            .create()

    override fun setResult(result: ArticleJsResult?, dimen: Int) {
        presenter.setResult(result)
        // A null result or a null summary gives an empty contents list, and summary then becomes
        // null.
        tables = result?.summary?.toList() ?: emptyList()
        summary = tables.firstOrNull()
        tablesView.adapter = ArticleDetailTablesAdapter(tables, object : ArticleDetailTablesAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, adapter: ArticleDetailTablesAdapter) {
                tablesView.visibility = View.GONE
                // Adapter positions are zero-based while pages are one-based, so position 0 opens
                // page 1.
                detailFragment()?.updateCurrentPageStatus(position + 1)
                updatePageTitle(position + 1)
            }
        })
        // Each new result resets the title to the first page.
        updatePageTitle(1)
        (navAdapter.getFragment(1) as? ArticleDetailRecommendFragment)?.addFloatButton(dimen)
    }

    override fun onRecommendClick(position: Int) {
        // The position is a pager index, so 0 shows the detail page.
        pager.currentItem = position
    }

    override fun updateShareView() {}

    override fun updateShareStatus(isSuccess: Boolean) {
        findViewById<View>(R.id.article_iv_more).isEnabled = isSuccess
    }

    override fun onFavorite(isFavorite: Boolean) {
        // Keeps the presenter's flag and the detail fragment's display in step.
        presenter.isFavorite = isFavorite
        detailFragment()?.onFavorited(isFavorite)
    }

    override fun onContentFavorite(isFav: Boolean?) {
        // A null value counts as not favorited.
        onFavorite(isFav ?: false)
    }

    override fun onPraiseSuccess(count: Int) {
        detailFragment()?.onPraised(true, count)
    }

    override fun onPraiseFailed() {
        // Only a generic network-error message is shown.
        showMessage(getString(R.string.article_text_net_error), false)
    }

    override fun shareToXBB() {
        participateView.open()
    }

    override fun onShareToXBBSuccess(message: String) {
        // On success the input is emptied; on failure the typed text is kept.
        hideProgress()
        participateView.setText("")
        showMessage(message, true)
    }

    override fun onShareToXBBFailure(message: String) {
        hideProgress()
        showMessage(message, false)
    }

    override fun onReport(item: ArticleReplyItem) {
        // Exactly one of the two report tags is set and the other is cleared, so whatever reads
        // them finds only the item being reported now.
        actionView.setTag(R.id.article_report_item, item)
        actionView.setTag(R.id.article_report_child_item, null)
        actionView.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
    }

    override fun onChildReport(item: ArticleChildReplyItem) {
        actionView.setTag(R.id.article_report_item, null)
        actionView.setTag(R.id.article_report_child_item, item)
        actionView.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
    }

    override fun showProgress(message: String?) {
        progressDialog.setMessage(message)
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        // isSuccess is ignored; every message goes to a snackbar on the root layout.
        showSnackBar(findViewById<View>(R.id.article_cl_root), message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog that is still showing when the screen is destroyed.
        progressDialog.dismiss()
    }
}
