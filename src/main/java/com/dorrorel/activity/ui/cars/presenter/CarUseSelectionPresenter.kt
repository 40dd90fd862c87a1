/*
 * Empty presenter for CarUseResultFragment; all its behaviour comes from BasePresenter.
 */
package com.dorrorel.activity.ui.cars.presenter

import com.dorrorel.activity.ui.base.presenter.BasePresenter
import com.dorrorel.activity.ui.cars.CarUseResultFragment

class CarUseSelectionPresenter : BasePresenter<CarUseResultFragment>()
