/*
 * Carries out the share target chosen in the further-action view, using the share info of the
 * fragment's loaded video detail. The action view is always closed first; if no video detail or
 * share info is loaded, nothing else happens. The WeChat, QQ, QQ zone and Weibo targets, and the
 * fallback, call ShareUtil and report their results through the given FavoriteShareListener. The
 * moment target draws a share picture instead, and XBB is handed to the fragment.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.share.picture.DrawSharePicUtil
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.data.ShareType
import com.dorrorel.comp.views.internal.FurtherShareActionListener
import com.dorrorel.data.entity.PicShareInfo

class ShareOptionListener(
    private val actionView: FurtherActionView,
    private val fragment: VideoDetailFragment,
    private val listener: FavoriteShareListener
) : FurtherShareActionListener {

    override fun onShareCalled(type: Int) {
        actionView.close()
        val info = fragment.mVideoDetailInfo?.shareInfo ?: return
        when (type) {
            ShareType.WECHAT -> {
                // Mini-app share info also passes its path and userName to the program share.
                if (info.isMiniApp)
                    ShareUtil.shareWeChatProgram(1, info.title, info.content, info.webLink, info.imageUrl, info.path, info.userName, listener)
                else
                    ShareUtil.shareWeChat(1, info.title, info.content, info.webLink, info.imageUrl, listener)
            }
            ShareType.MOMENT -> {
                val picShareInfo = PicShareInfo().apply {
                    coverPic = info.imageUrl
                    title = info.title
                    describe = info.content
                    shareLink = info.webLink
                }
                // The picture type defaults to 2005. When mType is 19 it becomes 2004, and the
                // author's name, portrait and user type (0 if absent) are added along with the
                // video flag.
                var shareType = 2005
                if (fragment.mType == 19) {
                    shareType = 2004
                    picShareInfo.userName = fragment.mVideoDetailInfo?.videoInfo?.userName
                    picShareInfo.portraitPath = fragment.mVideoDetailInfo?.videoInfo?.icon
                    picShareInfo.authLevel = fragment.mVideoDetailInfo?.videoInfo?.userType ?: 0
                    picShareInfo.isVideo = true
                }
                // The DrawSharePicUtil is created once and kept on the fragment, so later moment
                // shares reuse it.
                if (fragment.sharePicUtil == null) {
                    fragment.sharePicUtil =  DrawSharePicUtil(actionView.context, fragment)
                }
                fragment.sharePicUtil?.createSharePic(picShareInfo, shareType)
            }
            ShareType.QQ -> ShareUtil.shareQQ(1, info.title, info.content, info.webLink, info.imageUrl, listener)
            ShareType.QQ_ZONE -> ShareUtil.shareQZone(1, info.title, info.content, info.webLink, info.imageUrl, listener)
            // XBB does not go through ShareUtil; the fragment's openXbbIfLogin handles it.
            ShareType.XBB -> fragment.openXbbIfLogin()
            // Weibo gets only the title and image. Any type not matched above falls back to
            // sharing the web link alone.
            ShareType.WEIBO -> ShareUtil.shareWeibo(1, info.title, info.imageUrl, listener)
            else -> ShareUtil.shareLink(info.webLink, listener)
        }
    }
}
