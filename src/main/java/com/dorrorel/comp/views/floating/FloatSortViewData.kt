/*
 * A sort option row. Only name is required; id and value have defaults.
 */
package com.dorrorel.comp.views.floating

data class FloatSortViewData (
        val id:Long = 0,
        val name:String,
        val value:String = ""
)
