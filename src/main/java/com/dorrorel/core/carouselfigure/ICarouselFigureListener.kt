/*
 * Callbacks for a carousel page's image clicks and selections.
 */
package com.dorrorel.core.carouselfigure

import android.view.View

interface ICarouselFigureListener<T> {
    fun onImageClick(view: View, data: T?, position: Int)

    fun onSelected(view: View, data: T?, position: Int)
}
