/*
 * Defines the int codes for the kinds of screen a page can be, from article to personal page,
 * numbered 1 to 8, as an IntDef annotation.
 */
package com.dorrorel.core.utils;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation out of the class files, so lint checks annotated ints at
 * build time and nothing is enforced at run time.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        ScreenPageType.SCREEN_TYPE_ARTICLE,
        ScreenPageType.SCREEN_TYPE_XTV,
        ScreenPageType.SCREEN_TYPE_POST,
        ScreenPageType.SCREEN_TYPE_SELF_MEDIA,
        ScreenPageType.SCREEN_TYPE_SELF_MEDIA_VIDEO,
        ScreenPageType.SCREEN_TYPE_CAR_SERIES,
        ScreenPageType.SCREEN_TYPE_CAR_DETAIL,
        ScreenPageType.SCREEN_TYPE_PERSONAL_PAGE
})
public @interface ScreenPageType {
    /**
     * 普通文章
     */
    int SCREEN_TYPE_ARTICLE = 1;

    /**
     * xtv视频
     */
    int SCREEN_TYPE_XTV = 2;

    /**
     * 帖子
     */
    int SCREEN_TYPE_POST = 3;

    /**
     * 自媒体文章
     */
    int SCREEN_TYPE_SELF_MEDIA = 4;

    /**
     * 自媒体视频
     */
    int SCREEN_TYPE_SELF_MEDIA_VIDEO = 5;

    /**
     * 车系
     */
    int SCREEN_TYPE_CAR_SERIES = 6;

    /**
     * 车款
     */
    int SCREEN_TYPE_CAR_DETAIL = 7;

    /**
     * 个人页面
     */
    int SCREEN_TYPE_PERSONAL_PAGE = 8;
}
