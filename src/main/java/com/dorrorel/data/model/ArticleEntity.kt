/*
 * Holds an article's timing values, request id and lurk string from Gson, plus BaseFeedEntity
 * data, and parcels them. The Parcel constructor reads putTime, putTimeInt, residualTime,
 * request_id and lurk in exactly the order writeToParcel writes them, and then the base class
 * reads its own part. Any new field must go in the same slot on both sides.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity

data class ArticleEntity(@SerializedName("putTime")
                                      var putTime: String = "",
                                      @SerializedName("putTimeInt")
                                      var putTimeInt: Int = 0,
                                      @SerializedName("residualTime")
                                      var residualTime: Int=0,
                                                   @SerializedName("request_id")

                                                   private var request_id: String = "",
                                                   @SerializedName("lurk")
                                                   var lurk: String = "") : BaseFeedEntity(), Parcelable {

    /**
     * Public read-only view of the private request_id, which keeps the snake_case name Gson maps
     * from.
     */
    val requestId: String
        get() = request_id

    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString()
    ) {
        readFromParcel(source)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(putTime)
            writeInt(putTimeInt)
            writeInt(residualTime)
            writeString(request_id)
            writeString(lurk)
            super.writeToParcel(dest, flags)
        }
    }

    /**
     * Equality and hash are handed to BaseFeedEntity instead of the data-class versions built from
     * the constructor fields, so these fields play no part in either.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleEntity> = object : Parcelable.Creator<ArticleEntity> {
            override fun createFromParcel(source: Parcel): ArticleEntity = ArticleEntity(source)
            override fun newArray(size: Int): Array<ArticleEntity?> = arrayOfNulls(size)
        }
    }
}
