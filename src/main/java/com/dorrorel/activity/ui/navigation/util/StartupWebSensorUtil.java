/*
 * Reports an "arouse" analytics event through the tracker, tagging it with the action, the target
 * id, a fixed H5 source and any channel id found in the link's parameters.
 */
package com.dorrorel.activity.ui.navigation.util;

import com.foolchen.lib.tracker.Tracker;
import com.dorrorel.activity.util.sensor.SensorConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 神策
 */

public class StartupWebSensorUtil implements SensorConstants {
    public static void tracker(String action, String articleId, String[] params) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("arouse_type", action);
            map.put("arouse_id", articleId);
            map.put("source_url", "H5");

            // If several parameters contain "chid", the last one wins. A null array throws inside
            // the try and no event is sent.
            for (String val : params) {
                if (val.contains("chid")) {
                    map.put("chid", val.substring(val.indexOf("=") + 1));
                }
            }

            Tracker.INSTANCE.trackEvent("arouse", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
