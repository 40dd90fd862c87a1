/*
 * Fills in BaseComparePresenter's two hooks for the pictures tab: the service call that fetches
 * the compared cars' photos and the test for an empty response.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio

import com.dorrorel.activity.ui.cars.comparecar.BaseComparePresenter
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.ModelsInfoResp

/**
 * Loads the compared cars' real photos.
 */
class ExterioAndInterioPresenter : BaseComparePresenter<ExterioAndInterioFragmnet, ModelsInfoResp>() {

    override fun request(carIds: String, cityId: Long?, cache: Boolean) = service.compareExterioAndInterio(carIds, cityId, cache)

    /**
     * A null modelsInfo list counts as empty, the same as a list with no entries.
     */
    override fun isEmpty(data: ModelsInfoResp) = data.modelsInfo.isNullOrEmpty()
}
