/*
 * Commands a car price calculator screen accepts: run a calculation, cancel a price being edited,
 * and scroll back to the top.
 */
package com.dorrorel.activity.ui.cars.Interactor

interface CalculatorInterface {
    fun calculate()
    fun cancelEditPrice()
    fun scrollToTop()
}
