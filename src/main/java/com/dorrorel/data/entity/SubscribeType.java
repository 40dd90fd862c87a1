/*
 * Int constants naming subscription channel types, declared in an annotation. The SOURCE-retained
 * marker can tag int parameters and fields, while the values stay plain compile-time ints. Every
 * member is implicitly public static final, whether or not it says so.
 */
package com.dorrorel.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SubscribeType {

    int LATEST = 1;

    int POST = 2;

    int HOT_POST = 3;

    int VIDEO = 4;

    int NEWS = 5;

    /**
     * 原创
     */
    int ORIGINAL_CREATE = 5;

    int SUBSCRIBE = 6;

    int FILTERED_POST = 7;

    int FORUM_INDEX = 8;

    int X_ATTITUDE = 9;

    int FOCUS = 10;

    /**
     * 直播
     */
    int LIVE = 11;

    /**
     * 新能源
     */
    int NEW_ENERGY = 12;

    int COMBO_PAGE = 13;

    public static final int HYBRID = 14;

    /**
     * 人文
     */
    public static final int CULTURE = 15;

    /**
     * 自媒体
     */
    public static final int SELF_MEDIA = 16;

    int MOTOCYCLE = 21;
}
