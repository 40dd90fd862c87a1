/*
 * Delete event carrying the source page, the deleted index and the shown index.
 */
package com.dorrorel.activity.ui.cars.comparecar.eventbusutil

class CompareDeleteEvent(val fromSource:Int,val deletePosition:Int,val showPosition:Int)
