/*
 * Turns a feed JSON object into the BaseFeedEntity subclass that its numeric fields select. A
 * non-zero dynamicType wraps the item as XbbItemInfo and decodes its nested dynamicInfo by calling
 * this same method again. Otherwise the type code picks the class, and an unknown or absent code
 * gives plain BaseFeedEntity. A private Gson parses each class.
 */
package com.dorrorel.core.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.XbbItemInfo
import com.dorrorel.data.model.AllCarInfoEntity
import com.dorrorel.data.model.ArticleEntity
import com.dorrorel.data.model.CarSeriesEntity
import com.dorrorel.data.model.CarSeriesImagesEntity
import com.dorrorel.data.model.LiveEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.data.model.TopicEntity
import com.dorrorel.data.model.XAttitudeEntity
import com.dorrorel.data.model.XViewEntity
import com.dorrorel.data.model.XbbEntity
import com.dorrorel.data.model.XtvVideoEntity

import java.lang.reflect.Type

/**
 * 根据dynamicType和type字段把Feed反序列化为对应的实体
 */
class FeedTypeAdapter : JsonDeserializer<BaseFeedEntity> {

    /**
     * Created on first use. It has no registered adapters, so fields inside the concrete entities
     * are read with Gson's defaults.
     */
    private val mGson by lazy { Gson() }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): BaseFeedEntity? {
        if (json == null) return null
        val asJsonObject = json.asJsonObject
        val typeElem = asJsonObject.get("type")
        val dynamicTypeElem = asJsonObject.get("dynamicType")
        // A missing or zero dynamicType skips the wrapping. A value that asInt cannot read as an
        // integer throws.
        if (dynamicTypeElem != null && dynamicTypeElem.asInt != 0) {
            val xbbItemInfo: XbbItemInfo = mGson.fromJson(json, XbbItemInfo::class.java)
            val dynamicInfo = asJsonObject.get("dynamicInfo")
            // When dynamicInfo is absent, get returns null and the recursive call returns null, so
            // dynamicInfo is left null.
            xbbItemInfo.dynamicInfo = deserialize(dynamicInfo, typeOfT, context)
            return xbbItemInfo
        }
        if (typeElem != null)
            return when (typeElem.asInt) {
                1 -> mGson.fromJson(json, ArticleEntity::class.java)
                2 -> mGson.fromJson(json, PostEntity::class.java)
                4 -> mGson.fromJson(json, XtvVideoEntity::class.java)
                8 -> mGson.fromJson(json, XbbEntity::class.java)
                9 -> mGson.fromJson(json, XAttitudeEntity::class.java)
                11 -> mGson.fromJson(json, TopicEntity::class.java)
                12 -> mGson.fromJson(json, CarSeriesEntity::class.java)
                14 -> mGson.fromJson(json, LiveEntity::class.java)
                15 -> mGson.fromJson(json, AllCarInfoEntity::class.java)
                16 -> mGson.fromJson(json, CarSeriesImagesEntity::class.java)
                // Codes 17 and 19 both map to one class. For example, type 19 gives
                // SelfMediaEntity, while type 3 falls through to else.
                17, 19 -> mGson.fromJson(json, SelfMediaEntity::class.java)
                18 -> mGson.fromJson(json, XViewEntity::class.java)
                else -> mGson.fromJson(json, BaseFeedEntity::class.java)
            }
        else return mGson.fromJson(json, BaseFeedEntity::class.java)
    }
}
