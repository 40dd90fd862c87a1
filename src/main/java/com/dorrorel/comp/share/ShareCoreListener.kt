package com.dorrorel.comp.share

import java.util.HashMap

/**
- @description : 多平台分享封装接口
 */
interface ShareCoreListener {
    /**
    - @description : 分享完成
    - @param [platform] 分享平台
    - @param [code] 分享类型
    - @param [map] 自定义返回数据
     */
    fun onComplete(platform: com.dorrorel.comp.share.data.Platform?, code: Int, map: HashMap<String, Any>?)

    /**
    - @description : 取消分享
    - @param [platform] 分享平台
    - @param [code] 取消分享
     */
    fun onCancel(platform: com.dorrorel.comp.share.data.Platform?, code: Int)

    /**
    - @description : 分享出错
    - @param [platform] 分享平台
    - @param [code] 分享类型
    - @param [throwable] 错误日志
     */
    fun onError(platform: com.dorrorel.comp.share.data.Platform?, code: Int, throwable: Throwable?)
    /**
     * @description :当前平台未安装
     * @param [platform] 分享平台
     */
    fun onPlatformNotInstalled(platform: com.dorrorel.comp.share.data.Platform)
}
