/*
 * Builds the URLs of the HTML detail pages for posts, articles, market, speaking and self-media
 * content, and keeps their file names up to date from the server. When the "js_debug"
 * configuration is on, each getter returns a fixed page name under the debug base plus a timestamp
 * query. Otherwise it returns a file name from a private SharedPreferences file, falling back to a
 * built-in default, and caches that name in a field. fetch() asks the server for the current names
 * and writes any that changed into the same preferences. Those stored names are read the next time
 * a cached field is still null.
 */
package com.dorrorel.comp.js.data

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.dorrorel.comp.js.data.remote.DataSource
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sHost
import com.dorrorel.configuration.sTag
import com.dorrorel.configuration.sVersionName
import com.dorrorel.lib.rx.ResultFunc

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

open class ResourcesManager {

    companion object {
        /**
         * Shared instance, created on first access through the holder object's class
         * initialization.
         */
        val INSTANCE: ResourcesManager
            get() = InstanceHolder.instance

        // keys
        private const val postPathKey: String = "post_path"
        private const val articlePathKey: String = "article_path"
        private const val marketPathKey: String = "market_path"
        private const val speakingPathKey: String = "speaking_path"
        private const val newPostPathKey: String = "new_post_path"
        private const val selfMediaPathKey: String = "self_media_path"

        /**
         * Both bases are computed once, when the companion is initialized, from the host the
         * configuration returns at that moment.
         */
        private val htmlBaseUrl = sHost() + "static/html/"
        private val debugHtmlBaseUrl = sHost() + "static_debug/html/"
    }

    private object InstanceHolder {
        val instance = ResourcesManager()
    }

    /**
     * Cached by createSp(); stays null until the first stored path is read or written.
     */
    private var preferences: SharedPreferences? = null

    /**
     * Each cache is filled on its getter's first non-debug call and never reset here, so a path
     * written later by fetch() is picked up only where the field is still null.
     */
    private var newPostDetailPath: String? = null
    private var articleDetailPath: String? = null
    private var marketDetailPath: String? = null
    private var speakingDetailPath: String? = null
    private var selfMediaDetailPath: String? = null

    /**
     * Stays false until a successful fetch() response sets it.
     */
    private var privacyEnabled: Boolean = false

    /**
     * Created at construction, so the "retrofit" configuration entry must exist before INSTANCE is
     * first touched.
     */
    private val dataSource: DataSource = sGetConfiguration<Retrofit>("retrofit").create(DataSource::class.java)
    private var fetchDisposable: Disposable? = null

    open fun getPostDetailUrl(): String {
        // The debug prefix is always "newpostDetails.html?". For example, at millis 1000 this
        // gives the debug base followed by "newpostDetails.html?1000", so every call gets a fresh
        // URL.
        if (isJsDebug) {
            val prefix = getPostPagePrefix(getBooleanValue(sGetApplicationContext(), "bbs_version", false))
            return baseUrl + prefix + System.currentTimeMillis()
        }
        // The first call reads the stored name once, and later calls reuse the field.
        if (newPostDetailPath == null) newPostDetailPath = loadNewPostPath()
        return baseUrl + newPostDetailPath!!
    }

    private fun loadPostPath(): String {
        val preferences = createSp()
        // The default applies when fetch() has never stored a value under this key.
        return preferences.getString(postPathKey, "acb1a198.postDetails.html")!!
    }

    private fun loadNewPostPath(): String {
        val preferences = createSp()
        return preferences.getString(newPostPathKey, "5b45d082.newpostDetails.html")!!
    }

    open fun getArticleDetailUrl(): String {
        if (isJsDebug) return baseUrl + "newsDetails.html?" + System.currentTimeMillis()
        if (articleDetailPath == null) articleDetailPath = loadArticlePath()
        return baseUrl + articleDetailPath!!
    }

    private fun loadArticlePath(): String {
        val preferences = createSp()
        return preferences.getString(articlePathKey, "76e1b120.newsDetails.html")!!
    }

    open fun getMarketDetailUrl(): String {
        if (isJsDebug) return baseUrl + "marketDetails.html?" + System.currentTimeMillis()
        if (marketDetailPath == null) marketDetailPath = loadMarketPath()
        return baseUrl + marketDetailPath!!
    }

    private fun loadMarketPath(): String {
        val preferences = createSp()
        return preferences.getString(marketPathKey, "6b8ee99c.marketDetails.html")!!
    }

    open fun getSpeakingDetailUrl(): String {
        if (isJsDebug) return baseUrl + "yirenDetails.html?" + System.currentTimeMillis()
        if (speakingDetailPath == null) speakingDetailPath = loadSpeakingPath()
        return baseUrl + speakingDetailPath!!
    }

