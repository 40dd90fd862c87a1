/*
 * Carries a video feed item's duration, publish time and recommendation data, which Gson fills and
 * which is passed between components as a Parcelable. This class's own fields are written first
 * and the base class's fields last, and the Parcel constructor reads them back in that same order.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity

class XtvVideoEntity(
        @SerializedName("durationNum") var durationNum: Int = 0,//视频总时长
        @SerializedName("putTime") var putTime: String = "",//发布时间 字符串
        @SerializedName("putTimeInt") var putTimeInt: Int = 0,//发布时间 时间戳
        @SerializedName("residualTime") var residualTime: Int = 0,//发布了多久的时间戳
        @SerializedName("request_id") var request_id: String = "",//推荐内容id
        @SerializedName("lurk") var lurk: String = ""
) : BaseFeedEntity(), Parcelable {
    /**
     * Reads must keep the exact types and order used in writeToParcel, after which readFromParcel
     * takes the base class's fields.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString()
    ) {
        readFromParcel(source)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(durationNum)
        writeString(putTime)
        writeInt(putTimeInt)
        writeInt(residualTime)
        writeString(request_id)
        writeString(lurk)
        super.writeToParcel(dest, flags)
    }

    override fun describeContents()= 0

    /**
     * Equality is whatever BaseFeedEntity.equals decides, since this is a plain class and gets no
     * field-wise equals generated.
     */
    override fun equals(other: Any?)=super.equals(other)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<XtvVideoEntity> = object : Parcelable.Creator<XtvVideoEntity> {
            override fun createFromParcel(source: Parcel): XtvVideoEntity {
                return XtvVideoEntity(source)
            }

            override fun newArray(size: Int): Array<XtvVideoEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
