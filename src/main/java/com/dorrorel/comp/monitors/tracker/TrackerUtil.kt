/*
 * Wraps the Tracker analytics library. init first reads and updates the "android_tracker"
 * preferences to get a lasting install_id and a first-run flag. It adds both as common properties,
 * then sets the service, project name and mode before initializing. firstRunFlag is shared state:
 * adjustProperties acts only after init has run and found a first launch. The object also holds an
 * optional helper extension and merges property maps.
 */
package com.dorrorel.comp.monitors.tracker

import android.content.Context
import com.foolchen.lib.tracker.Tracker
import com.foolchen.lib.tracker.data.TrackerMode
import com.foolchen.lib.tracker.lifecycle.ITrackerContext
import java.util.Random

/**
 * 埋点工具类
 */
object TrackerUtil {

    /**
     * 初始化埋点服务
     */
    fun init(iTrackerContext: ITrackerContext, mode: TrackerMode) {
        // Runs before Tracker.initialize, so install_id and is_first are added as properties
        // before the tracker starts.
        initTrackerData(iTrackerContext)

        Tracker.setService("http://dw.acme.example", "dwapp/dwapp.gif")
        Tracker.setProjectName("acme-bbs")
        Tracker.setMode(mode)

        Tracker.initialize(iTrackerContext)
    }

    fun setTrackerHelperExt(ext: ITrackerHelperExt) {
        trackerHelperExt = ext
    }

    fun getTrackerHelperExt(): ITrackerHelperExt? {
        return trackerHelperExt
    }

    /**
     * 合并两个map，将oldProperties中存在的元素加入到newProperties中
     */
    fun mergeProperties(newProperties: MutableMap<String, Any>, oldProperties: Map<String, Any>?): MutableMap<String, Any> {
        // Existing keys in newProperties win, and newProperties is changed in place and returned.
        // Example: new {a=1} with old {a=2, b=3} becomes {a=1, b=3}. A null old map returns new
        // unchanged.
        if (oldProperties != null) {
            val map = LinkedHashMap<String, Any>()
            for ((key, value) in oldProperties) {
                if (!newProperties.containsKey(key)) {
                    map.put(key, value)
                }
            }

            newProperties.putAll(map)
        }
        return newProperties
    }

    /**
     * 同步用户账号
     *
     * @param userId 用户ID
     */
    fun login(userId: String) {
        Tracker.login(userId)
    }

    /**
     * 退出同步账号
     */
    fun logout() {
        Tracker.logout()
    }

    fun addProperty(key: String, value: String?) {
        // A null value is skipped rather than sent.
        if (value != null) {
            Tracker.addProperty(key, value)
        }
    }

    private var trackerHelperExt: ITrackerHelperExt? = null

    /**
     * This stays null until init runs. "1" means the current launch is the first.
     */
    private var firstRunFlag: String? = null
    /**
     * 首次启动时将is_first调整为0
     */
    fun adjustProperties(context: Context) {
        // The preference was already saved as "0" by init. This call also switches the in-memory
        // tracker property from "1" to "0".
        if ("1" == firstRunFlag) {
            Tracker.addProperty("is_first", "0")

            context.applicationContext.getSharedPreferences("android_tracker", Context.MODE_PRIVATE).edit().putString("is_first", "0").apply()
        }
    }

    /**
     * 初始化上报参数
     */
    private fun initTrackerData(context: ITrackerContext) {
        val sp = context.applicationContext.getSharedPreferences("android_tracker", Context.MODE_PRIVATE)
        val editor = sp.edit()
        var installId: String? = sp.getString("install_id", null)

        // A random long, possibly negative, is made once and saved, so later launches reuse the
        // same id.
        if (installId == null) {
            installId = Random().nextLong().toString()
            editor.putString("install_id", installId)
        }

        //首次启动
        firstRunFlag = sp.getString("is_first", "1")
        if ("1" == firstRunFlag) {
            editor.putString("is_first", "0")
        } else if ("0" != firstRunFlag) {
            firstRunFlag = "0"
            editor.putString("is_first", "0")
        }
        // apply() writes asynchronously, so the preference may not be on disk yet when
        // Tracker.initialize runs.
        editor.apply()

        //将install_id及is_first加入公共属性
        Tracker.addProperty("install_id", installId)
        Tracker.addProperty("is_first", firstRunFlag)
    }
}
