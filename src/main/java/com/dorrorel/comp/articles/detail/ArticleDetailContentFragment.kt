/*
 * Shows an article's detail page in a scrolling WebView inside a parent fragment, and reports
 * loading state through a MultiStateLayout. onCreate reads the article id, wraps the presenter
 * factory and initialises the presenter. onViewCreated configures the WebView, attaches the page
 * and chrome clients and calls load, which uses the parent's URL or a default from
 * ResourcesManager. The page client drives the progress bar and the content or failure state,
 * while link clicks and console messages go to JSUtil together with the presenter. The parent is
 * reached through optional casts to several interfaces, so a parent that lacks one simply skips
 * that call.
 */
package com.dorrorel.comp.articles.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import com.dorrorel.basic.ext.getScreenHeight
import com.dorrorel.basic.utils.hasL
import com.dorrorel.comp.articles.ArticleFragmentImpl
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.detail.data.ArticleJsResult
import com.dorrorel.comp.articles.view.VerticalSlideScrollWebView
import com.dorrorel.comp.js.WebViewGetter
import com.dorrorel.comp.js.data.ResourcesManager
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.toWebView
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sIsDevelop
import com.dorrorel.configuration.sTag
import com.dorrorel.core.utils.WebViewUtil
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient
import nucleus5.factory.PresenterFactory
import nucleus5.factory.RequiresPresenter
import nucleus5.presenter.Presenter

/**
 * 文章详情 - - WebView
 */
