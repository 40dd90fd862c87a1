package com.dorrorel.activity.ui.cars.comparecar.eventbusutil

/**
 * 对比内部位置有移动
 */
class CompareDragEvent(val fromSource:Int,val from:Int,val to:Int,val showPosition:Int)
