/*
 * Holds one motorcycle entry read by Gson, which also serves as a SectionData and as a multi-type
 * adapter item whose type comes from viewType.
 */
package com.dorrorel.activity.ui.motorcycle.newmoto.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.SectionData

/**
 * The constructor defaults let each field stay filled when JSON omits it.
 */
class MotoItem(
    @SerializedName("carId") var carId: Int = 0,
    @SerializedName("carName") var carName: String = "",
    @SerializedName("imgUrl") var imgUrl: String = "",
    @SerializedName("guidePrice") var guidePrice: String = "")
    : SectionData(), MultiItemEntity {

    //reason: 不可序列化的字段
    @Transient
    var viewType = 0

    /**
     * Gson skips the transient viewType, so the type stays 0 unless code assigns it.
     */
    override fun getItemType(): Int {
        return viewType
    }
}
