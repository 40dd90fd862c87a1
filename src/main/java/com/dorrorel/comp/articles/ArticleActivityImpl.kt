/*
 * Base activity that passes each onActivityResult call, after the parent class has handled it, to
 * callbacks registered through IActivityResultHelper. The callbacks sit in a list owned by the
 * activity. Registering ignores null and duplicates, unregistering ignores null, and onDestroy
 * empties the list.
 */
package com.dorrorel.comp.articles

import android.content.Intent
import com.dorrorel.core.AbsActivity
import nucleus5.presenter.Presenter

/**
 * 基类Activity优化，通过[registerIActivityResult]注册的回调会收到Activity onActivityResult()的结果。
 *
 * @param PresenterType  Presenter
 */
abstract class ArticleActivityImpl<PresenterType : Presenter<*>> : AbsActivity<PresenterType>(),
        IActivityResultHelper {

    /**
     * 活动进行时期回调接口集合
     */
    private val activityResults = ArrayList<IActivityResult>()

    override fun getNightTheme() = R.style.AppTheme

    override fun getDayTheme() = R.style.AppTheme


    /**
     * 所有命令式Activity Result产生的回调都会在该方法中响应
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        Intent数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every callback gets every result in registration order, so each one must check
        // requestCode itself. Registering or unregistering from inside a callback changes the list
        // while it is being iterated and throws ConcurrentModificationException.
        activityResults.forEach { iActivityResult -> iActivityResult.onActivityResult(requestCode, resultCode, data) }

    }

    /**
     * 注册Activity Result接口
     *
     * @param iActivityResult 接口
     */
    override fun registerIActivityResult(iActivityResult: IActivityResult?) {
        if (iActivityResult != null && !activityResults.contains(iActivityResult)) {
            activityResults.add(iActivityResult)
        }
    }

    /**
     * 反注册接口
     *
     * @param iActivityResult 接口
     */
    override fun unregisterIActivityResult(iActivityResult: IActivityResult?) {
        iActivityResult?.let { activityResults.remove(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the list means the activity holds no callback references after it is destroyed.
        activityResults.clear()
    }

    /**
     * 是否自动登录，此处固定为true。
     *
     * @return 是否自动登录
     */
    override fun isAutoSign(): Boolean {
        return true
    }
}
