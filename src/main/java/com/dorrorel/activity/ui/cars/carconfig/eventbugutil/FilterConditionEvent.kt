/*
 * Data holder for five nullable filter strings, each defaulting to an empty string.
 */
package com.dorrorel.activity.ui.cars.carconfig.eventbugutil

data class FilterConditionEvent(
        var carYear: String? = "",
        var transmission: String? = "",
        var displacement: String? = "",
        var peakpower: String? = "",
        var pedm: String? = ""
)
