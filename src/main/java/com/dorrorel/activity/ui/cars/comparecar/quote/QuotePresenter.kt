/*
 * Fills in BaseComparePresenter's two hooks for the quotes tab: the service call that fetches
 * offers and the test for an empty response.
 */
package com.dorrorel.activity.ui.cars.comparecar.quote

import com.dorrorel.activity.ui.cars.comparecar.BaseComparePresenter
import com.dorrorel.activity.ui.cars.comparecar.quote.entity.QuoteResp

/**
 * Loads the compared cars' offers in the city.
 */
class QuotePresenter : BaseComparePresenter<QuoteFragment, QuoteResp>() {

    override fun request(carIds: String, cityId: Long?, cache: Boolean) = service.compareQuote(carIds, cityId, cache)

    /**
     * A null offer list counts as empty too.
     */
    override fun isEmpty(data: QuoteResp) = data.carOfferList.isNullOrEmpty()
}
