/*
 * Callbacks for a car contrast screen, mostly in success/failure pairs: recommendation data,
 * history, recommended and favorite contrast lists. History also has its own empty signal, and
 * onContrastLoad delivers the current contrast list. History and recommend results may be null.
 */
package com.dorrorel.activity.ui.cars.Interactor

import com.dorrorel.activity.ui.cars.findcars.hotcar.ContrastRecommend
import com.dorrorel.comp.db.data.CarContrast

interface ContrastInteractor {
    fun onLoadSuccess(response: ContrastRecommend)
    fun onLoadFailure(msg: String)
    fun historySuccess(response: ArrayList<CarContrast>?)
    fun historyFailure(msg: String)
    fun recommendSuccess(response: ArrayList<CarContrast>?)
    fun recommendFailure()
    fun favoriteSuccess(response: ArrayList<CarContrast>)
    fun favoriteFailure()
    fun onContrastLoad(data: List<CarContrast>)
    fun loadHistoryEmpty()
}
