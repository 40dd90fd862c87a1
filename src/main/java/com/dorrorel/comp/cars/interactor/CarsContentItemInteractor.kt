/*
 * Empty marker type used as the view type of CarContentItemPresenter.
 */
package com.dorrorel.comp.cars.interactor

interface CarsContentItemInteractor<in T>
