/*
 * Reports a delete event to the tracker with the deleted content type and id.
 */
package com.dorrorel.activity.ui.user.util;

import android.text.TextUtils;

import com.foolchen.lib.tracker.Tracker;
import com.dorrorel.activity.util.sensor.SensorConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除
 */
public class DeleteSensorUtil implements SensorConstants {

    /**
     * @param deleteType  删除的内容
     */
    public static void tracker(String deleteType, String deleteId,String sourceUrl) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("delet_type", deleteType);
        hashMap.put("deleteId", deleteId);
        // source_url is added only when it is non-null and non-empty, so a call with "" or null
        // sends just delet_type and deleteId; those two are always put, even when null.
        if (!TextUtils.isEmpty(sourceUrl)){
            hashMap.put("source_url", sourceUrl);
        }

        Tracker.INSTANCE.trackEvent("delete", hashMap);
    }
}
