package com.dorrorel.data.homeEntity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.Entity
import com.dorrorel.data.entity.XbbPushUserInfo
import com.dorrorel.data.util.ArrayUtil
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper

/**
 * Parcelable feed page. Parcel reads and writes must follow the same field order, which is the
 * constructor order.
 */
data class HomeRecommendEntity(
        @SerializedName("focusList") private val focusList: List<BaseFeedEntity>,
        @SerializedName("newsList") private var articles: List<BaseFeedEntity>? = null,
        @SerializedName("topList") private val topList: List<BaseFeedEntity>,
        @SerializedName("adList") private val adList: List<BaseFeedEntity>,
        @SerializedName("topAd") private val topAd: List<BaseFeedEntity>,
        @SerializedName("resourcesList") private val resourceList: List<BaseFeedEntity>,
        @SerializedName("pushUser") private val pushUser: List<XbbPushUserInfo>,

        @SerializedName("hasMore") private val hasMore: Int,
        @SerializedName("newsTimeStamp") private val newsTimeStamp: Long,
        @SerializedName("bbsTimeStamp") private val bbsTimeStamp: Long,
        @SerializedName("videoTimeStamp") private val videoTimeStamp: Long,
        @SerializedName("xbbTimeStamp") private val xbbTimeStamp: Long,
        @SerializedName("recommendList") private val recommendList: List<BaseFeedEntity>,
        @SerializedName("bannerAd") private val bannerAd: BaseFeedEntity,
        @SerializedName("dropDownAd") private val dropDownAd: BaseFeedEntity? = null,
        @SerializedName("operateInfo") private val operateInfoList: List<BaseFeedEntity>? = null
) : Entity(), Parcelable, RemoveDuplicateItemsHelper<BaseFeedEntity> {
    private var isFinal: Boolean = false
    override fun isFinal(): Boolean = isFinal
    override fun setFinal(result: Boolean) {
        isFinal = result
    }
    /**
     * Any hasMore value other than 1, including 0, marks this page as the last one.
     */
    override fun isOriginalFinal(): Boolean = hasMore != 1
    /**
     * The feed items come from articles (newsList). Null entries are dropped through
     * ArrayUtil.removeNull.
     */
    override fun getItems(): List<BaseFeedEntity>? = ArrayUtil.removeNull(articles)

    fun getBannerAd(): BaseFeedEntity {
        return bannerAd
    }

    fun getArticles(): List<BaseFeedEntity>? = ArrayUtil.removeNull(articles)

    fun getFocusList(): List<BaseFeedEntity>? = ArrayUtil.removeNull(focusList)

    fun getTopList(): List<BaseFeedEntity>? = ArrayUtil.removeNull(topList)

    fun getAdList(): List<BaseFeedEntity>? = ArrayUtil.removeNull(adList)

    fun getResourceList(): List<BaseFeedEntity>? = ArrayUtil.removeNull(resourceList)

    fun getPushUser(): List<XbbPushUserInfo> = pushUser

    fun getTopAd(): List<BaseFeedEntity>? = ArrayUtil.removeNull(topAd)

    fun getNewsTimeStamp(): Long = newsTimeStamp

    fun getBbsTimeStamp(): Long = bbsTimeStamp

    fun getVideoTimeStamp(): Long = videoTimeStamp

    fun getXbbTimeStamp(): Long = xbbTimeStamp

    fun getDropDownAd(): BaseFeedEntity? = dropDownAd

    fun getOperateInfoList(): List<BaseFeedEntity>? = ArrayUtil.removeNull(operateInfoList)

    /**
     * Reads fields in exactly the order writeToParcel writes them. If one read is moved or added
     * without the matching write, every later field is read from the wrong bytes.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(BaseFeedEntity.CREATOR),
            source.createTypedArrayList(BaseFeedEntity.CREATOR),
            source.createTypedArrayList(BaseFeedEntity.CREATOR),
            source.createTypedArrayList(BaseFeedEntity.CREATOR),
            source.createTypedArrayList(BaseFeedEntity.CREATOR),
            source.createTypedArrayList(BaseFeedEntity.CREATOR),
            source.createTypedArrayList(XbbPushUserInfo.CREATOR),
            source.readInt(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.createTypedArrayList(BaseFeedEntity.CREATOR),
            source.readParcelable<BaseFeedEntity>(BaseFeedEntity::class.java.classLoader),
            source.readParcelable<BaseFeedEntity>(BaseFeedEntity::class.java.classLoader),
            source.createTypedArrayList(BaseFeedEntity.CREATOR)
    )

    /**
     * A null list is written with writeTypedList as a -1 length, and createTypedArrayList reads
     * that back as null. So nullable articles and operateInfoList keep their null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(focusList)
        writeTypedList(articles)
        writeTypedList(topList)
        writeTypedList(adList)
        writeTypedList(topAd)
        writeTypedList(resourceList)
        writeTypedList(pushUser)
        writeInt(hasMore)
        writeLong(newsTimeStamp)
        writeLong(bbsTimeStamp)
        writeLong(videoTimeStamp)
        writeLong(xbbTimeStamp)
        writeTypedList(recommendList)
        writeParcelable(bannerAd, 0)
        // writeParcelable accepts null, and readParcelable then returns null, so an absent
        // dropDownAd survives the round trip.
        writeParcelable(dropDownAd, 0)
        writeTypedList(operateInfoList)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeRecommendEntity> = object : Parcelable.Creator<HomeRecommendEntity> {
            override fun createFromParcel(source: Parcel): HomeRecommendEntity = HomeRecommendEntity(source)
            override fun newArray(size: Int): Array<HomeRecommendEntity?> = arrayOfNulls(size)
        }
    }
}
