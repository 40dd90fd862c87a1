/*
 * Declares an event class with no fields, so an instance carries no data beyond its type.
 */
package com.dorrorel.comp.cars.event;

public class CarDetailLabelEvent {

}
