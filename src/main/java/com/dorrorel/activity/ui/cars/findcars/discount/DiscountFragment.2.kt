package com.dorrorel.activity.ui.cars.findcars.discount

/**
 * Key string for the car id; readers depend on this exact value.
 */
const val KEY_CAR_ID = "CAR_ID"
