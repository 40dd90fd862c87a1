/*
 * Holds one page of a self-media response as read by Gson: a paging flag, banner, label, media and
 * pushed-user lists, a check status and a failure reason. The duplicate-removal helper sees
 * mediaList as its items and hasMore as its final flag, and the object passes between Android
 * components as a Parcelable.
 */
package com.dorrorel.comp.self.media.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper

/**
 * 自媒体返回数据
 */
data class SelfMediaData(
        @SerializedName("hasMore") var hasMore: Int,
        @SerializedName("bannerList") var bannerList: ArrayList<BaseFeedEntity>,
        @SerializedName("labelList") var labelList: ArrayList<SelfMediaGoldenPosition>,
        @SerializedName("list") var mediaList: ArrayList<SelfMediaEntity>,
        @SerializedName("pushUser") var pushUser: ArrayList<SelfMediaUserPush>,
        var userCheckStatus: Int,
        var failureReason: String = ""
) : Parcelable, RemoveDuplicateItemsHelper<SelfMediaEntity> {

    /**
     * Only 0 counts as final, so a hasMore of 1 or any other nonzero value means more pages
     * follow.
     */
    override fun isFinal(): Boolean {
        return hasMore == 0
    }

    /**
     * Uses the same hasMore test as isFinal.
     */
    override fun isOriginalFinal(): Boolean {
        return hasMore == 0
    }

    override fun setFinal(isFinal: Boolean) {
        // Writes only 0 or 1, so setFinal(false) followed by isFinal() gives false.
        hasMore = if (isFinal) 0 else 1
    }

    override fun getItems(): MutableList<SelfMediaEntity> {
        // Returns the backing list itself, so edits made through it change mediaList.
        return mediaList
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and swapping any two breaks
     * restoring.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.createTypedArrayList(BaseFeedEntity.CREATOR),
            parcel.createTypedArrayList(SelfMediaGoldenPosition.CREATOR),
            parcel.createTypedArrayList(SelfMediaEntity.CREATOR),
            parcel.createTypedArrayList(SelfMediaUserPush.CREATOR),
            parcel.readInt(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hasMore)
        parcel.writeTypedList(bannerList)
        parcel.writeTypedList(labelList)
        parcel.writeTypedList(mediaList)
        parcel.writeTypedList(pushUser)
        parcel.writeInt(userCheckStatus)
        parcel.writeString(failureReason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelfMediaData> {
        override fun createFromParcel(parcel: Parcel): SelfMediaData {
            return SelfMediaData(parcel)
        }

        override fun newArray(size: Int): Array<SelfMediaData?> {
            return arrayOfNulls(size)
        }
    }
}
