/*
 * Hook that returns the current location as a two-element array, longitude first and then
 * latitude, falling back to zeros when LocationUtil has no current location.
 */
package com.dorrorel.comp.geo.hooks

import com.amap.api.location.AMapLocation
import com.dorrorel.basic.hooks.IHook
import com.dorrorel.comp.geo.utils.LocationUtil

internal class BDLocationHook : IHook<DoubleArray, Any> {

    override fun onHook(p: Any?): DoubleArray {
        val amapLocation = LocationUtil.get().currentLocation
        val location = doubleArrayOf(0.0, 0.0)
        amapLocation?.let {
            location[0] = amapLocation.longitude
            location[1] = amapLocation.latitude
        }
        return location
    }

}
