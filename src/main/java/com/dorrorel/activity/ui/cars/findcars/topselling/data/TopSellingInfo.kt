/*
 * Gson model of one ranked row, whose order field decides which adapter view type displays it.
 */
package com.dorrorel.activity.ui.cars.findcars.topselling.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.dorrorel.activity.ui.cars.findcars.topselling.TopSellingAdapter

class TopSellingInfo: MultiItemEntity {

    @SerializedName("pserid")
    var pserid = 0

    @SerializedName("order")
    var order = 0

    @SerializedName("imgUrl")
    var imgUrl = ""

    @SerializedName("pName")
    var pName = ""

    @SerializedName("price")
    var price = ""

    val TOP1 = 1
    val TOP2 = 2
    val TOP3 = 3

    /**
     * Orders 1, 2 and 3 map to the top-three view type; every other order, including the default
     * 0, gets the plain item type, so order 4 yields ITEM_VIEW_TYPE_ITEM.
     */
    override fun getItemType(): Int {
        return if(order == TOP1 || order == TOP2 || order == TOP3){
            TopSellingAdapter.ITEM_VIEW_TYPE_TOP3
        }else{
            TopSellingAdapter.ITEM_VIEW_TYPE_ITEM
        }
    }

}
