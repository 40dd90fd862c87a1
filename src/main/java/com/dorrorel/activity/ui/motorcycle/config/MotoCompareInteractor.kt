/*
 * Callbacks a compare screen receives for load results, delete outcomes and stored comparison
 * entries.
 */
package com.dorrorel.activity.ui.motorcycle.config

import com.dorrorel.activity.ui.motorcycle.config.data.CompareData
import com.dorrorel.comp.db.data.MotoCarContrast

interface MotoCompareInteractor {

    fun onLoadSuccess(data: CompareData)

    fun onLoadFailure(message: String)

    fun onDelete(isClear: Boolean)

    fun onLoadDatabaseSuccess(list: List<MotoCarContrast>?)

    fun onDeleteError()
}
