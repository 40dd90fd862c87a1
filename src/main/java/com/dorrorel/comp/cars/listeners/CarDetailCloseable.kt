/*
 * Activities implement this so carDetailCloseAll can close them.
 */
package com.dorrorel.comp.cars.listeners

interface CarDetailCloseable {

    fun close()

}
