/*
 * Error callback for the cached tools request; it takes the fragment and the failure and changes
 * nothing.
 */
package com.dorrorel.comp.personal.presenter

import com.dorrorel.comp.personal.fragment.ToolsFragment
import io.reactivex.functions.BiConsumer

internal object CacheErrorConsumer : BiConsumer<ToolsFragment, Throwable> {
    // Cache load failures are ignored.
    override fun accept(fragment: ToolsFragment, e: Throwable) {
    }
}
