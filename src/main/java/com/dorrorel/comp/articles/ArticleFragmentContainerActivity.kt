/*
 * Generic container activity that hosts a fragment through AbsContainerActivity and passes each
 * onActivityResult to the callbacks registered on it. Registration skips null and callbacks
 * already in the list. Callbacks run after the parent's handling, in registration order.
 */
package com.dorrorel.comp.articles

import android.content.Intent
import com.dorrorel.core.AbsContainerActivity

/**
 * 通用Fragment容器Activity。
 */
open class ArticleFragmentContainerActivity : AbsContainerActivity(), IActivityResultHelper {

    /**
     * 活动进行时期回调接口集合
     */
    private val activityResults = ArrayList<IActivityResult>()


    /**
     * The day and night themes both resolve to the same AppTheme style.
     */
    override fun getDayTheme() = R.style.AppTheme

    override fun getNightTheme() = R.style.AppTheme


    override fun registerIActivityResult(iActivityResult: IActivityResult?) {
        if (iActivityResult != null && !activityResults.contains(iActivityResult)) {
            activityResults.add(iActivityResult)
        }
    }

    override fun unregisterIActivityResult(iActivityResult: IActivityResult?) {
        iActivityResult?.let { activityResults.remove(it) }
    }

    /**
     * 所有命令式Activity Result产生的回调都会在该方法中响应
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        Intent数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Callbacks get results for every request code, so each one must filter by requestCode.
        activityResults.forEach { iActivityResult -> iActivityResult.onActivityResult(requestCode, resultCode, data) }

    }
}
