/*
 * Base activity that passes each onActivityResult, after the parent handles it, to
 * IActivitySelfMediaResult callbacks registered through IActivitySelfMediaResultHelper. The list
 * is owned by the activity. Registration skips null and duplicates, and unregistering ignores
 * null. The themes come from the com.dorrorel.comp.self.media resources.
 */
package com.dorrorel.comp.articles

import android.content.Intent
import com.dorrorel.comp.self.media.detail.IActivitySelfMediaResult
import com.dorrorel.comp.self.media.detail.IActivitySelfMediaResultHelper
import com.dorrorel.core.AbsActivity
import nucleus5.presenter.Presenter

/**
 * 基类Activity优化，通过[registerIActivityResult]注册的回调会收到Activity onActivityResult()的结果。
 *
 * @param PresenterType  Presenter
 */
abstract class SelfMediaActivityImpl<PresenterType : Presenter<*>> : AbsActivity<PresenterType>(),
        IActivitySelfMediaResultHelper {

    /**
     * 活动进行时期回调接口集合
     */
    private val activityResults = ArrayList<IActivitySelfMediaResult>()

    /**
     * The style is fully qualified so that it resolves from the com.dorrorel.comp.self.media R
     * class rather than this package's R.
     */
    override fun getNightTheme() = com.dorrorel.comp.self.media.R.style.AppTheme

    override fun getDayTheme() = com.dorrorel.comp.self.media.R.style.AppTheme


    /**
     * 所有命令式Activity Result产生的回调都会在该方法中响应
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        Intent数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Callbacks are called in registration order for every request code. They must not
        // register or unregister during dispatch, because that changes the list mid-iteration and
        // throws ConcurrentModificationException.
        activityResults.forEach { iActivityResult -> iActivityResult.onActivityResult(requestCode, resultCode, data) }

    }

    /**
     * 注册Activity Result接口
     *
     * @param iActivityResult 接口
     */
    override fun registerIActivityResult(iActivityResult: IActivitySelfMediaResult?) {
        if (iActivityResult != null && !activityResults.contains(iActivityResult)) {
            activityResults.add(iActivityResult)
        }
    }

    /**
     * 反注册接口
     *
     * @param iActivityResult 接口
     */
    override fun unregisterIActivityResult(iActivityResult: IActivitySelfMediaResult?) {
        iActivityResult?.let { activityResults.remove(it) }
    }
}
