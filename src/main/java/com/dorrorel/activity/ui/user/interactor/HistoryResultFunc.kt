/*
 * Rx mapping step that turns a list of history records into a JSON request body tagged with one
 * history type.
 */
package com.dorrorel.activity.ui.user.interactor

import com.google.gson.GsonBuilder
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.comp.db.net.HistoryFuncInteractor
import com.dorrorel.data.entity.HistoryRequestEntity

import io.reactivex.functions.Function

@NBSInstrumented
class HistoryResultFunc<T : HistoryFuncInteractor>(private val historyType: Int) :
    Function<List<T>, String> {
    /**
     * Each input item becomes one HistoryRequestEntity pairing its request id with the fixed
     * historyType, so two items with type 3 give a two-element JSON array, and an empty list gives
     * "[]".
     */
    override fun apply(t: List<T>): String {
        val list = mutableListOf<HistoryRequestEntity>()
        t.forEach {
            list.add(HistoryRequestEntity(it.getHistoryRequestId(), historyType))
        }
        // Only fields marked with @Expose on HistoryRequestEntity are written to the JSON.
        var gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        return gson.toJson(list)
    }
}
