package com.dorrorel.activity.ui.discovery.util;

import android.content.Context;
import android.view.View;

import com.foolchen.lib.tracker.Tracker;
import com.dorrorel.activity.util.sensor.SensorConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking events of the forum screens: page views, clicks on posts and forums, shares, rewards
 * and reports.
 */
public class PostSensorUtil implements SensorConstants {

    /**
     * A page view of a forum list page: its type ("bbs"), the forum or category id and the page
     * class.
     */
    public static void trackViewScreen(Context context, String pageType, String id, String title, Class<?> page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_type", pageType);
        map.put("page_id", id);
        map.put("title", title);
        map.put("page_class", page == null ? null : page.getName());
        Tracker.INSTANCE.trackEvent("view_screen", map);
    }

    /** A click on a post in a list. */
    public static void bbsPostAppClickTrack(Context context, View view, String postId) {
        Map<String, Object> map = new HashMap<>();
        map.put("post_id", postId);
        Tracker.INSTANCE.trackView(view, map);
    }

    /** A click on a forum in a list. */
    public static void postAppClickTrack(Context context, View view, String forumId) {
        Map<String, Object> map = new HashMap<>();
        map.put("forum_id", forumId);
        Tracker.INSTANCE.trackView(view, map);
    }

    /** A share of a post to a channel ("wechat", "moments", "qq", "qqzone", "webo", "copy"). */
    public static void postShareTrack(String channel, String postId) {
        Map<String, Object> map = new HashMap<>();
        map.put("share_type", channel);
        map.put("share_id", postId);
        map.put("share_class", "post");
        Tracker.INSTANCE.trackEvent("share", map);
    }

    /** A share of a post to the user's own feed, with its result. */
    public static void postShareXbbTrack(String postId, String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("share_type", "xbb");
        map.put("share_id", postId);
        map.put("share_class", "post");
        map.put("share_state", result);
        Tracker.INSTANCE.trackEvent("share", map);
    }

    /** A reward (marks) given to a post. */
    public static void postRewardTracker(String postId, boolean newLayout) {
        track("post_reward", postId, null, newLayout);
    }

    /** A reward (marks) given to a reply floor of a post. */
    public static void postFollowRewardTracker(String postId, String floorId, boolean newLayout) {
        track("post_reward", postId, floorId, newLayout);
    }

    /** A report of a post. */
    public static void postReportTracker(String postId, boolean newLayout) {
        track("post_report", postId, null, newLayout);
    }

    /** A report of a reply floor of a post. */
    public static void postFollowReportTracker(String postId, String floorId, boolean newLayout) {
        track("post_report", postId, floorId, newLayout);
    }

    private static void track(String event, String postId, String floorId, boolean newLayout) {
        Map<String, Object> map = new HashMap<>();
        map.put("post_id", postId);
        if (floorId != null) {
            map.put("floor_id", floorId);
        }
        map.put("layout", newLayout ? "new" : "old");
        Tracker.INSTANCE.trackEvent(event, map);
    }
}
