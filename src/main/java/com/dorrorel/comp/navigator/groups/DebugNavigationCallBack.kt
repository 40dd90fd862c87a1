/*
 * Logs every ARouter navigation outcome. When a route listed in pathNames is lost or interrupted,
 * it also shows a short toast naming that screen. One instance is held in a private holder object
 * and reached through getINSTANCE. pathNames maps route paths to readable names and decides which
 * failures produce a toast; unlisted paths are only logged.
 */
package com.dorrorel.comp.navigator.groups

import android.util.Log
import android.widget.Toast
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.dorrorel.configuration.sGetApplicationContext

internal class DebugNavigationCallBack private constructor() : NavigationCallback {
    private val tag = "DebugNavigationCallBack"
    private val pathNames = HashMap<String,String>().apply {
        put(TOPIC_SEARCH,"话题搜索")
        put("/app/image/commentImages","带评论的图集")
        put("/app/image/images","普通图集")
        put(LOGIN_REGISTER,"登录/注册")
        put(PERSONAL_PAGE,"个人主页")
        put(ARTICLE_DETAIL,"文章详情")
        put(MARKET_DETAIL,"行情文章")
        put(ARTICLE_REPLY_DETAIL,"文章-评论详情")
        put("/app/web/webview","专题/广告")
    }
    companion object {
        fun getINSTANCE() : DebugNavigationCallBack = InstanceHolder.get()
    }
    private object InstanceHolder{
        private val callback = DebugNavigationCallBack()
        fun get() : DebugNavigationCallBack = callback
    }

    override fun onFound(postcard: Postcard?) {
        Log.d(tag, "onFound(\n$postcard\n)")
    }
    /**
     * 存在此路由，但未注册（未集成到主项目app中）
     */
    override fun onLost(postcard: Postcard?) {
        // A null postcard, a null path, or a path missing from pathNames skips the toast. The
        // warning log below still runs.
        postcard?.path?.let {
            pathNames[it]?.let { name ->
                Toast.makeText(sGetApplicationContext(),"name = $name , path = $it 未挂载，请进行集成编译",Toast.LENGTH_SHORT).show()
            }
        }
        Log.w(tag, "onLost(\n$postcard\n)")
    }
    /**
     * 未被中断或成功跳转
     */
    override fun onArrival(postcard: Postcard?) {
        Log.d(tag, "onArrival(\n$postcard\n)")
    }

    override fun onInterrupt(postcard: Postcard?) {
        postcard?.path?.let {
            pathNames[it]?.let { name ->
                Toast.makeText(sGetApplicationContext(),"name = $name , path = $it 被中断，请进行集成编译",Toast.LENGTH_SHORT).show()
            }
        }
        Log.w(tag, "onInterrupt(\n$postcard\n)")
    }
}
