package com.dorrorel.activity.ui.user.util;

import android.content.Context;
import android.view.View;

import com.dorrorel.activity.util.sensor.SensorConstants;

/**
 * 首页
 */
public class HomePageSensorUtil implements SensorConstants {

    /**
     * app系统点击量，目前不做任何上报
     *
     * @param clickTitle       点击的内容
     * @param module_ClickName 板块点击名称
     */
    public static void appClickTrack(Context context,View clickTitle, String module_ClickName) {
    }
}
