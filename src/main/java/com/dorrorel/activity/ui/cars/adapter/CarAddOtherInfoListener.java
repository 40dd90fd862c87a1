/*
 * Callback for prompting to add another car for comparison and for supplying current series ids,
 * with a two-second countdown ticking each second.
 */
package com.dorrorel.activity.ui.cars.adapter;

public interface CarAddOtherInfoListener {
    /**
     * 倒计时定时，即：开始倒计时时间
     */
    long MILLIS_IN_FUTURE = 2 * 1000;
    /**
     * 倒计时间隔
     */
    long COUNT_DOWN_INTERVAL = 1000;
    /**
     * 提示添加其他车型对比数据
     */
    void showAddOtherCarInfo();
    /**
     * 获取当前车系ID数组
     */
    long[] getCurrentCarSeriesCarContrast();
}
