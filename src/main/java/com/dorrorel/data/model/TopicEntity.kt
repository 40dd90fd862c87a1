/*
 * Defines the topic feed item, a Parcelable whose only declared field, description, is written
 * before the BaseFeedEntity data and read back in the same order.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity

/**
 *
 *
 * 话题实体类。
 *
 *
 */
data class TopicEntity(
        /**
         * 描述
         */
        @SerializedName("description") var description: String = ""
) : BaseFeedEntity(), Parcelable {
    constructor(source: Parcel) : this(
            source.readString()
    ) {
        super.readFromParcel(source)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(description)
        super.writeToParcel(dest, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicEntity> = object : Parcelable.Creator<TopicEntity> {
            override fun createFromParcel(source: Parcel): TopicEntity = TopicEntity(source)
            override fun newArray(size: Int): Array<TopicEntity?> = arrayOfNulls(size)
        }
    }

    /**
     * Overriding equals and hashCode replaces the data-class versions, so description takes no
     * part in equality and both defer to BaseFeedEntity.
     */
    override fun equals(other: Any?) = super.equals(other)

    override fun hashCode() = super.hashCode()
}
