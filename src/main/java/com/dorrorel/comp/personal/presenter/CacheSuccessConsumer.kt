/*
 * Success callback for the cached tools request: it hands the loaded tool-set list straight to the
 * fragment's onCacheSuccess.
 */
package com.dorrorel.comp.personal.presenter

import com.dorrorel.comp.personal.entity.ToolSetListEntity
import com.dorrorel.comp.personal.fragment.ToolsFragment
import io.reactivex.functions.BiConsumer

internal object CacheSuccessConsumer : BiConsumer<ToolsFragment, ToolSetListEntity> {
    override fun accept(fragment: ToolsFragment, entity: ToolSetListEntity) {
        fragment.onCacheSuccess(entity)
    }
}
