/*
 * Declares an empty class with no fields, methods or supertype other than Object.
 */
package com.dorrorel.activity.ui.cars.energy;

public class EnergyHomeActivity {

}
