/*
 * Joins the cache and refresh callbacks into one type, which the presenters' consumers call to
 * deliver results.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.interactor

import com.dorrorel.core.internal.Cache
import com.dorrorel.core.internal.Refresh

interface LoadCacheInteractor<T> : Cache<T>, Refresh<T>
