/*
 * Gson feed page that implements RemoveDuplicateItemsHelper by exposing list through getItems and
 * mapping its final flag onto the integer hasMore.
 */
package com.dorrorel.data.entity

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper

data class LabelListResponse(
        @SerializedName("list") var list: List<BaseFeedEntity>? = null,
        @SerializedName("hasMore") private var hasMore: Int = 0
) : Entity(), RemoveDuplicateItemsHelper<BaseFeedEntity> {

    /**
     * Only 1 counts as more; isFinal checks for 0, so a value such as 2 makes both return false.
     */
    fun isHasMore() = hasMore == 1

    /**
     * True when hasMore is 0, the opposite of isHasMore; setFinal(true) stores 0.
     */
    override fun isFinal(): Boolean = hasMore == 0

    override fun setFinal(final: Boolean) {
        hasMore = if (final) 0 else 1
    }

    override fun isOriginalFinal(): Boolean = false

    override fun getItems(): List<BaseFeedEntity>? = list
}
