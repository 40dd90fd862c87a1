/*
 * Swallows errors: the presenter uses it for the cache request, so a failed cache read leaves the
 * view untouched.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch

import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLaunch

import io.reactivex.functions.BiConsumer

internal object MoreIgnoreConsumer : BiConsumer<NewCarsLaunchInteractor<NewCarsLaunch>, Throwable> {
    @Throws(Exception::class)
    override fun accept(view: NewCarsLaunchInteractor<NewCarsLaunch>, t: Throwable) {
        // ignored
    }
}
