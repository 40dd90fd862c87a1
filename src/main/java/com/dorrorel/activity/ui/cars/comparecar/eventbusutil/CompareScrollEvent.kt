/*
 * Scroll-sync event carrying the sender's source and the target position.
 */
package com.dorrorel.activity.ui.cars.comparecar.eventbusutil

class CompareScrollEvent(val fromSource:Int,val to: Int)
