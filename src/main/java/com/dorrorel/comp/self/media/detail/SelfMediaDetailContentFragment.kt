/*
 * Shows a self-media detail page in a WebView and connects the page's loading, links and console
 * output to the presenter and the hosting activity. onCreate reads the content id and swaps in a
 * wrapped presenter factory before calling presenter.init. onViewCreated then configures the
 * WebView and starts the first load. The inner web client drives the progress bar and the
 * self_media_msl state, and the chrome client passes console messages to JSUtil together with the
 * presenter and this fragment. The activity is kept as the message receiver only between onAttach
 * and onDetach.
 */
package com.dorrorel.comp.self.media.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.dorrorel.basic.utils.hasL
import com.dorrorel.comp.js.data.ResourcesManager
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.toWebView
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaJsResult
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sIsDevelop
import com.dorrorel.configuration.sTag
import com.dorrorel.core.utils.WebViewUtil
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient
import kotlinx.android.synthetic.main.self_media_fragment_detail_content.*
import nucleus5.factory.PresenterFactory
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SelfMediaDetailContentPresenter::class)
class SelfMediaDetailContentFragment : SelfMediaFragmentImpl<SelfMediaDetailContentPresenter>(),
    ISelfMediaDetailContentInteractor {
    /**
     * Taken from the "id" argument, and stays 0 when the fragment has no arguments.
     */
    private var mediaId: Long = 0
    /**
     * Written by setIgnored and reported by isIgnored; nothing else in this class reads it.
     */
    private var ignored = false
    /**
     * Set only when the activity implements IMessage. It is cleared in onDetach, so later messages
     * are dropped by the safe calls.
     */
    private var messageReceiver: IMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mediaId = arguments?.getLong("id") ?: 0
        // The factory is installed before the presenter is read on the next line, so the presenter
        // comes from this wrapper.
        setPresenterFactory(PresenterFactoryWrapper(presenterFactory))
        presenter.init(mediaId)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        val activity = activity
        if (activity is IMessage) {
            messageReceiver = activity
        }
    }

    override fun onBindView(savedInstanceState: Bundle?) = R.layout.self_media_fragment_detail_content

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        self_media_wwv.apply {
            // Gets null when the activity does not implement ISelfMediaDetailInteractor.
            setIVerticalSlideController(
                (activity as? ISelfMediaDetailInteractor)?.iVerticalSlideController
            )

            settings.apply {
                setSupportZoom(false)
                // A value of 100 keeps page text at its authored size whatever the system font
                // scale is.
                textZoom = 100
                useWideViewPort = false
                loadWithOverviewMode = true
                domStorageEnabled = true
                javaScriptEnabled = true


                if (hasL()) {
                    // Compatibility mode lets an HTTPS page load some insecure subresources
                    // instead of blocking them all.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }

            WebViewUtil.addUserAgent(this, "appxcar/2.1")

            webViewClient = SelfMediaWebViewClient()
            webChromeClient = SelfMediaWebChromeClient()
        }

        self_media_pb.apply {
            progress = 0
        }

        // Retry after a failure: the state is set to 1 and the content URL is loaded again.
        // onPageFinished later sets it to 0 or 2.
        view.findViewById<View?>(R.id.layout_failure)?.setOnClickListener {
            self_media_msl.apply {
                state = 1
            }
            findRecyclerView()
        }

        findRecyclerView()


    }

    override fun onDestroyView() {
        super.onDestroyView()

        WebViewUtil.destroyWebView(
            self_media_msl,
            self_media_wwv
        )
    }

    override fun onDetach() {
        super.onDetach()

        messageReceiver = null
    }

    override fun showOrHideTitle(isShow: Boolean?) {
        (activity as? SelfMediaDetailActivity)?.showOrHideTitle(isShow)
    }

    override fun onLoadSuccess(result: SelfMediaJsResult) {
        // Rebuilds the options menu now that a result is available, stores the result on the
        // presenter and sets the same state 0 that a successful page load uses.
        activity?.invalidateOptionsMenu()

        presenter?.result = result
        self_media_msl?.apply {
            state = 0
        }

        if (sIsDevelop()) {
            Log.v(sTag(), "Fragment#onLoadSuccess, data = $result")
        }
    }

    override fun addOrRemoveContentFollow() {
        (activity as? SelfMediaDetailActivity)?.addOrRemoveFollow()
    }

    override fun trackerFollow(unique: String) {
        (activity as? SelfMediaDetailActivity)?.trackerFollow(unique)
    }

    override fun scrollToTop() {
        self_media_wwv?.apply {
            scrollTo(0, 0)
        }
    }

    override fun scrollToBottom() {
        self_media_wwv?.apply {
            // Scrolls to the y offset given by the view's totalHeight.
            scrollTo(0, totalHeight)
        }
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        messageReceiver?.showMessage(message, isSuccess)
    }

    /**
     * Despite its name, this reloads the content page into the WebView. It does nothing once the
     * view is gone.
     */
    private fun findRecyclerView() {
        self_media_wwv
            ?.loadUrl(resolveContentUrl())
    }

    // The hosting activity may supply its own page URL; otherwise the default detail page is used
    private fun resolveContentUrl(): String =
        (activity as? ISelfMediaDetailUrl)?.url() ?: ResourcesManager.INSTANCE.getSelfMediaDetailUrl()

    private inner class SelfMediaWebViewClient : WrappedWebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            self_media_pb?.apply {
                visibility = View.VISIBLE
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            self_media_pb?.apply {
                visibility = View.INVISIBLE
            }

            // isFailure comes from WrappedWebViewClient. State 2 shows the failure layout that the
            // retry listener is attached to.
            if (isFailure) {
                self_media_msl?.apply {
                    state = 2
                }
                messageReceiver?.showMessage(getString(R.string.self_media_text_net_error), false)
            } else {
                self_media_msl?.apply {
                    state = 0
                }
            }
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
            // A null URL is consumed without loading anything.
            s ?: return true

            // Every path returns true, so the WebView never follows a link by itself. A matching
            // content URL is reloaded here. Any other URL goes to JSUtil first and opens in a
            // separate web screen only when JSUtil returns false.
            if (isSameUrlBase(s)) {
                webView?.loadUrl(s)
            } else if (!JSUtil.shouldOverrideUrlLoading(
                    presenter,
                    this@SelfMediaDetailContentFragment,
                    s
                )
            ) {
                context.toWebView(s)
            }
            return true
        }

        // In JS debug mode the query part is ignored when comparing with the content page URL
        private fun isSameUrlBase(s: String) =
            if (sGetConfiguration<Boolean>("js_debug")) {
                // Compares only the part before the first '?'. For example, "a/detail?x=1" and
                // "a/detail?y=2" both reduce to "a/detail" and count as the same page.
                s.split(Regex("\\?")).dropLastWhile { it.isEmpty() }.toTypedArray()[0] ==
                        resolveContentUrl().split(Regex("\\?")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            } else {
                s == resolveContentUrl()
            }

    }

    private inner class SelfMediaWebChromeClient : WrappedWebChromeClient() {

        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            message ?: return
            // The result is ignored. Console messages are just handed to JSUtil with the presenter
            // and this fragment.
            JSUtil.shouldOverrideConsole(
                presenter,
                this@SelfMediaDetailContentFragment,
                message
            )
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            self_media_pb.apply {
                progress = newProgress
            }
        }
    }

    private class PresenterFactoryWrapper(private val factory: PresenterFactory<*>?) :
        PresenterFactory<SelfMediaDetailContentPresenter> {
        override fun createPresenter() = createSelfMediaPresenter()

        /**
         * Returns null when the wrapped factory is null.
         */
        fun createSelfMediaPresenter() = factory?.createPresenter() as SelfMediaDetailContentPresenter?
    }

    override fun getTrackProperties(context: Context): MutableMap<String, out Any>? {
        // For id 42 the map starts as content_type=self_media, viewId=42, action_type=4. Each
        // non-null entry from super is then copied in, replacing any entry with the same key.
        val properties: MutableMap<String, Any> = HashMap()
        properties["content_type"] = "self_media"
        if (arguments != null) {
            properties["viewId"] = arguments!!.getLong("id").toString()
        }
        properties["action_type"] = 4.toString()
        super.getTrackProperties(context)?.apply {
            forEach {
                it.value?.run {
                    properties[it.key] = this
                }
            }
        }
        return properties
    }

    /**
     * Exposes the content WebView to callers of this interactor.
     */
    override fun get(): WebView = self_media_wwv

    override fun getActivityHelper() = this as ContextHelper

    fun setIgnored(ignored: Boolean) {
        this.ignored = ignored
    }

    override fun isIgnored() = ignored
}
