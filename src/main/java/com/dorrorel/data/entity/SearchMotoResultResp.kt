/*
 * One page of vehicle search results, with the raw hasMore integer kept private behind hasMore().
 */
package com.dorrorel.data.entity

import com.google.gson.annotations.SerializedName

data class SearchMotoResultResp(@SerializedName("hasMore") private var hasMore: Int = 0,
                                @SerializedName("carList") var carList: List<SearchMotoCarListResp>? = null) {

    /**
     * Only 1 counts as true; the default 0 or any other value means there is no further page.
     */
    fun hasMore() = hasMore == 1

}
