/*
 * Groups integer codes for feed item kinds, numbered 1 to 24, as constants on an annotation type;
 * 21 and 23 are not assigned.
 */
package com.dorrorel.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation, but the int constants are compile-time
 * values and are inlined wherever they are used.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface XBBType {
    int POST = 1;
    int TINY_VIDEO = 2;
    int LONG_ARTICLE = 3;
    int EVENT = 4;
    int QUESTION = 5;
    int VOTE = 6;
    int ARTICLE_COMMENT = 7;
    int POST_COMMENT = 8;
    int TAKE_PART_IN_EVENT = 9;
    int TAKE_PART_IN_VOTE = 10;
    int VIDEO_COMMENT = 11;
    int SHORT_ARTICLE = 12;
    int TYPE_ATTITUDE_VOTE = 13;
    int TYPE_ATTITUDE_COMMENT = 14;
    int TYPE_SHARE_ARTICLE = 15;
    int TYPE_XTV_SHARE = 16;
    int TYPE_SHARE_GRAPHIC_POST = 17;
    int TYPE_SHARE_ACTIVITY_POST = 18;
    int TYPE_SHARE_VOTE_POST = 19;
    int TYPE_SHATE_ATTITUDE = 20;
    int TPYE_SHARE_LIVE = 22; //分享直播
    int TPYE_SELF_MEDIA = 24; //自媒体
}
