/*
 * Sends a single "add_desktop" tracking event that carries the forum's id.
 */
package com.dorrorel.activity.ui.discovery.util;

import com.foolchen.lib.tracker.Tracker;
import com.dorrorel.activity.util.sensor.SensorConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks "add forum to desktop".
 */
public class PostAddDeskSensorUtil implements SensorConstants {

    public static void tracker(long forumId) {
        Map<String, Object> map = new HashMap<>();
        // The id is sent as a string, so 42 becomes "42".
        map.put("forum_id", String.valueOf(forumId));
        Tracker.INSTANCE.trackEvent("add_desktop", map);
    }
}
