/*
 * Android @IntDef annotation that limits annotated ints to the ten click-area codes 1 through 10.
 * SOURCE retention keeps it for lint and compile-time checks only, so it is absent at run time.
 */
package com.dorrorel.core.utils;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A new constant must also be listed here, or lint rejects it where this annotation is applied.
 */
@IntDef({FeedClickType.FEED_TYPE_COMMON,FeedClickType.FEED_TYPE_FOLLOW, FeedClickType.FEED_TYPE_HEAD_PORTRAIT, FeedClickType.FEED_TYPE_CONTENT_SHOW_ALL,
        FeedClickType.FEED_TYPE_MORE, FeedClickType.FEED_TYPE_VIDEO, FeedClickType.FEED_TYPE_PIC, FeedClickType.FEED_TYPE_TOPIC,
        FeedClickType.FEED_TYPE_CONTENT_LINK, FeedClickType.FEED_TYPE_VIP_POS
})
@Retention(RetentionPolicy.SOURCE)
public @interface FeedClickType {
    int FEED_TYPE_COMMON = 1;     // 帖子区域(文字区域) & 评论内容区域

    int FEED_TYPE_FOLLOW = 2;     // 关注按钮

    int FEED_TYPE_HEAD_PORTRAIT = 3;  // 头像区域

    int FEED_TYPE_CONTENT_SHOW_ALL = 4; // 圈子推荐查看全文

    int FEED_TYPE_MORE = 5;    // 点赞 评论 转发 菜单

    int FEED_TYPE_VIDEO = 6;  // 视频区域

    int FEED_TYPE_PIC = 7;  // 图片区域

    int FEED_TYPE_TOPIC = 8; //标签

    int FEED_TYPE_CONTENT_LINK = 9; //带链接的简短内容

    int FEED_TYPE_VIP_POS = 10; //vip认证
}
