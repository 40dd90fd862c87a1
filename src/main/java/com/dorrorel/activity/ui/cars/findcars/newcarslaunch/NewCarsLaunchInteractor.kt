/*
 * View contract for this screen; it adds nothing to LoadMoreInteractor.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch

import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

interface NewCarsLaunchInteractor<T> : LoadMoreInteractor<T>
