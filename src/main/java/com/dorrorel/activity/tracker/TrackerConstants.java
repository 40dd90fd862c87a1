/*
 * Holds constant values shared by the tracking code. These are Boolean flags for search results
 * and recommended words, and string codes for comment outcome, list type, refresh versus load and
 * show versus hide. Two annotation groups constrain the video screen and play-state values. Every
 * field is static and read directly, and the nested annotations use SOURCE retention, so they act
 * only as build-time checks and are absent at run time.
 */
package com.dorrorel.activity.tracker;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds no instance state; callers reach every value through the class name.
 */
public class TrackerConstants {

    /**
     * 有结果
     */
    public static final Boolean HAS_RESULT = true;

    /**
     * 无结果
     */
    public static final Boolean NO_RESULT = false;

    /**
     * 推荐词
     */
    public static final Boolean RECOMMEND_WORD = true;

    /**
     * 非推荐词
     */
    public static final Boolean UN_RECOMMEND_WORD = false;

    /**
     * 是否为历史搜索
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchContentType {
        /**
         * 历史搜索
         */
        String HISTORY = "1";
        /**
         * 非历史搜索
         */
        String UN_HISTORY = "0";
    }

    /**
     * These three hold name strings such as "app_version" or "UUID", not an actual version or
     * identifier.
     */
    public static final String APP_VERSION = "app_version";
    public static final String UUID = "UUID";
    public static final String UID = "UID";

    /**
     * 评论成功
     */
    public static final String COMMENT_SUCCESS = "1";

    /**
     * 评论失败
     */
    public static final String COMMENT_FAILURE = "0";
    /**
     * xbb话题界面的type标识
     */
    public static final String XBB_VS_TOPIC = "xbb话题列表";
    /**
     * xbb关注界面的type标识
     */
    public static final String XBB_VS_FOCUS = "xbb关注列表";
    /**
     * xbb热门界面的type标识
     */
    public static final String XBB_VS_DISCOVER = "xbb热门列表";

    /**
     * xbb界面下拉刷新标识
     */
    public static final String REFRESH_TYPE = "1";
    /**
     * xbb界面上拉加载标识
     */
    public static final String LOAD_TYPE = "2";
    /**
     * 单个xbb显示is_audit标识
     */
    public static final String SHOW_XBB = "1";
    /**
     * 单个xbb隐藏is_audit标识
     */
    public static final String HIDE_XBB = "0";


    /**
     * 搜索的结果列表中跳转的页面来源(搜索点赞的时候来源)
     */
    public static int TYPE_SEARCH_SOURCE_URL = 3;

    // sensorData地址
    private final static String dataUrl =
            String.format("http://sa-data.dorrorel.com.cn/sa?project=%1$s", "production");

    // sensorConfig地址
    private final static String configUrl =
            String.format("http://sa.dorrorel.com.cn/config/?project=%1$s", "production");

    @IntDef({VideoScreenType.FULL_SCREEN, VideoScreenType.SMALL_SCREEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoScreenType {
        //全屏播放
        int FULL_SCREEN = 1;
        //小屏播放
        int SMALL_SCREEN = 2;
    }


    /**
     * The codes "1" and "2" also appear in other groups with other meanings, so this annotation is
     * the only thing marking a string as a play state; lint flags values outside the two listed.
     */
    @StringDef({VideoStateType.VIDEO_PLAYING ,  VideoStateType.VIDEO_PAUSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoStateType {
        //播放
        String VIDEO_PLAYING = "1";

        //暂停
        String VIDEO_PAUSE = "2";

    }


}
