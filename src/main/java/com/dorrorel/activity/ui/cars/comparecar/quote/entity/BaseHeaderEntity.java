/*
 * Abstract base that makes each subclass supply a series name, a long id, a car name and a car
 * year.
 */
package com.dorrorel.activity.ui.cars.comparecar.quote.entity;

public abstract class BaseHeaderEntity {
    public abstract String getSeriesName();

    public abstract long getmId();

    public abstract String getCarName();

    public abstract String getCarYear();
}
