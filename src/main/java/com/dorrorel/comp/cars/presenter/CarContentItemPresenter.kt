/*
 * Presenter for content items that adds no behavior beyond BasePresenter.
 */
package com.dorrorel.comp.cars.presenter

import com.dorrorel.comp.cars.interactor.CarsContentItemInteractor
import com.dorrorel.lib.rx.BasePresenter

class CarContentItemPresenter : BasePresenter<CarsContentItemInteractor<Any>>()
