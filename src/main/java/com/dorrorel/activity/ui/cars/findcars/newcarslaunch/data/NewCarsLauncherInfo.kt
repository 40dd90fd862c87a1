/*
 * Gson model for one launch row, also used for divider rows; itemHolderType selects which holder
 * the adapter builds, through the MultiItemEntity getItemType contract.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.adapter.NewCarsLaunchAdapter

class NewCarsLauncherInfo : MultiItemEntity {

    @SerializedName("pserid")
    var pserid: Int = 0
    @SerializedName("newsId")
    var newsId: Int = 0
    @SerializedName("priceType")
    var priceType: Int = 0
    @SerializedName("imgUrl")
    var imgUrl: String = ""
    @SerializedName("pName")
    var pName: String = ""
    @SerializedName("price")
    var price: String = ""
    @SerializedName("listedTime")
    var listedTime: String = ""
    /**
     * Defaults to an entry row, so a divider instance must set ITEM_VIEW_TYPE_DIVIDER or it
     * renders as an entry.
     */
    var itemHolderType: Int = NewCarsLaunchAdapter.ITEM_VIEW_TYPE_ITEM

    override fun getItemType(): Int {
        return itemHolderType
    }

    /**
     * True only when priceType is 1; the default 0 and any other value give false.
     */
    fun hasPrice(): Boolean {
        return priceType == 1
    }
}
