/*
 * Refresh-after-drag event carrying the source page and the shown position.
 */
package com.dorrorel.activity.ui.cars.comparecar.eventbusutil

class CompareDragRefreshEvent(val fromSource:Int,val showPosition: Int)
