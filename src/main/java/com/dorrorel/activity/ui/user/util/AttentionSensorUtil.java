/*
 * Reports follow and unfollow actions to the tracker. Both methods build the same two-key map,
 * attention_UID with the followed user's id and source_url, and differ only in the event name,
 * attention or cancel_attention. Values are passed through unchanged, with no empty or null check.
 */
package com.dorrorel.activity.ui.user.util;

import com.foolchen.lib.tracker.Tracker;
import com.dorrorel.activity.util.sensor.SensorConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注
 */
public class AttentionSensorUtil implements SensorConstants {

    /**
     * 关注
     *
     * @param userId    被关注人的id
     */
    public static void attentionTrack(String userId, String sourceUrl) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("attention_UID", userId);
        hashMap.put("source_url", sourceUrl);
        Tracker.INSTANCE.trackEvent("attention", hashMap);
    }

    /**
     * 取消关注
     *
     * @param userId    被关注人的id
     */
    public static void cancelAttentionTrack(String userId, String sourceUrl) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("attention_UID", userId);
        hashMap.put("source_url", sourceUrl);
        Tracker.INSTANCE.trackEvent("cancel_attention", hashMap);
    }

}
