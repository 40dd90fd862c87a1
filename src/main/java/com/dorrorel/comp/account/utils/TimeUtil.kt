/*
 * Returns true when lastLogin, given in epoch seconds, lies more than 180 whole days back.
 */
package com.dorrorel.comp.account.utils

/**
 * 判断时间戳
 */
fun isMoreThanThreeMonth(lastLogin : Long): Boolean {
    // 秒
    val currentTimeStamp = System.currentTimeMillis() / 1000
    // Integer division floors, so 180.9 days counts as 180 and the result is false.
    val xTimes = (currentTimeStamp - lastLogin) / ( 24 * 3600)

    return xTimes > 180
}
