/*
 * Reports that an empty page was shown. Each public method passes a fixed page key to trackEmpty,
 * which sends an empty event whose only property, source_url, holds that key rather than a URL.
 */
package com.dorrorel.activity.ui.user.util;

import com.foolchen.lib.tracker.Tracker;
import com.dorrorel.activity.util.sensor.SensorConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 空
 */
public class EmptySensorUtil implements SensorConstants {

    /**
     * 资讯空页面
     */
    public static void informTracker() {
        trackEmpty("infromlist");
    }

    /**
     * 私信空页面
     */
    public static void letterTracker() {
        trackEmpty("letterlist");
    }

    /**
     * 消息空页面
     */
    public static void msgSystemTracker() {
        trackEmpty("msg_system");
    }

    /**
     * 发帖草稿箱空页面
     */
    public static void postDraftTracker() {
        trackEmpty("post_draft");
    }

    /**
     * 心播报草稿箱空页面
     */
    public static void xbbDraftTracker() {
        trackEmpty("xbb_draft");
    }

    /**
     * Every public method ends here with one of the fixed keys above; for example, letterTracker
     * sends source_url=letterlist.
     */
    private static void trackEmpty(String title) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("source_url", title);

        Tracker.INSTANCE.trackEvent("empty", hashMap);
    }
}
