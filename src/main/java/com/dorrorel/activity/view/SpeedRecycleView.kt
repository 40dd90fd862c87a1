/*
 * Declares a class with no body, constructor parameters or supertype.
 */
package com.dorrorel.activity.view

class SpeedRecycleView
