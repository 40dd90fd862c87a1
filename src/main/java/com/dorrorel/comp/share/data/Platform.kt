package com.dorrorel.comp.share.data

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

/**
 * The platforms a Share goes to; platformName is the share SDK's name of the platform that carries it
 * (a WeChat mini program is shared through WeChat).
 */
enum class Platform(val platformName: String) {
    WEIBO(SinaWeibo.NAME),
    WECHAT(Wechat.NAME),
    WECHATPROGRAM(Wechat.NAME),
    MOMENTS(WechatMoments.NAME),
    QQ(cn.sharesdk.tencent.qq.QQ.NAME),
    QZONE(QZone.NAME)
}
