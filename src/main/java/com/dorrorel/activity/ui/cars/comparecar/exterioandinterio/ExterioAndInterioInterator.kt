package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio

import com.dorrorel.activity.ui.cars.comparecar.BaseComparePresenter
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.ModelsInfoResp

/**
 * What the pictures tab shows: the compared cars' real photos, by picture tag.
 */
interface ExterioAndInterioInterator : BaseComparePresenter.Interactor<ModelsInfoResp>
