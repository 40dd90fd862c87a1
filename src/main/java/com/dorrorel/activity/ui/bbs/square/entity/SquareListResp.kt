/*
 * Carries one page of square data: a more-pages flag plus focus feeds, categories, feeds, topics
 * and pushed users, filled from JSON by Gson and passed between components as a Parcelable. The
 * Parcel constructor reads the fields back in the exact order writeToParcel writes them, so both
 * must change together.
 */
package com.dorrorel.activity.ui.bbs.square.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PushUserResp
import com.dorrorel.data.model.TopicEntity
import java.util.ArrayList
import kotlin.jvm.JvmField

data class SquareListResp(
        @SerializedName("hasMore")
        private var hasMore: Int = 0,
        @SerializedName("focusList")
        var focusList: List<BaseFeedEntity>? = null,
        @SerializedName("categoryList")
        var categoryList: List<CategoryResp>? = null,
        @SerializedName("list")
        var list: List<BaseFeedEntity>? = null,
        @SerializedName("topic")
        var topic: List<TopicEntity>? = null,
        @SerializedName("pushUser")
        var pushUser: List<PushUserResp>? = null
) : Parcelable {
    /**
     * The server sends an int, and only 1 means more pages exist; 0 or any other value gives
     * false.
     */
    fun hasMore(): Boolean = hasMore == 1

    constructor(source: Parcel) : this(
            source.readInt(),
            source.createTypedArrayList(BaseFeedEntity.CREATOR),
            source.createTypedArrayList(CategoryResp.CREATOR),
            source.createTypedArrayList(BaseFeedEntity.CREATOR),
            source.createTypedArrayList(TopicEntity.CREATOR),
            ArrayList<PushUserResp>().apply { source.readList(this, PushUserResp::class.java.classLoader) }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(hasMore)
        writeTypedList(focusList)
        writeTypedList(categoryList)
        writeTypedList(list)
        writeTypedList(topic)
        writeList(pushUser)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SquareListResp> = object : Parcelable.Creator<SquareListResp> {
            override fun createFromParcel(source: Parcel): SquareListResp = SquareListResp(source)
            override fun newArray(size: Int): Array<SquareListResp?> = arrayOfNulls(size)
        }
    }
}
