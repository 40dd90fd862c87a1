/*
 * Renders a market article as a web page, with the presenter driving data through JSUtil. onCreate
 * passes the article id to the presenter and wires the share panel and the reload button. It then
 * installs clients that route URL loads and console messages into JSUtil, and calls load. The
 * state layout shows loading on each load and failure when a page finishes with an error. It shows
 * content only when onLoadSuccess is called.
 */
package com.dorrorel.comp.articles.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrorel.comp.articles.ArticleActivityImpl
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.js.data.ResourcesManager
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient
import com.dorrorel.lib.widgets.view.webview.WrappedWebView
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient
import nucleus5.factory.RequiresPresenter

/**
 * 行情（报价）文章详情：网页模板 marketDetails.html，通过JS桥与 [MarketDetailPresenter] 交互。
 * 由路由“/article/marketDetail”打开，参数“id”为文章id。
 */
@Route(path = "/article/marketDetail")
@RequiresPresenter(MarketDetailPresenter::class)
class MarketDetailActivity : ArticleActivityImpl<MarketDetailPresenter>(), IMarketDetailInteractor {

    private lateinit var webView: WrappedWebView
    private lateinit var stateLayout: MultiStateLayout
    private lateinit var actionView: FurtherActionView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.article_activity_market_detail)
        allowBack(true)
        // A missing "id" extra becomes 0.
        presenter.init(intent.getLongExtra("id", 0L))

        stateLayout = findViewById(R.id.article_msl)
        webView = findViewById(R.id.article_wwv)
        actionView = findViewById(R.id.article_fav)
        // The chosen share type is sent to the page as a "requestShare" action, and the panel is
        // then closed.
        actionView.setShareActionListener { shareType ->
            callback("requestShare", shareType)
            actionView.close()
        }
        findViewById<View>(R.id.article_iv_more).setOnClickListener {
            actionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
        }
        // Because of View? with ?., the reload tap is wired only when the layout has that failure
        // view; tapping it reruns load.
        findViewById<View?>(R.id.layout_failure)?.setOnClickListener { load() }

        webView.webViewClient = object : WrappedWebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null URL is reported as handled and nothing loads.
                url ?: return true
                // Only the template URL loads in this WebView; every other URL goes to JSUtil with
                // the presenter. Returning true in every case keeps the WebView from navigating by
                // itself.
                if (url == ResourcesManager.INSTANCE.getMarketDetailUrl()) {
                    view?.loadUrl(url)
                } else {
                    JSUtil.shouldOverrideUrlLoading(presenter, this@MarketDetailActivity, url)
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // isFailure comes from the wrapped client. A clean finish does not set content
                // here; that waits for onLoadSuccess.
                if (isFailure) stateLayout.state = MultiStateLayout.STATE_FAILURE
            }
        }
        webView.webChromeClient = object : WrappedWebChromeClient() {
            override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
                message ?: return
                // Console output is a second channel into JSUtil, handled together with the
                // presenter and this activity.
                JSUtil.shouldOverrideConsole(presenter, this@MarketDetailActivity, message)
            }
        }
        load()
    }

    private fun load() {
        // The loading state is set before the request, so a reload from the failure view hides the
        // error at once.
        stateLayout.state = MultiStateLayout.STATE_LOADING
        webView.loadUrl(ResourcesManager.INSTANCE.getMarketDetailUrl())
    }

    /** 把原生操作（如分享面板里选的分享方式）交给网页处理。 */
    fun callback(action: String, value: Any) {
        // Passes the action and value to JSUtil with "stableCallBack" as the callback name and
        // null in the third position.
        JSUtil.callback(presenter, action, null, "stableCallBack", value)
    }

    override fun onBackPressed() {
        if (!actionView.onBackPressed()) super.onBackPressed()
    }

    override fun onLoadSuccess() {
        stateLayout.state = MultiStateLayout.STATE_CONTENT
    }

    /**
     * Exposes the WebView through the interactor interface.
     */
    override fun get(): WebView = webView

    override fun getActivityHelper(): ContextHelper = this

    override fun showMessage(message: String, isSuccess: Boolean) {
        showSnackBar(stateLayout, message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after super, as the screen goes away.
        webView.destroy()
    }
}
