/*
 * Footer state codes shared by the list view and footer adapters.
 */
package com.dorrorel.lib.widgets.view.recyclerview.view

const val IFOOTER_LOADING = 1
const val IFOOTER_FAILURE = 2
const val IFOOTER_IDLE = 3
const val IFOOTER_COMPLETE = 4
