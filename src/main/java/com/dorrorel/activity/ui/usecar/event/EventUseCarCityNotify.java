/*
 * Empty event class with no fields, so only its type carries meaning.
 */
package com.dorrorel.activity.ui.usecar.event;

public class EventUseCarCityNotify {}