@RequiresPresenter(ArticleDetailContentPresenter::class)
class ArticleDetailContentFragment : ArticleFragmentImpl<ArticleDetailContentPresenter>(), IArticleDetailContentInteractor, VerticalSlideScrollWebView.OnWebViewScrollChangeListener,
        WebViewGetter {
    /**
     * Read from the "id" argument in onCreate and passed to presenter.init; 0 when there are no
     * arguments.
     */
    private var articleId: Long = 0
    /**
     * Set in onAttach only when the parent implements IMessage and cleared in onDetach, so
     * messages are dropped while it is null.
     */
    private var messageListener: IMessage? = null
    /**
     * Written only by setIgnored and returned by isIgnored.
     */
    private var ignored = false

    /**
     * Wraps the factory taken from the base class; createPresenter delegates to
     * createArticlePresenter and casts its result to P.
     */
    internal class PresenterFactoryWrapper<P : Presenter<*>>(private val factory: PresenterFactory<*>?) : PresenterFactory<P> {

        override fun createPresenter(): P {
            return createArticlePresenter() as P
        }

        fun createArticlePresenter(): ArticleDetailContentPresenter? {
            // Casts the wrapped factory's presenter to ArticleDetailContentPresenter, or returns
            // null when no factory was wrapped.
            return if (factory != null) factory.createPresenter() as ArticleDetailContentPresenter else null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // A bundle without an "id" key also yields 0, since Bundle.getLong defaults to 0.
        this.articleId = if (bundle != null) bundle.getLong("id") else 0
        val factory = super.getPresenterFactory()
        // Assigned before presenter is first read on the next step.
        presenterFactory = PresenterFactoryWrapper(factory)

        presenter.init(articleId)
    }

    override fun onBindView(savedInstanceState: Bundle?): Any {
        return R.layout.article_fragment_article_detail_content
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView?)
                ?.setScrollListener(this)

        val webView = view.findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView
        // Uses the parent's slide controller when the parent is an IArticleDetailInteractor;
        // otherwise null is passed.
        webView.setIVerticalSlideController((parentFragment as? IArticleDetailInteractor)?.getIVerticalSlideController())

        val settings = webView.settings
        // Zoom is off and textZoom is fixed at 100 so the system font scale does not resize the
        // page text.
        settings.setSupportZoom(false)
        settings.textZoom = 100
        settings.useWideViewPort = false
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        // JavaScript is enabled, which the SuppressLint on this method acknowledges; link clicks
        // and console output are handed to JSUtil by the clients below.
        settings.javaScriptEnabled = true
        // setMixedContentMode exists only from API 21, so the call is guarded by hasL.
        if (hasL()) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        WebViewUtil.addUserAgent(webView, "appxcar/2.1")

        webView.webViewClient = ArticleWebViewClient()
        webView.webChromeClient = ArticleWebChromeClient()

        val progressBar = view.findViewById<View>(R.id.article_pb) as ProgressBar
        // Reset to 0 here; onProgressChanged then moves it as the page loads.
        progressBar.progress = 0

        val failureLayout: View? = view.findViewById(R.id.layout_failure)
        // Tapping the failure view switches the layout back to loading and reloads the URL that
        // createUrl gives.
        failureLayout?.setOnClickListener {
            val msl = requireView().findViewById<View>(R.id.article_msl) as MultiStateLayout
            msl.state = MultiStateLayout.STATE_LOADING
            load()
        }

        load()
    }

    /**
     * On each scroll, asks an ArticleDetailFragment parent to start its recommend animation, then
     * works out how far the page has been read.
     */
    override fun onScrollChanged() {
        (parentFragment as? ArticleDetailFragment)?.startRecommendAnimation()
        context?.let {
            println("ArticleWebview_scroll-------y= " + (requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView).scrollY + "-----totalheight ="
                    + (requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView).totalHeight + "----percent = " + (((requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView).scrollY + it.getScreenHeight()) * 100L / (requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView).totalHeight * 1L).toDouble())
            val percent = (((requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView).scrollY + it.getScreenHeight()) * 100L / (requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView).totalHeight * 1L).toDouble()
            if (percent > 22 && percent < 28 || percent > 47 && percent < 53 || percent >= 102) {

            } else if (percent > 95) {

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WebViewUtil.destroyWebView(requireView().findViewById<View>(R.id.article_msl) as MultiStateLayout,
                requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView)

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (parentFragment is IMessage) {
            messageListener = parentFragment as IMessage
        }
    }

    override fun onDetach() {
        super.onDetach()
        messageListener = null
    }

    /**
     * Gives WebViewGetter callers the article WebView; requireView throws if the view does not
     * exist.
     */
    override fun get(): WebView {
        return requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView
    }

    override fun getActivityHelper(): ContextHelper {
        return this
    }

    /**
     * Enables sharing in an IShare parent and shows the content; the result is logged only in
     * develop builds.
     */
    override fun onLoadSuccess(result: ArticleJsResult) {
        (parentFragment as? IShare)?.updateShareStatus(true)

        val msl = requireView().findViewById<View>(R.id.article_msl) as MultiStateLayout
        msl.state = MultiStateLayout.STATE_CONTENT
        if (sIsDevelop())
            Log.v(sTag(), "Fragment#onLoadSuccess, data = $result")
    }

    override fun onLoadFailure() {
        val msl = requireView().findViewById<View>(R.id.article_msl) as MultiStateLayout
        msl.state = MultiStateLayout.STATE_FAILURE
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        messageListener?.showMessage(message, isSuccess)
    }

    override fun scrollToTop() {
        (requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView).scrollTo(0, 0)
    }

    override fun scrollToBottom() {
        (requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView).scrollTo(0, (requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView).totalHeight)
    }


    protected fun createUrl(): String {
        // Falls back to the default article URL when the parent is not an IArticleDetailUrl or its
        // url() returns null.
        val url = (parentFragment as? IArticleDetailUrl)?.url()
        return url ?: ResourcesManager.INSTANCE.getArticleDetailUrl()
    }

    protected fun load() {
        (requireView().findViewById<View>(R.id.article_wwv) as VerticalSlideScrollWebView).loadUrl(createUrl())
    }

    /**
     * Starts with local keys, then copies every non-null parent entry over them, so a parent
     * "content_type" replaces "news".
     */
    override fun getTrackProperties(context: Context): Map<String, *>? {
        val properties = HashMap<String, Any?>()
        properties.put("content_type", "news")
        if (this.arguments != null) {
            // viewId is the id as text, "0" when the key is missing.
            properties.put("viewId", this.arguments!!.getLong("id").toString())
        }
        // action_type is stored as the string "1", not the number.
        properties.put("action_type", 1.toString())

        val parentProperties = super.getTrackProperties(context)

        parentProperties?.entries
                ?.filter { it.value != null }
                ?.forEach { properties.put(it.key, it.value) }
        return properties
    }

    /**
     * Keeps the progress bar and the MultiStateLayout in step with page loads and routes link
     * clicks.
     */
    private inner class ArticleWebViewClient : WrappedWebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?,
                                   favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            val pb = requireView().findViewById<View>(R.id.article_pb) as ProgressBar
            // Shown at page start and made INVISIBLE at finish, which keeps its space in the
            // layout.
            pb.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val pb = requireView().findViewById<View>(R.id.article_pb) as ProgressBar
            pb.visibility = View.INVISIBLE
            // isFailure, from WrappedWebViewClient, decides between the failure state plus a
            // network error message and the content state.
            if (isFailure) {
                val msl = requireView().findViewById<View>(R.id.article_msl) as MultiStateLayout
                msl.state = MultiStateLayout.STATE_FAILURE

                messageListener?.showMessage(getString(R.string.article_text_net_error), false)
            } else {
                val msl = requireView().findViewById<View>(R.id.article_msl) as MultiStateLayout
                msl.state = MultiStateLayout.STATE_CONTENT
            }
        }

        /**
         * Always returns true, so the WebView never navigates on its own: the same page is
         * reloaded in place, links JSUtil does not handle open through toWebView, and handled
         * links need nothing more here.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
            if (s != null) {
                when {
                    isSameUrl(s) -> //重复加载
                        webView?.loadUrl(s)
                    !JSUtil.shouldOverrideUrlLoading(
                            presenter, this@ArticleDetailContentFragment, s) ->
                        this@ArticleDetailContentFragment.context.toWebView(s)
                    else -> {
                    }
                }
            }
            return true
        }

        private fun isSameUrl(s: String): Boolean {
            // With the "js_debug" setting on, only the part before the first "?" is compared, so
            // "x/detail?a=1" and "x/detail?a=2" both reduce to "x/detail" and count as the same
            // page.
            if (sGetConfiguration("js_debug") as Boolean) {
                //js调试
                return s.split("\\?".toRegex(), 0).dropLastWhile { it.isEmpty() }.toTypedArray()[0] == createUrl().split("\\?".toRegex(), 0).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }
            // Otherwise the whole string must match createUrl exactly, query included.
            return s == createUrl()
        }
    }

    private inner class ArticleWebChromeClient : WrappedWebChromeClient() {
        /**
         * Each non-null console message goes to JSUtil with the presenter; null messages are
         * ignored.
         */
        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            message?.let {
                JSUtil.shouldOverrideConsole(presenter, this@ArticleDetailContentFragment, it)
            }

        }

        /**
         * Mirrors WebView load progress, 0 to 100, onto the bar reset in onViewCreated.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            val pb = requireView().findViewById<View>(R.id.article_pb) as ProgressBar
            pb.progress = newProgress
        }
    }

    fun setIgnored(ignored: Boolean) {
        this.ignored = ignored
    }

    override fun isIgnored() = ignored
}
