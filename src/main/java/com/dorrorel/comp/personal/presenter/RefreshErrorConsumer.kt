/*
 * Error callback for the network refresh: it discards the throwable and passes the fragment a
 * fixed error string, read through the application context's resources.
 */
package com.dorrorel.comp.personal.presenter

import com.dorrorel.comp.personal.R
import com.dorrorel.comp.personal.fragment.ToolsFragment
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object RefreshErrorConsumer : BiConsumer<ToolsFragment, Throwable> {
    override fun accept(fragment: ToolsFragment, e: Throwable) {
        fragment.onRefreshFailure(sGetApplicationContext().getString(R.string.personal_text_error_text))
    }
}
