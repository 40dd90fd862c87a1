/*
 * Supplies the sort choices as a Kotlin function type: invoke builds a new two-item list on each
 * call, keyed "ups" then "time", and both items are created with 0L as their first argument.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.comp.views.floating.FloatSortViewData

internal object SortOptionsProvider : () -> List<FloatSortViewData> {
    override fun invoke(): List<FloatSortViewData> = createSortOptions()

    fun createSortOptions(): List<FloatSortViewData> {
        return listOf(
            FloatSortViewData(0L, "按热度", "ups"),
            FloatSortViewData(0L, "按时间", "time")
        )
    }
}
