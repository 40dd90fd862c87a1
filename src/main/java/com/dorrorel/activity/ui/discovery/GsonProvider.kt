/*
 * Returns a new default Gson on every invoke; nothing is configured or shared.
 */
package com.dorrorel.activity.ui.discovery

import com.google.gson.Gson

internal object GsonProvider : () -> Gson {
    override fun invoke(): Gson = createGson()

    private fun createGson(): Gson = Gson()
}
