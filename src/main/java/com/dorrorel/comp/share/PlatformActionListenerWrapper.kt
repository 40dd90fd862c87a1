/*
 * Adapts ShareSDK's PlatformActionListener callbacks to the app's ShareCoreListener. Each callback
 * passes its action code, data and throwable through unchanged and only turns the SDK Platform
 * object into the app's own Platform enum. ShareCore creates a new wrapper for each share and
 * registers it on the SDK platform.
 */
package com.dorrorel.comp.share

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import java.util.HashMap

/**
- @description : PlatformActionListener 包装类
 */
class PlatformActionListenerWrapper(private val listener: ShareCoreListener) : PlatformActionListener {
    override fun onComplete(platform: Platform?, act: Int, data: HashMap<String, Any>?) {
        listener.onComplete(toSharePlatform(platform), act, data)
    }

    override fun onCancel(platform: Platform?, act: Int) {
        listener.onCancel(toSharePlatform(platform), act)
    }

    override fun onError(platform: Platform?, act: Int, throwable: Throwable?) {
        listener.onError(toSharePlatform(platform), act, throwable)
    }

    /**
     * The mapping goes by runtime type. A null platform gives null, and any SDK platform not
     * matched above, not only Weibo, is reported as WEIBO.
     */
    private fun toSharePlatform(platform: Platform?): com.dorrorel.comp.share.data.Platform? {
        if (platform == null) return null
        return when (platform) {
            is Wechat -> com.dorrorel.comp.share.data.Platform.WECHAT
            is WechatMoments -> com.dorrorel.comp.share.data.Platform.MOMENTS
            is QQ -> com.dorrorel.comp.share.data.Platform.QQ
            is QZone -> com.dorrorel.comp.share.data.Platform.QZONE
            else -> com.dorrorel.comp.share.data.Platform.WEIBO
        }
    }
}
