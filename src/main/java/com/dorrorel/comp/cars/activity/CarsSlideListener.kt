/*
 * Callbacks for taps on a basic slide item and on a category entry.
 */
package com.dorrorel.comp.cars.activity

interface CarsSlideListener {
    fun onBasicSlideClick(position: Int)
    fun onSelectCategoryClick(id: Int, count: Int, position: Int)
}
