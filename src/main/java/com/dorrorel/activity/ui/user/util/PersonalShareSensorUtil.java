/*
 * Reports share actions from the personal center to two trackers: each method passes identical
 * arguments to AccountSensorUtilKt.trackShare and TrackUtilKt.shareTrack, so both receive the same
 * event.
 */
package com.dorrorel.activity.ui.user.util;

import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.util.sensor.SensorConstants;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;

/**
 * 个人中心分享
 */
public class PersonalShareSensorUtil implements SensorConstants {

    /**
     * 签到截屏分享
     */
    public static void signScreenShare(String title, String url) {
        // The check-in screenshot share uses an empty first argument and printscreen as the share
        // type; both methods pass -1 as the last argument.
        AccountSensorUtilKt.trackShare("", title, "printscreen", url, "-1");
        TrackUtilKt.shareTrack("", title, "printscreen", url, "-1");
    }


    /**
     * 个人主页
     */
    public static void homePageShare(String title, String url) {
        AccountSensorUtilKt.trackShare("personalpage_title", title, "homepage", url, "-1");
        TrackUtilKt.shareTrack("personalpage_title", title, "homepage", url, "-1");
    }

}
