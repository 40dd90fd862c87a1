/*
 * Declares an empty class with no fields or methods, so an instance carries meaning only through
 * its type.
 */
package com.dorrorel.activity.ui.user.Event;

public class EventEditFavourite {
}
