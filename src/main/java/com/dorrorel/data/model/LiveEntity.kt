/*
 * Holds one live-stream feed item that Gson fills from JSON through the SerializedName keys and
 * that Android passes between components as a Parcelable. writeToParcel and the Parcel constructor
 * must agree on field order: this class's fields come first and the base entity's fields come
 * after. CREATOR turns a parcel back into an item through that constructor. Equality and hashing
 * are left to BaseFeedEntity.
 */
package com.dorrorel.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity

/**
 * Each property has a default, so a JSON object that lacks a key leaves that default in place. The
 * JSON key isPlayNotice maps to the property playNotice, and shim is the only nullable property.
 */
data class LiveEntity(@SerializedName("playTime") var playTime: String = "",
                      @SerializedName("playTimeInt") var playTimeInt: Int = 0,
                      @SerializedName("categoryName") var categoryName: String = "",
                      @SerializedName("categoryId") var categoryId: String = "",
                      @SerializedName("stream") var stream: String = "",
                      @SerializedName("streamId") var streamId: String = "",
                      @SerializedName("classify") var classify: Int = 0,
                      @SerializedName("content") var content: String = "",
                      @SerializedName("playback") var playback: String = "",
                      @SerializedName("status") var status: Int = 0,
                      @SerializedName("locking") var locking: Int = 0,
                      @SerializedName("playing") var playing: Int = 0,
                      @SerializedName("isPlayNotice") var playNotice: Int = 0,
                      @SerializedName("startTime") var startTime: Int = 0,
                      @SerializedName("webLink") var webLink: String = "",
                      @SerializedName("shim") var shim: ArrayList<String>? = null,
                      @SerializedName("width") var width: Int = 0,
                      @SerializedName("height") var height: Int = 0) : BaseFeedEntity(), Parcelable {

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the 18 properties in the same order as the primary constructor takes them, then lets
     * the base entity append its own fields. Moving or adding a write without changing the read
     * side shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.playTime)
        dest.writeInt(this.playTimeInt)
        dest.writeString(this.categoryName)
        dest.writeString(this.categoryId)
        dest.writeString(this.stream)
        dest.writeString(this.streamId)
        dest.writeInt(this.classify)
        dest.writeString(this.content)
        dest.writeString(this.playback)
        dest.writeInt(this.status)
        dest.writeInt(this.locking)
        dest.writeInt(this.playing)
        dest.writeInt(this.playNotice)
        dest.writeInt(this.startTime)
        dest.writeString(this.webLink)
        // A null shim is written as a marker that createStringArrayList reads back as null, so the
        // null survives the round trip.
        dest.writeStringList(this.shim)
        dest.writeInt(this.width)
        dest.writeInt(this.height)
        super.writeToParcel(dest, flags)
    }

    /**
     * Reads values by position only, so each read must match the type and place of the write in
     * writeToParcel.
     */
    constructor(source: Parcel) : this(source.readString(), source.readInt(), source.readString(), source.readString(), source.readString(), source.readString(), source.readInt(), source.readString(), source.readString(), source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readString(), source.createStringArrayList(), source.readInt(), source.readInt()) {
        // the base entity's fields follow this class's own fields in the parcel
        super.readFromParcel(source)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveEntity> = object : Parcelable.Creator<LiveEntity> {
            override fun createFromParcel(source: Parcel): LiveEntity {
                return LiveEntity(source)
            }

            // Returns an array of nulls of the requested size, as the Creator contract expects.
            override fun newArray(size: Int): Array<LiveEntity?> {
                return Array<LiveEntity?>(size) { null }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode are both decided by BaseFeedEntity alone.
        return super<BaseFeedEntity>.equals(other)
    }

    override fun hashCode(): Int {
        // Taken from the base, like equals, so two items that are equal always share a hash code.
        return super<BaseFeedEntity>.hashCode()
    }

    /**
     * Lists only this class's properties and leaves out the base entity's fields.
     */
    override fun toString(): String {
        return "LiveEntity(playTime=$playTime, playTimeInt=$playTimeInt, categoryName=$categoryName, categoryId=$categoryId, stream=$stream, streamId=$streamId, classify=$classify, content=$content, playback=$playback, status=$status, locking=$locking, playing=$playing, playNotice=$playNotice, startTime=$startTime, webLink=$webLink, shim=$shim, width=$width, height=$height)"
    }
}
