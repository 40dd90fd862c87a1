package com.dorrorel.activity.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.Fragment
import android.view.Menu
import android.webkit.WebView
import android.widget.Toast
import com.dorrorel.activity.API
import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfigurator
import com.dorrorel.configuration.sVersionName
import com.dorrorel.configuration.sWithConfiguration
import com.dorrorel.core.JS_DEBUG
import com.dorrorel.data.entity.Forum
import com.foolchen.lib.tracker.Tracker
import com.foolchen.lib.tracker.data.TrackerMode

/**
 * The debug switches: the JS debug mode (unlocked from the About page), and what it adds to the
 * screens.
 */
object DebugUtil {

    /**
     * The forum hidden from ordinary users that the interest list shows in JS debug mode.
     */
    private const val INVISIBLE_FORUM_ID = 1

    /**
     * The distribution channel, from the "UMENG_CHANNEL" meta-data of the manifest; 0 when there
     * is none.
     */
    @JvmStatic
    fun getUmengChannel(context: Context): Int {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            when (val channel = info.metaData?.get("UMENG_CHANNEL")) {
                null -> 0
                is Number -> channel.toInt()
                else -> channel.toString().trim().toInt()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            0
        } catch (e: NumberFormatException) {
            0
        }
    }

    @JvmStatic
    fun isJsDebug(): Boolean = sGetConfigurator().getConfigs()[JS_DEBUG] == true

    @JvmStatic
    fun setJsDebug(debug: Boolean) {
        sWithConfiguration(JS_DEBUG, debug)
    }

    /**
     * In JS debug mode, adds an item that shows the backend host and the version.
     */
    @JvmStatic
    fun addDebugItems(activity: Activity, menu: Menu) {
        if (!isJsDebug() || menu.findItem(R.id.menu_debug_host) != null) return
        menu.add(Menu.NONE, R.id.menu_debug_host, Menu.CATEGORY_SECONDARY, R.string.text_debug_host)
                .setOnMenuItemClickListener {
                    Toast.makeText(activity, API.HTTPS_HOST + "\n" + sVersionName(), Toast.LENGTH_LONG).show()
                    true
                }
    }

    /**
     * In JS debug mode, adds an item that lets a desktop browser inspect the page's web views.
     */
    @JvmStatic
    fun addWebViewDebug(menu: Menu, fragment: Fragment) {
        if (!isJsDebug() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || menu.findItem(R.id.menu_debug_web_view) != null) return
        menu.add(Menu.NONE, R.id.menu_debug_web_view, Menu.CATEGORY_SECONDARY, R.string.text_debug_web_view)
                .setOnMenuItemClickListener {
                    WebView.setWebContentsDebuggingEnabled(true)
                    fragment.context?.let { Toast.makeText(it, R.string.text_debug_web_view_on, Toast.LENGTH_SHORT).show() }
                    true
                }
    }

    /**
     * In JS debug mode, adds the hidden test forum to [forums] (once).
     */
    @JvmStatic
    fun addInvisibleForum(forums: MutableList<Forum>?) {
        if (!isJsDebug() || forums == null || forums.any { it.id == INVISIBLE_FORUM_ID }) return
        val forum = Forum()
        forum.id = INVISIBLE_FORUM_ID
        forum.name = sGetApplicationContext().getString(R.string.text_debug_invisible_forum)
        forums.add(forum)
    }

    /**
     * Lets the tester switch the tracker between its modes.
     */
    @JvmStatic
    fun showTrackerModeDialog(context: Context?) {
        context ?: return
        val modes = TrackerMode.values()
        AlertDialog.Builder(context)
                .setTitle(R.string.text_debug_tracker_mode)
                .setItems(modes.map { it.name }.toTypedArray()) { _, which -> Tracker.setMode(modes[which]) }
                .show()
    }
}
