/*
 * Wraps ShareSDK to share to WeChat, Moments, QQ, QZone, Weibo and WeChat mini programs.
 * initialize must run first to start MobSDK. defaultIconUrl must be set before any share that
 * attaches an image, because setImage throws without it. share rejects mode 0, then checks that
 * the target client is installed. doShare then picks a builder by platform to fill a ShareParams,
 * attaches a PlatformActionListenerWrapper and hands both to the SDK platform. Each builder fills
 * different fields, depending on the platform and on mode 1 or 2.
 */
package com.dorrorel.comp.share

import android.content.Context
import android.text.TextUtils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.mob.MobSDK
import com.dorrorel.comp.share.data.Share

import java.util.HashMap

/**
- @description : 多渠道分享封装类
 */
object ShareCore {


    /**
     * 是否是开发环境
     */
    private var develop = true;

    /**
     * Fallback image used by setImage when a share has no imageUrl. It stays null until
     * defaultIconUrl() is called, and while it is null every builder that calls setImage throws.
     */
    private var defaultIconUrl: String? = null;

    /**
     * Created on first use and shared by every share call that passes no listener. All four
     * callbacks do nothing, so the results of such shares are dropped.
     */
    private val mDefaultListener: ShareCoreListener by lazy {
        object : ShareCoreListener {
            override fun onComplete(
                platform: com.dorrorel.comp.share.data.Platform?,
                code: Int,
                map: HashMap<String, Any>?
            ) {
                //什么都不做
            }

            override fun onCancel(platform: com.dorrorel.comp.share.data.Platform?, code: Int) {
                //什么都不做
            }

            override fun onError(platform: com.dorrorel.comp.share.data.Platform?, code: Int, throwable: Throwable?) {
                //什么都不做
            }

            override fun onPlatformNotInstalled(platform: com.dorrorel.comp.share.data.Platform) {
                //什么都不做
            }

        }
    }

