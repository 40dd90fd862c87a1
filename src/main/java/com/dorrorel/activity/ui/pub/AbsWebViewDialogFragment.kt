/*
 * Hosts a web view in a dialog fragment through the X5 contract. Subclasses build the view in
 * createView, and onCreateView then runs setup to configure settings, user agent and clients
 * before returning it. A DaoSession opened at construction lets load record URLs as Action rows,
 * while HookService hooks supply the user agent and cookie.
 */
package com.dorrorel.activity.ui.pub

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.orhanobut.logger.Logger
import com.dorrorel.basic.hooks.HookService
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.Action
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.AbsDialogFragment
import com.dorrorel.core.internal.X5
import com.dorrorel.core.utils.WebViewUtil
import com.dorrorel.lib.widgets.view.webview.WrappedWebChromeClient
import com.dorrorel.lib.widgets.view.webview.WrappedWebViewClient

@NBSInstrumented
abstract class AbsWebViewDialogFragment : AbsDialogFragment(), X5 {

    private val daoSession: DaoSession = DaoMaster(AppSQLiteOpenHelper.getHelper(sGetApplicationContext()).writableDb).newSession()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = createView(inflater, container, savedInstanceState)
        setup()
        return view
    }

    override fun load(url: String?) {
        Logger.t(AbsWebViewDialogFragment::class.java.name).d("load() called with: url = [$url]")
        get().loadUrl(url)
    }

    /**
     * When seventAction is true, it inserts an Action with a null id, the URL and the current time
     * in milliseconds before loading. If actionDao is null, the insert is skipped but the page
     * still loads.
     */
    fun load(url: String?, seventAction: Boolean) {
        if (seventAction)
            daoSession.actionDao?.insert(Action(null, url, System.currentTimeMillis()))
        Logger.t(AbsWebViewDialogFragment::class.java.name).d("load() called with: url = [$url]")
        get().loadUrl(url)
    }

    override fun reload() {
        get().reload()
    }

    /**
     * The cookie written for domain is the string from the hook_cookie hook. When that hook is
     * missing or yields null, nothing is written.
     */
    override fun setCookie(domain: String?, cookie: String?) {
        readHookCookie()?.run {
            WebViewUtil.setCookie(activity, domain, this)
        }

    }

    override fun setJavaScriptEnabled(enable: Boolean) {
        val view = get()
        view.settings.javaScriptEnabled = enable
    }

    open fun setup() {
        val view = get()
        view.settings.apply {
            setSupportZoom(false)
            textZoom = 100
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            // mixedContentMode exists only from Lollipop, so older devices keep their default
            // handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }

        val userAgent = HookService.get("hook_user_agent")
        userAgent?.let {
            WebViewUtil.addUserAgent(get(), it.onHook(null) as String?)
        }

        val webViewClient =  WrappedWebViewClient()
        // An android.webkit.WebView gets its client through NBSWebLoadInstrument, and any other
        // view type gets it assigned directly.
        if (view !is WebView) view.webViewClient = webViewClient
        else NBSWebLoadInstrument.setWebViewClient(view, webViewClient)

        val chromeClient = WrappedWebChromeClient()
        view.webChromeClient = chromeClient
    }

    private fun readHookCookie(): String? {
        // The cast throws ClassCastException if the hook returns a non-string value. A missing
        // hook or a null result yields null.
        return HookService.get("hook_cookie")?.onHook(null) as String?
    }

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

}
