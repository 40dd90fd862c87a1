/*
 * Declares a presenter typed to CarSeriesCarChannelFragmentNew that adds nothing to BasePresenter.
 */
package com.dorrorel.activity.ui.cars.presenter

import com.dorrorel.activity.ui.base.presenter.BasePresenter
import com.dorrorel.activity.ui.cars.fragment.CarSeriesCarChannelFragmentNew

class CarSeriesCarChannelPresenterNew: BasePresenter<CarSeriesCarChannelFragmentNew>() {

}
