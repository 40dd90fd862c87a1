package com.dorrorel.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation; it only marks which int constants a
 * type value may take.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ArticleType {
    int ARTICLE = 1; // 车型首页的文章
    int POST = 2; // 论坛帖子
    /**
     * Several constants share a value (PROMOTION_AD and ARTICLE_IMAGES are 3, SPECIAL_AD_TOPIC and
     * CAR_SERIES are 12, ARTICLE, LABEL_DEFAULT and PROMOTION_ARTICLE are 1). A switch can list
     * only one of each, so the meaning depends on which group the value came from.
     */
    int PROMOTION_AD = 3; // 广告
    @Deprecated
    int ARTICLE_IMAGES = 3; // 车型首页的文章大图 已废弃
    int VIDEO = 4; // 视频类
    @Deprecated
    int ARTICLE_PROMOTION = 7; // 车型首页的文章广告 已废弃
    int WEB_LINK = 6; // 网页链接
    int TOPIC = 10; // TOPIC类型
    int WORD_TOPIC = 11; // 文字话题类型
    int SPECIAL_AD_TOPIC = 12; // 文字广告话题类型
    int SPECIAL_TOPIC = 13; // 特殊话题类型
    int X_ATTITUDE = 9; // 中置首页态度类型
    int LIVE = 14; // 直播类型
    int DETAILED_CAR = 15; // 车型类型
    int CAR_SERIES = 12; // 车系
    int CAR_SERIES_IMAGES = 16; // 车系3图
    int LABEL_DEFAULT = 1; // 标签类型
    int LABEL_MORE = 2;
    int SPEAKING = 1003; // 观点
    int PROMOTION_ARTICLE = 1; // 活动类型 文章
    int PROMOTION_POST = 2; // 活动类型 帖子
    int PROMOTION_TOPIC = 4; // 活动类型 话题
    int PIC_ONLY = 20; // 只有图片  创意图片
    int ARTICLE_X_ATTITUDE = 1009;
    /**
     * 自媒体
     */
    int SELF_MEDIA = 17;
    /**
     * X看
     */
    int X_VIEW = 18;
    /**
     * 自媒体视频
     */
    int SELF_MEDIA_VIDEO = 19;
    /**
     * 小编帮忙板块
     */
    int ARTICLE_XBB = 8;
}
