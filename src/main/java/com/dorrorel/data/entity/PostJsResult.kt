/*
 * Holds the state of one post as decoded from JSON, and lets that state pass between Android
 * components as a Parcelable. Each property's SerializedName gives its JSON key, so a property can
 * be renamed without changing the key it reads. The parcel constructor and writeToParcel must read
 * and write the same fields in the same order with the same types, since a Parcel carries no field
 * names. If a property is added or moved in one place without the other, every field after it is
 * read into the wrong slot.
 */
package com.dorrorel.data.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Only authorInfo, subPostType and shareImages lack defaults, so every direct constructor call
 * must pass them, even as null.
 */
data class PostJsResult(
        @SerializedName("postType") var postType: Int = 1,
        @SerializedName("postStatus") var postStatus: Int = 1,
        @SerializedName("isOperateEnable") var isOperateEnable: Boolean = false,//default cannot operate the post
        @SerializedName("message") var message: String = "",

        @SerializedName("floorId") var floorId: Long = 0,//layer ID
        @SerializedName("isFavorite") var isFavorite: Boolean = false,//favorite status
        @SerializedName("isModerator") var isModerator: Boolean = false,//is block administrators
        @SerializedName("isEssence") var isEssence: Boolean = false,//whether it is post essence
        @SerializedName("isGrade") var isGrade: Boolean = false,//is given points or not
        @SerializedName("isReported") var isReported: Boolean = false,//whether it is reported
        @SerializedName("commentCount") var commentCount: Int = 0,//comment number
        @SerializedName("isPraised") var isPraised: Boolean = false,//have you praised
        @SerializedName("praiseCount") var praiseCount: Int = 0,//Appraisal number
        @SerializedName("title") var title: String = "",//post title
        @SerializedName("coverUrl") var coverUrl: String = "",//cover image
        @SerializedName("forumId") var forumId: Long = 0,//block ID
        @SerializedName("forumName") var forumName: String = "",//forum name

        @SerializedName("authorInfo") var authorInfo: PostAuthor?,//author information
        @SerializedName("subPostType") var subPostType: Int?,
        @SerializedName("shareImages") var shareImages: List<String>?,//share list
        @SerializedName("publishTime") var publishTime: String = "",//post time
        @SerializedName("currentPage") var currentPage: Int = 0,
        @SerializedName("totalPage") var totalPage: Int = 0,
        @SerializedName("constructDisplayType") var buildDisplayType: Int = 0,
        @SerializedName("isShowBarrage") var isShowBarrage: Int = 0,
        @SerializedName("topFloorCommentCount") var topFloorCommentCount: Int = 0
) : Parcelable {
    // Mirrors writeToParcel step by step: each Boolean comes back from a byte, so a stored 1 gives
    // 1 != 0, which is true. A null string read back becomes the empty string.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readParcelable(PostAuthor::class.java.classLoader),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.createStringArrayList(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    // The flags argument is passed on to authorInfo so the nested parcelable is written under the
    // same conditions as this object.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(postType)
        parcel.writeInt(postStatus)
        // Booleans go out as one byte each, 1 or 0, matching the readByte() != 0 test in the
        // parcel constructor.
        parcel.writeByte(if (isOperateEnable) 1 else 0)
        parcel.writeString(message)
        parcel.writeLong(floorId)
        parcel.writeByte(if (isFavorite) 1 else 0)
        parcel.writeByte(if (isModerator) 1 else 0)
        parcel.writeByte(if (isEssence) 1 else 0)
        parcel.writeByte(if (isGrade) 1 else 0)
        parcel.writeByte(if (isReported) 1 else 0)
        parcel.writeInt(commentCount)
        parcel.writeByte(if (isPraised) 1 else 0)
        parcel.writeInt(praiseCount)
        parcel.writeString(title)
        parcel.writeString(coverUrl)
        parcel.writeLong(forumId)
        parcel.writeString(forumName)
        parcel.writeParcelable(authorInfo, flags)
        // writeValue records a type tag before the value, so a null subPostType survives the round
        // trip instead of being forced to a number.
        parcel.writeValue(subPostType)
        // A null list is written in a way that createStringArrayList turns back into null, so
        // shareImages stays nullable after unparcelling.
        parcel.writeStringList(shareImages)
        parcel.writeString(publishTime)
        parcel.writeInt(currentPage)
        parcel.writeInt(totalPage)
        parcel.writeInt(buildDisplayType)
        parcel.writeInt(isShowBarrage)
        parcel.writeInt(topFloorCommentCount)
    }

    // Returning 0 states that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up the static CREATOR field to rebuild instances, so the companion object has
    // to keep this exact name.
    companion object CREATOR : Parcelable.Creator<PostJsResult> {
        override fun createFromParcel(parcel: Parcel): PostJsResult {
            return PostJsResult(parcel)
        }

        /**
         * Produces an array of the requested size filled with nulls, for the framework to fill one
         * slot at a time.
         */
        override fun newArray(size: Int): Array<PostJsResult?> {
            return arrayOfNulls(size)
        }
    }
}
