/*
 * Reports a failed network refresh to the view with the throwable's message, or an empty string
 * when the throwable has no message.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch

import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLaunch

import io.reactivex.functions.BiConsumer

internal object RefreshFailureConsumer : BiConsumer<NewCarsLaunchInteractor<NewCarsLaunch>, Throwable> {
    @Throws(Exception::class)
    override fun accept(view: NewCarsLaunchInteractor<NewCarsLaunch>, t: Throwable) {
        val errorMsg = t.message ?: ""
        view.onRefreshFailure(errorMsg)
    }
}
