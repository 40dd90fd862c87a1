package com.dorrorel.comp.share.picture

/**
 * Callbacks reporting the stages of building the share image.
 */
interface PicShareInteractor {
    /**
     * 分享的图片生成过程，开始生成图片
     */
    fun onPicCreateStart()

    /**
     * 分享的图片生成过程，图片创建失败
     * @param msg 报错原因
     */
    fun onPicCreateFailure(msg:String)

    /**
     * 分享的图片生成过程，图片创建成功
     * @param imgPath 分享的图片地址
     */
    fun onPicCreateSuccess(imgPath:String)
}
