/*
 * Static helpers that send content to WeChat, Moments, QQ, QZone or Weibo, or copy a link to the
 * clipboard. The entry points shareInfo, shareCarDetail and shareByShareInfo map an integer code
 * to a per-platform method: 1 WeChat, 2 Moments, 3 QQ, 4 QZone, 5 Weibo and 6 copy link;
 * sharePicture accepts only Moments. Each per-platform method records a tracking event, builds a
 * Share through its builder and passes it to ShareCore.INSTANCE. An adapter turns the core's
 * callbacks into ShareActionListener calls. Every message given to the listener comes from string
 * resources read through the application context.
 */
package com.dorrorel.comp.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.comp.share.data.Platform;
import com.dorrorel.comp.share.data.Share;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.data.entity.CarsDetailInfo;
import com.dorrorel.data.entity.ShareInfo;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShareUtil {

    public static final String KEY_TITLE = "title";
    public static final String KEY_TYPE = "shareType";
    public static final String KEY_IMAGE_URL = "imageUrl";
    public static final String KEY_LINK_URL = "linkUrl";

    public static void shareInfo(int type, String authorName, String title, String content, String imageUrl, String linkUrl,
                                 final ShareActionListener listener) {
        // TextUtils.isEmpty treats null and "" alike, so either is replaced by a default resource
        // string.
        if (TextUtils.isEmpty(content)) {
            content = XcarKt.sGetApplicationContext().getResources().getString(R.string.text_click_check_detail);
        }

        // A missing title is built from the author name through a format resource; when both are
        // empty the title stays as passed.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(authorName)) {
            title = String.format(XcarKt.sGetApplicationContext().getResources().getString(R.string.text_share_title_empty), authorName);
        }

        // Any code outside 1 to 6 does nothing, and the listener is never called.
        if (type == 1) {
            // Every link-style share here passes mode 1; sharePicture passes mode 2 for its
            // image-only share.
            shareWeChat(1, title, content, linkUrl, imageUrl, listener);
        } else if (type == 2) {
            shareMoment(1, title, content, linkUrl, imageUrl, listener);
        } else if (type == 3) {
            shareQQ(1, title, content, linkUrl, imageUrl, listener);
        } else if (type == 4) {
            shareQZone(1, title, content, linkUrl, imageUrl, listener);
        } else if (type == 5) {
            // Weibo has no separate content or link: the title and the link, prefixed with
            // "查看更多内容：", are merged by the reply-title format, a fixed suffix resource is
            // appended, and content is dropped.
            shareWeibo(1,
                    XcarKt.sGetApplicationContext().getString(R.string.text_share_xbb_reply_title, title, "查看更多内容：" + linkUrl) +
                            XcarKt.sGetApplicationContext().getString(R.string.text_https_share_post_weibo), imageUrl,
                    listener);

        } else if(type == 6){
            // Copying uses only linkUrl; title, content and image are ignored.
            shareLink(linkUrl, listener);
        }
    }

    /**
     * Uses the same codes as shareInfo but reads fields straight from shareInfo, with no
     * empty-content or empty-title fallback; shareInfo must be non-null for codes 1 to 6.
     */
    public static void shareCarDetail(int type, CarsDetailInfo.ShareInfo shareInfo, ShareActionListener listener) {
        if (type == 1) {
            shareWeChat(1, shareInfo.getTitle(), shareInfo.getContent(),
                    shareInfo.getShareLink(), shareInfo.getImgUrl(), listener);
        } else if (type == 2) {
            shareMoment(1, shareInfo.getTitle(), shareInfo.getContent(),
                    shareInfo.getShareLink(), shareInfo.getImgUrl(), listener);
        } else if (type == 3) {
            shareQQ(1, shareInfo.getTitle(), shareInfo.getContent(),
                    shareInfo.getShareLink(), shareInfo.getImgUrl(), listener);
        } else if (type == 4) {
            shareQZone(1, shareInfo.getTitle(), shareInfo.getContent(),
                    shareInfo.getShareLink(), shareInfo.getImgUrl(), listener);
        } else if (type == 5) {
            // Builds the Weibo text the same way as shareInfo, from the car detail's title and
            // share link.
            shareWeibo(1,
                    XcarKt.sGetApplicationContext().getString(R.string.text_share_xbb_reply_title, shareInfo.getTitle(), "查看更多内容：" + shareInfo.getShareLink()) +
                            XcarKt.sGetApplicationContext().getString(R.string.text_https_share_post_weibo), shareInfo.getImgUrl(),
                    listener);

        } else if(type == 6){
            shareLink(shareInfo.getShareLink(), listener);
        }
    }

    /**
     * Only code 2 is handled, as an image-only Moments share with empty title, content and link;
     * any other code just logs a debug message and the listener is never called.
     */
    public static void sharePicture(int type, String imageUrl, ShareActionListener listener) {
        if (type == 2) {
            shareMoment(2, "", "", "", imageUrl, listener);
        }
        else
            Log.d("ShareUtil", "不支持的分享类型");
    }

    /**
     * title carries the whole Weibo text, because no content or link is set on this Share.
     */
    public static void shareWeibo(int mode, String title, String imageUrl, final
                                  ShareActionListener listener) {
        // Tracking is recorded before the share starts, so it is logged even when the platform is
        // missing or the share fails.
        TrackCommonUtilsKt.trackShare("Weibo", title, imageUrl, null);
        Share companyWeibo = new Share.Builder()
                .platform(Platform.WEIBO)
                .mode(mode)
                .title(title)
                .imageUrl(imageUrl)
                .build();
        // Completion, failure, cancellation and a missing platform all reach listener through the
        // toCoreListener adapter.
        ShareCore.INSTANCE.share(companyWeibo, toCoreListener(listener));
    }

    public static void shareWeChat(int mode, String title, String content, String
            linkUrl, String imageUrl, final ShareActionListener listener) {
        TrackCommonUtilsKt.trackShare("WeChat", title, imageUrl, linkUrl);
        Share wechat = new Share.Builder()
                .platform(Platform.WECHAT)
                .mode(mode)
                .title(title)
                .content(content)
                .linkUrl(linkUrl)
                .imageUrl(imageUrl)
                .build();
        ShareCore.INSTANCE.share(wechat, toCoreListener(listener));
    }

    /**
     * Like shareWeChat, but it targets WECHATPROGRAM and also sets the program path and
     * id-or-name; no code in this class maps to it.
     */
    public static void shareWeChatProgram(int mode, String title, String content, String
            linkUrl, String imageUrl, String path, String idOrName, final ShareActionListener listener) {
        TrackCommonUtilsKt.trackShare("WeChatProgram", title, imageUrl, linkUrl);
        Share wechat = new Share.Builder()
                .platform(Platform.WECHATPROGRAM)
                .mode(mode)
                .title(title)
                .content(content)
                .linkUrl(linkUrl)
                .imageUrl(imageUrl)
                .programPath(path)
                .programId(idOrName)
                .build();
        ShareCore.INSTANCE.share(wechat, toCoreListener(listener));
    }

    /**
     * Builds the same fields as shareWeChat, with MOMENTS as the platform.
     */
    public static void shareMoment(int mode, String title, String content, String
            linkUrl, String imageUrl, final ShareActionListener listener) {
        TrackCommonUtilsKt.trackShare("Moment", title, imageUrl, linkUrl);
        Share moment = new Share.Builder()
                .platform(Platform.MOMENTS)
                .mode(mode)
                .title(title)
                .content(content)
                .linkUrl(linkUrl)
                .imageUrl(imageUrl)
                .build();
        ShareCore.INSTANCE.share(moment, toCoreListener(listener));
    }

    /**
     * Builds the same fields as shareWeChat, with QQ as the platform.
     */
    public static void shareQQ(int mode, String title, String content, String
            linkUrl, String imageUrl, final ShareActionListener listener) {
        TrackCommonUtilsKt.trackShare("QQ", title, imageUrl, linkUrl);
        Share moment = new Share.Builder()
                .platform(Platform.QQ)
                .mode(mode)
                .title(title)
                .content(content)
                .linkUrl(linkUrl)
                .imageUrl(imageUrl)
                .build();
        ShareCore.INSTANCE.share(moment, toCoreListener(listener));
    }

    /**
     * Builds the same fields as shareWeChat, with QZONE as the platform.
     */
    public static void shareQZone(int mode, String title, String content, String
            linkUrl, String imageUrl, final ShareActionListener listener) {
        TrackCommonUtilsKt.trackShare("QZone", title, imageUrl, linkUrl);
        Share moment = new Share.Builder()
                .platform(Platform.QZONE)
                .mode(mode)
                .title(title)
                .content(content)
                .linkUrl(linkUrl)
                .imageUrl(imageUrl)
                .build();
        ShareCore.INSTANCE.share(moment, toCoreListener(listener));
    }

    /**
     * Passes linkUrl twice to the clip extension on the application context, then reports to the
     * listener directly, with no ShareCore round trip; listener must be non-null.
     */
    public static void shareLink(String linkUrl, final ShareActionListener listener) {
        TrackCommonUtilsKt.trackShare("shareLink", "shareLink", null, linkUrl);
        ContextExtensionKt.clip(XcarKt.sGetApplicationContext(), linkUrl, linkUrl);
        // Success is reported synchronously after the clip call, and this path never calls
        // onCancel.
        listener.onResult(true, XcarKt.sGetApplicationContext().getString(R.string.share_text_clip_success));
    }

    /**
     * Completion becomes onResult(true) and an error becomes onResult(false), each with a resource
     * message; cancel becomes onCancel, and a missing platform goes to notifyNotInstalled. The
     * platform, int code, result map and throwable are not passed on.
     */
    private static ShareCoreListener toCoreListener(final ShareActionListener listener) {
        return new ShareCoreListener() {
            @Override
            public void onPlatformNotInstalled(@NotNull Platform platform) {
                notifyNotInstalled(platform, listener);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                listener.onResult(true, XcarKt.sGetApplicationContext().getString(R.string.share_text_share_success));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                listener.onResult(false, XcarKt.sGetApplicationContext().getString(R.string.share_text_share_failed));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                listener.onCancel();
            }
        };
    }

    /**
     * True only when the code maps to a platform (1 to 5) and ShareCore reports it installed; for
     * example isValid(6) gets null from toPlatform and returns false, although shareInfo handles 6
     * as copy link.
     */
    public static boolean isValid(int type) {
        Platform platform = toPlatform(type);
        return platform != null && ShareCore.INSTANCE.isInstalled(platform);
    }

    /**
     * Sends onResult(false) with a platform-specific not-installed message; any other platform,
     * such as WECHATPROGRAM, falls to default and the listener gets no callback.
     */
    private static void notifyNotInstalled(Platform platform, ShareActionListener listener) {
        Context context = XcarKt.sGetApplicationContext();
        switch (platform) {
            case QQ:
                listener.onResult(false, context.getString(R.string.text_share_no_qq));
                break;
            case QZONE:
                listener.onResult(false, context.getString(R.string.text_share_no_qzone));
                break;
            case MOMENTS:
                listener.onResult(false, context.getString(R.string.text_share_no_moment));
                break;
            case WECHAT:
                listener.onResult(false, context.getString(R.string.text_share_no_weixin));
                break;
            case WEIBO:
                listener.onResult(false, context.getString(R.string.text_share_no_weibo));
                break;
            default:
                break;
        }
    }

    @Nullable
    private static Platform toPlatform(int type) {
        Platform platform = null;
        switch (type) {
            case 5:
                platform = Platform.WEIBO;
                break;
            case 3:
                platform = Platform.QQ;
                break;
            case 4:
                platform = Platform.QZONE;
                break;
            case 1:
                platform = Platform.WECHAT;
                break;
            case 2:
                platform = Platform.MOMENTS;
                break;
            default:
                break;
        }
        return platform;
    }

    /**
     * @param viewId 被分享内容的 id，用于统计
     * @param shareLink 复制链接时使用的链接
     * @param type 文章或帖子的类型
     * @param shareInfo 分享的内容
     * @param position 分享平台的位置
     */
    public static void shareByShareInfo(long viewId,String shareLink,int type,ShareInfo shareInfo,int position,final ShareActionListener listener){
        // Only reorders the arguments for shareWithInfo.
        shareWithInfo(viewId, position, shareLink, shareInfo, type, listener);
    }

    private static void shareWithInfo(long xid,int position,String shareLink,ShareInfo shareInfo,int infoType,final ShareActionListener listener){
        // Copy mode uses the shareLink argument, not shareInfo's web link, and runs before the
        // null check, so it works even when shareInfo is null.
        if(position==6){
            shareLink(shareLink, listener);
            ShareSensorDefineKt.trackShare("","copy","articleImage",String.valueOf(xid),"-1");
            return;
        }
        // For any other position a null shareInfo ends the call silently: nothing is shared,
        // nothing is tracked and the listener is not called.
        if(shareInfo==null){
            return;
        }
        String title = shareInfo.getTitle(), content = shareInfo.getContent(), imageUrl = shareInfo.getImageUrl(),
                link = shareInfo.getWebLink();
        // train is the channel name sent to the tracking call at the end; a position outside 1 to
        // 5 shares nothing but is still tracked with this starting value "wechat".
        String train ="wechat";
        if(position==1){
            train = "wechat";
            shareWeChat(1,title,content,link,imageUrl,listener);
        }else if(position ==2){
            train ="moments";
            shareMoment(1,title,content,link,imageUrl,listener);
        }else if(position==3){
            train="qq";
            shareQQ(1,title,content,link,imageUrl,listener);
        }else if(position==4){
            train = "qqzone";
            shareQZone(1,title,content,link,imageUrl,listener);
        }else if(position==5){
            train = "webo";
            // The content type picks how the title and web link merge into one Weibo text: video
            // and article types use the long-article format, and activity, vote, note and comment
            // types use the reply format.
            if (infoType == XbbItemInfo.TYPE_POST_SHORT_VIDEO
                    || infoType == XbbItemInfo.TYPE_POST_LONG_ARTICLE
                    || infoType == XbbItemInfo.TYPE_SHORT_ARTICLE) {
                title = XcarKt.sGetApplicationContext().getString(R.string.text_share_xbb_long_article_title, title, link);
            } else if (infoType == XbbItemInfo.TYPE_JOIN_ACTIVITY
                    || infoType == XbbItemInfo.TYPE_JOIN_VOTE
                    || infoType == XbbItemInfo.TYPE_POST_NOTE
                    || infoType == XbbItemInfo.TYPE_POST_VOTE
                    || infoType == XbbItemInfo.TYPE_POST_ACTIVITY) {
                title = XcarKt.sGetApplicationContext().getString(R.string.text_share_xbb_reply_title, title, link);
            } else if (infoType == XbbItemInfo.TYPE_NOTE_COMMENT
                    || infoType == XbbItemInfo.TYPE_ARTICLE_COMMENT
                    || infoType == XbbItemInfo.TYPE_COMMENT_VIDEO
                    || infoType == XbbItemInfo.TYPE_COMMENT_IMAGE
                    || infoType == XbbItemInfo.TYPE_COMMENT_COMMENT_IMAGE
                    || infoType == XbbItemInfo.TYPE_COMMENT_UPLOAD_IMAGE) {
                // Any other type keeps the bare title, so the link is left out of the Weibo text.
                title = XcarKt.sGetApplicationContext().getString(R.string.text_share_xbb_reply_title, title, link);
            }

            // Weibo receives the merged text plus a fixed suffix resource; content is not sent.
            shareWeibo(1, title + XcarKt.sGetApplicationContext().getString(R.string.text_https_share_post_weibo), imageUrl, listener);
        }

        // Runs after every non-copy share whose shareInfo is non-null, and always records the
        // fixed label "video" whatever infoType is.
        ShareSensorDefineKt.trackShare("",train,"video",String.valueOf(xid),"-1");
    }
}
