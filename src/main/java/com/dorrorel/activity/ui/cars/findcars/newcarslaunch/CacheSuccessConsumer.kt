/*
 * Forwards a cached result to the view as a cache success, passing along the result's own hasMore
 * flag.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch

import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLaunch

import io.reactivex.functions.BiConsumer

internal object CacheSuccessConsumer : BiConsumer<NewCarsLaunchInteractor<NewCarsLaunch>, NewCarsLaunch?> {
    @Throws(Exception::class)
    override fun accept(view: NewCarsLaunchInteractor<NewCarsLaunch>, t: NewCarsLaunch?) {
        // A null result makes no call, so the view keeps whatever it already shows.
        t?.let { view.onCacheSuccess(t, it.hasMore()) }
    }
}
