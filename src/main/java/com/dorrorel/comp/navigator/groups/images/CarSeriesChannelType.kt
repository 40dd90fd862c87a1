/*
 * Enumerates the car series channels, each carrying an Int code from 1 to 6 that getCarSeriesType
 * maps back.
 */
package com.dorrorel.comp.navigator.groups.images

enum class CarSeriesChannelType {
    CHANNEL_CAR(0x01),//参数车型
    CHANNEL_RTATE(0x02),//用车费用
    CHANNEL_INFO(0x03),//资讯
    CHANNEL_FORUM(0x04),//论坛
    CHANNEL_SALES(0x05),//销量
    CHANNEL_DEALERS(0x06);//优惠

    var type: Int = 0

    constructor(tp: Int) {
        this.type = tp
    }
}
