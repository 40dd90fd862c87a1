/*
 * Holds the motorcycles and their contrast entries being compared, both null until set.
 */
package com.dorrorel.activity.ui.motorcycle.config.data

import com.dorrorel.comp.db.data.MotoCarContrast
import com.dorrorel.data.entity.MotoCar

class CompareData {
    var carList: List<MotoCar>? = null
    var contrastData: List<MotoCarContrast>? = null
}
