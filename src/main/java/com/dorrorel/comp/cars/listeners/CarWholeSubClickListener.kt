/*
 * Click callback that carries a list position and an fid value.
 */
package com.dorrorel.comp.cars.listeners

interface CarWholeSubClickListener {

    fun onClick(position: Int, fid: Long)
}
