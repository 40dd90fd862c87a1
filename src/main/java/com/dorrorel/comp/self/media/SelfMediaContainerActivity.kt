/*
 * Container activity for the self-media pages; it uses one app theme for both day and night.
 */
package com.dorrorel.comp.self.media

import com.dorrorel.core.AbsContainerActivity

/**
 * 自媒体各页面（一周热榜、热门作者、专题、我的资料等）的容器Activity。
 */
open class SelfMediaContainerActivity : AbsContainerActivity() {
    override fun getDayTheme(): Int = R.style.AppTheme

    override fun getNightTheme(): Int = R.style.AppTheme
}
