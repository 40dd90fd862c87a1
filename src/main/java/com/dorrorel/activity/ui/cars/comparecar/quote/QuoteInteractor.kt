package com.dorrorel.activity.ui.cars.comparecar.quote

import com.dorrorel.activity.ui.cars.comparecar.BaseComparePresenter
import com.dorrorel.activity.ui.cars.comparecar.quote.entity.QuoteResp

/**
 * What the quotes tab shows: the compared cars' offers.
 */
interface QuoteInteractor : BaseComparePresenter.Interactor<QuoteResp>
