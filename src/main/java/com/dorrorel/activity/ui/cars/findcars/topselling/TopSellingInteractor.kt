package com.dorrorel.activity.ui.cars.findcars.topselling

import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

/**
 * The view contract for the top-selling screen, adding nothing to LoadMoreInteractor.
 */
interface TopSellingInteractor<T> : LoadMoreInteractor<T>