    /**
     * 初始化分享封装类
     * @param context Context
     */
    fun initialize(context: Context) {
        // The application context is passed instead of the given context, so the SDK does not hold
        // on to the caller's Activity.
        MobSDK.init(context.applicationContext, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET")

    }

    /**
     * 初始化分享封装类
     * @param context Context 上下文
     * @param develop Boolean 是否是开发环境
     */
    fun initialize(context: Context, develop: Boolean) {
        // Stored before initializing. Within this object it is only read back through
        // shareCoreDevelop.
        this.develop = develop
        initialize(context)
    }

    /**
     * 添加默认分享图片
     */
    fun defaultIconUrl(s: String) {
        defaultIconUrl = s
    }

    /**
     * 分享
     * @param data Share 分享信息
     * @param listener ShareCoreListener 分享结果监听
     */
    fun share(data: Share, listener: ShareCoreListener = mDefaultListener) {
        // This check runs before the install check, so a text-only Share throws even when the
        // platform is missing. The caller gets an exception, not a listener callback.
        if (data.mode == 0) {
            throw IllegalArgumentException("尚未支持纯文本分享");
        }
        if (isInstalled(data.platform)) {
            // A new wrapper is made for each call to translate SDK callbacks for this listener.
            // When the client is missing, the listener gets onPlatformNotInstalled instead and
            // nothing is sent.
            doShare(data, PlatformActionListenerWrapper(listener))
        } else {
            listener.onPlatformNotInstalled(data.platform)
        }
    }

    /**
     * 当前平台是否已安装
     * @param platform Platform 平台标识
     * @return Boolean
     */
    fun isInstalled(platform: com.dorrorel.comp.share.data.Platform): Boolean {
        // Weibo always counts as installed. Any other platform asks ShareSDK by platformName, and
        // a null result counts as not installed.
        return if (platform == com.dorrorel.comp.share.data.Platform.WEIBO) {
            true
        } else {
            ShareSDK.getPlatform(platform.platformName)?.isClientValid ?: false
        }
    }

    fun shareCoreDevelop() : Boolean{
        return develop
    }

    private fun doShare(share: Share, wrapper: PlatformActionListenerWrapper) {

        // Only the six platforms listed here build parameters. Any other value throws before the
        // SDK platform is fetched.
        val params = when {
            share.platform == com.dorrorel.comp.share.data.Platform.WEIBO -> {
                buildWeiboParams(share)
            }
            share.platform == com.dorrorel.comp.share.data.Platform.WECHAT -> {
                buildWechatParams(share)
            }
            share.platform == com.dorrorel.comp.share.data.Platform.MOMENTS -> {
                buildMomentsParams(share)
            }
            share.platform == com.dorrorel.comp.share.data.Platform.QQ -> {
                buildQQParams(share)
            }
            share.platform == com.dorrorel.comp.share.data.Platform.QZONE -> {
                buildQZoneParams(share)
            }
            share.platform == com.dorrorel.comp.share.data.Platform.WECHATPROGRAM -> {
                buildWechatProgramParams(share)
            }
            else -> {
                throw IllegalArgumentException("未支持的分享平台${share.platform}")
            }
        }

        // The listener is attached before share is called, so the SDK already has it when it
        // reports the result.
        ShareSDK.getPlatform(share.platform.platformName).let {
            it.setPlatformActionListener(wrapper)
            it.share(params)
        }
    }

    /**
     * 打包微信参数
     * @param share Share
     * @return ShareParams
     */
    private fun buildWechatParams(share: Share): Platform.ShareParams {
        // Re-registers the WeChat dev info on every WeChat share, so the path and userName always
        // come from the current Share.
        registerWechatDevInfo(share)
        return Platform.ShareParams().also {
            // Any mode other than 1 or 2 leaves the params empty. Mode 0 never reaches this point,
            // because share throws first.
            if (share.mode == 1) {
                //分享连接
                setImage(it, share.imageUrl)
                it.title = share.title
                // Unlike the Moments, QQ and QZone builders, this sets the text directly, so a
                // null content stays null instead of becoming an empty string.
                it.text = share.content
                it.url = share.linkUrl
                it.shareType = Platform.SHARE_WEBPAGE
            } else if (share.mode == 2) {
                //分享图片
                setImage(it, share.imageUrl)

                it.shareType = Platform.SHARE_IMAGE
            }
        }

    }

    /**
     * 打包微信小程序参数
     * @param share Share
     * @return ShareParams
     */
    private fun buildWechatProgramParams(share: Share): Platform.ShareParams {
        registerWechatDevInfo(share)
        return Platform.ShareParams().also {
            // imageUrl is assigned directly instead of through setImage. No default icon is
            // applied, and a local path is not moved to imagePath.
            it.imageUrl = share.imageUrl
            it.title = share.title
            it.text = share.content
            it.url = share.linkUrl
            it.shareType = 11//这是微信小程序分享的类型
        }

    }

    /**
     * 打包朋友圈参数
     * @param share Share
     * @return ShareParams
     */
    private fun buildMomentsParams(share: Share): Platform.ShareParams {
        // Same shape as the WeChat builder, except that content goes through setContentText and no
        // WeChat dev info is registered.
        return Platform.ShareParams().also {
            if (share.mode == 1) {
                //分享连接
                setImage(it, share.imageUrl)
                it.title = share.title
                setContentText(it, share.content)
                it.url = share.linkUrl
                it.shareType = Platform.SHARE_WEBPAGE
            } else if (share.mode == 2) {
                //分享图片
                setImage(it, share.imageUrl)
                it.shareType = Platform.SHARE_IMAGE
            }
        }
    }

    /**
     * 打包QQ 参数
     * @param share Share
     * @return ShareParams
     */
    private fun buildQQParams(share: Share): Platform.ShareParams {
        return Platform.ShareParams().also {
            // For QQ the link goes in titleUrl, not url, and every mode other than 1 falls through
            // to the image branch.
            if (share.mode == 1) {
                //分享连接
                setImage(it, share.imageUrl)
                it.title = share.title
                setContentText(it, share.content)
                it.titleUrl = share.linkUrl
                it.shareType = Platform.SHARE_WEBPAGE
            } else {
                //分享图片
                setImage(it, share.imageUrl)
            }
        }

    }

    /**
     * 打包QZone参数
     * @param share Share
     * @return ShareParams
     */
    private fun buildQZoneParams(share: Share): Platform.ShareParams {
        return Platform.ShareParams().also {
            // QZone also puts the link in titleUrl, and neither branch sets a shareType.
            if (share.mode == 1) {
                //分享连接
                setImage(it, share.imageUrl)
                it.title = share.title
                setContentText(it, share.content)
                it.titleUrl = share.linkUrl
            } else if (share.mode == 2) {
                //分享图片
                setImage(it, share.imageUrl)
                // In image mode all text and site fields are set to empty strings instead of being
                // left unset.
                it.title = ""
                it.titleUrl = ""
                it.text = ""
                it.site = ""
                it.siteUrl = ""
            }
        }

    }


    /**
     * 打包微博参数
     * @param share Share
     * @return ShareParams
     */
    private fun buildWeiboParams(share: Share): Platform.ShareParams {
        return Platform.ShareParams().also {
            // Weibo uses the title, not the content, as its text. Mode 1 sends the title plus an
            // image with no link, and mode 2 sends an image with empty text.
            when (share.mode) {
                0 -> {
                    // 分享文本
                    it.text = share.title
                }
                1 -> {
                    // 分享网页 微博也只支持图片和文本
                    it.text = share.title
                    setImage(it, share.imageUrl)
                }
                2 -> {
                    //分享图片
                    it.text = ""
                    setImage(it, share.imageUrl)
                }
            }
        }

    }

    /**
     * 当前图片地址是否是本地地址
     * @param path String
     * @return Boolean true 是本地地址 false 不是本地图片地址
     */
    private fun isLocalPath(path: String): Boolean {
        return !(path.startsWith("http", true) || path.startsWith("https", true))
    }

    /**
     * 设置分享内容
     * @param params ShareParams 参数对象
     * @param content String? 实际分享内容
     */
    private fun setContentText(params: Platform.ShareParams, content: String?) {
        // Both null and empty become "", so this helper never gives the SDK a null text.
        if (TextUtils.isEmpty(content)) {
            params.text = ""
        } else {
            params.text = content
        }
    }

    /**
     * 设置分享图片信息
     * @param params ShareParams 参数对象
     * @param imageUrl String? 实际分享图片，可以本地影响也可以是网络图片
     */
    private fun setImage(params: Platform.ShareParams, imageUrl: String?) {
        // The default is required even when imageUrl is given, so every image share throws
        // IllegalArgumentException until a default has been set.
        if (defaultIconUrl == null) {
            throw IllegalArgumentException("未设置默认分享用图片地址")
        } else {
            // A null or empty imageUrl falls back to the default. A path starting with http then
            // goes to params.imageUrl, while one like /data/a.jpg goes to params.imagePath.
            val path = if (TextUtils.isEmpty(imageUrl)) defaultIconUrl else imageUrl
            when {
                path == null -> {
                    throw NullPointerException()
                }
                isLocalPath(path) -> params.imagePath = path
                else -> params.imageUrl = path
            }
        }
    }

    /**
     * 注册微信小程序分享接口
     * @param share Share
     */
    private fun registerWechatDevInfo(share: Share) {
        // Every value is a string, including the flags. path falls back to an empty string, and
        // userName falls back to the constant shown, when the Share has no value.
        val hashMaps = HashMap<String, Any>().apply {
            put("AppId", "YOUR_WECHAT_APP_ID")//可以统一设置在外面
            put("AppSecret", "YOUR_WECHAT_APP_SECRET")//可以统一设置在外面
            put("BypassApproval", "false") // 微信是否经过审核
            put("Enable", "true")// 微信是否启用
            put("Id", "4")
            put("SortId", "4")
            put("path", share.programPath ?: "")//跳转页面
            put("userName", share.programId ?: "YOUR_MINI_PROGRAM_ID")//小程序原始id
        }

        // Registered under the Wechat platform name, so it applies to both the plain WeChat
        // builder and the mini program builder, since both call this.
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMaps)
    }


}
