/*
 * Callback with a single method, load, that takes a boolean isReload flag.
 */
package com.dorrorel.activity.ui.cars.adapter;

public interface CarDealerListener {
    void load(boolean isReload);
}