    private fun loadSpeakingPath(): String {
        val preferences = createSp()
        return preferences.getString(speakingPathKey, "9ba0251b.yirenDetails.html")!!
    }

    open fun getSelfMediaDetailUrl(): String {
        if (isJsDebug) return baseUrl + "newselfDetails.html?" + System.currentTimeMillis()
        if (selfMediaDetailPath == null) selfMediaDetailPath = loadSelfMediaPath()
        return baseUrl + selfMediaDetailPath!!
    }

    private fun loadSelfMediaPath(): String {
        val preferences = createSp()
        return preferences.getString(selfMediaPathKey, "94201ccb.newselfDetails.html")!!
    }

    private fun getPostPagePrefix(bbsVersion: Boolean): String {
        return "newpostDetails.html?"
    }

    /**
     * Re-evaluated on every access, so it follows the current debug flag rather than a fixed
     * choice.
     */
    private val baseUrl: String
        get() = if (isJsDebug) debugHtmlBaseUrl else htmlBaseUrl

    /**
     * Reads the configuration on every access, with no caching.
     */
    private val isJsDebug: Boolean
        get() = sGetConfiguration("js_debug")

    fun isPrivacyEnable() = privacyEnabled

    open fun fetch() {
        // Disposes of a request still in flight, so a repeated call cancels the earlier response
        // instead of letting both write preferences.
        if (fetchDisposable != null) fetchDisposable!!.dispose()
        // The request runs on the IO scheduler and is delivered on the main thread. ResultFunc
        // unwraps the Result into Resources, and any error, including one from unwrapping, goes to
        // NoOpErrorConsumer and is dropped.
        fetchDisposable = dataSource.getResources(sVersionName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResultFunc())
                .subscribe(Consumer {
                    // Overwritten on every successful response, even when no path changes.
                    privacyEnabled = it.showPrivacyAgreement
                    val postPath = it.postPath
                    if (postPath != null) {
                        val newPath = postPath.path
                        // A missing entry or null path leaves the stored name untouched. A name
                        // equal to the stored one is not written again.
                        if (newPath != null && loadPostPath() != newPath)
                            createSp().edit().putString(postPathKey, newPath).apply()
                    }
                    val newPostPath = it.newPostPath
                    if (newPostPath != null) {
                        val newPath = newPostPath.path
                        if (newPath != null && loadNewPostPath() != newPath)
                            createSp().edit().putString(newPostPathKey, newPath).apply()
                    }
                    val articlePath = it.articlePath
                    if (articlePath != null) {
                        val newPath = articlePath.path
                        if (newPath != null && loadArticlePath() != newPath)
                            createSp().edit().putString(articlePathKey, newPath).apply()
                    }
                    val marketPath = it.marketPath
                    if (marketPath != null) {
                        val newPath = marketPath.path
                        if (newPath != null && loadMarketPath() != newPath)
                            createSp().edit().putString(marketPathKey, newPath).apply()
                    }
                    // The server field yrPath feeds the speaking key, and mediaNewRes feeds the
                    // self-media key below.
                    val speakingPath = it.yrPath
                    if (speakingPath != null) {
                        val newPath = speakingPath.path
                        if (newPath != null && loadSpeakingPath() != newPath)
                            createSp().edit().putString(speakingPathKey, newPath).apply()
                    }
                    val selfMediaPath = it.mediaNewRes
                    if (selfMediaPath != null) {
                        val newPath = selfMediaPath.path
                        if (newPath != null && loadSelfMediaPath() != newPath)
                            createSp().edit().putString(selfMediaPathKey, newPath).apply()
                    }
                }, NoOpErrorConsumer)
    }

    /**
     * A private preferences file named by sTag(), separate from the default preferences that
     * getBooleanValue reads.
     */
    private fun createSp(): SharedPreferences {
        if (preferences == null)
            preferences = sGetApplicationContext().getSharedPreferences(sTag(), Context.MODE_PRIVATE)
        return preferences!!
    }

    fun getSharedPreferences(context: Context): SharedPreferences {
        val preferences = PreferenceManager
                .getDefaultSharedPreferences(context)
        return preferences
    }

    /**
     * Reads from the default SharedPreferences of the given context, not from the file used for
     * page paths.
     */
    fun getBooleanValue(context: Context, key: String, defValue: Boolean): Boolean {
        val preferences = getSharedPreferences(context)
        return preferences.getBoolean(key, defValue)
    }
}
