/*
 * Builds paged history requests: the page count comes from ceiling division, and one zero-based
 * page of interactors is mapped to id and type entities and serialized to JSON.
 */
package com.dorrorel.activity.ui.user.util

import com.google.gson.GsonBuilder
import com.dorrorel.comp.db.net.HistoryFuncInteractor
import com.dorrorel.data.entity.HistoryRequestEntity

import java.util.ArrayList

/**
 * For example, count 45 with pageSize 20 gives 2, plus 1 for the remainder, so 3; a count of zero
 * or less gives 0.
 */
fun getTotalPage(count: Int, pageSize: Int): Int {
    return if (count > 0) {
        var pageCount = count / pageSize
        if (count % pageSize > 0) {
            pageCount++
        }
        pageCount
    } else {
        0
    }
}

fun getHistoryRequestData(histories: List<HistoryFuncInteractor>, pageNumber: Int, pageSize: Int): String {

    val items = mutableListOf<HistoryRequestEntity>()

    histories.getPageItems(pageNumber, pageSize).forEach { item ->
        items.add(HistoryRequestEntity(item.getHistoryRequestId(), item.getHistoryRequestType()))
    }

    // Only fields marked with @Expose are written to the JSON.
    val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    return gson.toJson(items)

}


private fun List<HistoryFuncInteractor>.getPageItems(pageNumber: Int, pageSize: Int): ArrayList<HistoryFuncInteractor> {

    val items = ArrayList<HistoryFuncInteractor>()

    // Page 1 of size 20 keeps indices 20 to 39, and a page past the end yields an empty list.
    val startIndex = pageNumber * pageSize

    val endIndex = startIndex + pageSize

    this.forEachIndexed { index, item ->
        if (startIndex <= index && endIndex - 1 >= index) {
            items.add(item)
        }

    }

    return items
}
