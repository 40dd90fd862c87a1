/*
 * Declares a parcelable source of carousel image strings and a title.
 */
package com.dorrorel.lib.widgets.utils

import android.os.Parcelable

interface ICarouselFigureDataListener : Parcelable {
    fun getCarouselFigureImages(): List<String>?
    fun getCarouselFigureTitle(): String?
}
