/*
 * One live notice parsed by Gson that also acts as a list entity. The same object carries both the
 * server data and the row type used to choose its holder.
 */
package com.dorrorel.activity.ui.articles.live.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

class ArticleLiveNoticeItemDetail : MultiItemEntity{

    @SerializedName("rid")
    internal var rid = 0

    @SerializedName("title")
    internal var title = ""

    @SerializedName("playtime")
    internal var playTime = ""

    @SerializedName("playtimeInt")
    internal var playtimeInt = 0

    @SerializedName("type")
    internal var type = ""

    @SerializedName("typeId")
    internal var typeId = ""

    @SerializedName("stream")
    internal var stream = ""

    @SerializedName("streamId")
    internal var streamId = ""

    @SerializedName("classify")
    internal var classify = 0

    @SerializedName("imgurl")
    internal var imgurl = ""

    @SerializedName("width")
    internal var width = 0

    @SerializedName("height")
    internal var height = 0

    @SerializedName("content")
    internal var content = ""

    @SerializedName("playurl")
    internal var playurl = ""

    @SerializedName("playback")
    internal var playback = ""

    @SerializedName("operator")
    internal var operator = 0

    @SerializedName("operatorName")
    internal var operatorName = ""

    @SerializedName("status")
    internal var status = 0

    @SerializedName("locking")
    internal var locking = 0

    @SerializedName("playing")
    internal var playing = 0

    /**
     * Read from the JSON key isPlayNotice. isNotifyOn and setNotify both go through this field.
     */
    @SerializedName("isPlayNotice")
    internal var liveNotifyFlag = 0

    @SerializedName("praises")
    internal var praises = 0

    /**
     * Returned from getItemType as this entry's row type, and defaults to 0.
     */
    var itemHolderType = 0

    var group_name = ""

    override fun getItemType() = itemHolderType

    /**
     * Only a flag of exactly 1 counts as on. setNotify stores any int as given, so setNotify(0)
     * and setNotify(2) both read back as off.
     */
    fun isNotifyOn() = liveNotifyFlag == 1

    fun setNotify(notifyFlag: Int){
        liveNotifyFlag = notifyFlag
    }

}
